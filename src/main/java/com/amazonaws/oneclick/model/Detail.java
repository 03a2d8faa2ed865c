/*
 * Key and value pair shown as one row in a mixed ListItem list.
 */
package com.amazonaws.oneclick.model;

import lombok.Data;

@Data
public class Detail implements ListItem {
    public Detail() {}

    public Detail(String key, String value) {
        this.key = key;
        this.value = value;
    }

    private String key;

    private String value;
}
