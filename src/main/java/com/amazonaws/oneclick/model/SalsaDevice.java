/*
 * Data holder; Lombok @Data generates its getters, setters, equals and toString.
 */
package com.amazonaws.oneclick.model;

import lombok.Data;

@Data
public class SalsaDevice {

    private String name;
    private String pattern;
    private boolean needsConfiguration;
    private int manufacturerLogo;
    private int deviceImg;
}
