/*
 * List section header with text and an optional description, which stays null with the
 * one-argument constructor.
 */
package com.amazonaws.oneclick.model;

import lombok.Data;

@Data
public class Header implements ListItem {

    public Header(String text) {
        this.text = text;
    }

    public Header(String text, String description) {
        this.text = text;
        this.description = description;
    }

    String text;

    String description;
}
