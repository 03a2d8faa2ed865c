package com.ixreno.session;

public class SecurityScheme {
    /**
     * The ordinal is what goes over the air.
     */
    public enum Algorithm {
        ECDHE_NISTP256_WITH_AES128_GCM
    }
}
