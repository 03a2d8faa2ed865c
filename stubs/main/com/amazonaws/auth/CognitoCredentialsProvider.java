package com.amazonaws.auth;

import com.amazonaws.regions.Regions;

/**
 * Stand-in for the maker's SDK credentials provider (a sign-in service, not rebuilt): it keeps the
 * identity pool and region it is given and hands out no credentials.
 */
public class CognitoCredentialsProvider {

    private final String identityPoolId;
    private final Regions region;

    public CognitoCredentialsProvider(String identityPoolId, Regions region) {
        this.identityPoolId = identityPoolId;
        this.region = region;
    }

    public String getIdentityPoolId() {
        return identityPoolId;
    }

    public Regions getRegion() {
        return region;
    }
}
