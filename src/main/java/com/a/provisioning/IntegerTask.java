/*
 * A Task that takes an Integer and yields an Integer asynchronously.
 */
package com.a.provisioning;

public interface IntegerTask extends Task<Integer, Integer> {
}
