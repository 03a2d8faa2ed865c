/*
 * Request carrying a list index. validate accepts 0 and above and throws IllegalArgumentException
 * for negatives such as -1.
 */
package com.ixreno.service;

import com.ixreno.parse.Validatable;

public class ListIndexRequest implements Validatable {
    public final int listIndex;

    public ListIndexRequest(final int listIndex) {
        this.listIndex = listIndex;
    }

    @Override
    public void validate() {
        if (this.listIndex < 0) { //'listIndex must be a non-negative integer'
            throw new IllegalArgumentException("Invalid list-index request; index must be non-negative.");
        }
    }
}
