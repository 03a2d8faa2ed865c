/*
 * Plain bean pairing a region with a subdomain; both start null and nothing here joins them into a
 * host name.
 */
package com.amazonaws.iotbutton.client.model;

public class Endpoint {
    private String region;
    private String subdomain;

    public String getRegion() {
        return this.region;
    }

    public String getSubdomain() {
        return this.subdomain;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setSubdomain(String subdomain) {
        this.subdomain = subdomain;
    }
}
