/*
 * Single line of footer text as a ListItem for mixed lists.
 */
package com.amazonaws.oneclick.model;

import lombok.Data;

@Data
public class Footer implements ListItem {
    public Footer(String text) {
        this.text = text;
    }

    String text;
}
