/*
 * Represents an endpoint found by a scan whose identity is its discriminator bytes alone; name and
 * transport are carried along but take no part in equality or hashing.
 */
package com.a.provisioning;

import java.util.Arrays;

/** A discovered provisioning endpoint */
public class Endpoint {
    public final String name;
    public final DeviceAddress transport;
    final byte[] discriminator;

    /**
     * A null discriminator throws NullPointerException; the array is copied, so later writes to
     * the caller's array cannot change equality.
     */
    public Endpoint(String name, DeviceAddress transport, byte[] discriminator) {
        this.name = name;
        this.transport = transport;
        //noinspection ConstantConditions
        this.discriminator = Arrays.copyOf(discriminator, discriminator.length);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Endpoint)) {
            return false;
        }
        Endpoint other = (Endpoint) o;
        // Two endpoints with equal discriminators but different names or transports compare equal.
        return Arrays.equals(this.discriminator, other.discriminator);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(discriminator);
    }

    @Override
    public String toString() {
        return String.format("Endpoint Name:[%s], Discriminator[%s]", name, Arrays.toString(discriminator));
    }
}
