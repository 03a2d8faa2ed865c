/*
 * Looks up a Task implementation by its class, typed as that class.
 */
package com.a.provisioning;

public interface ServiceProvider {
    <T extends Task> T getService(Class<T> serviceClass);
}
