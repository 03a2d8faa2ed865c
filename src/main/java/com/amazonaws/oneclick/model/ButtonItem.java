/*
 * Lombok-generated data holder pairing a button dsn with its status.
 */
package com.amazonaws.oneclick.model;

import lombok.Data;

@Data
public class ButtonItem {
    String dsn;
    String status;
}
