/*
 * A Task taking an Integer whose Future carries no result value.
 */
package com.a.provisioning;

public interface VoidTask extends Task<Integer, Void> {
}
