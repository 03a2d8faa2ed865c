/*
 * Bean for a Wi-Fi network: its SSID and whether it needs a password, which stays false until set.
 */
package com.amazonaws.iotbutton.client.model;

public class Network {
    private boolean hasPassword;
    private String ssid;

    public String getSsid() {
        return this.ssid;
    }

    public boolean isHasPassword() {
        return this.hasPassword;
    }

    public void setHasPassword(boolean hasPassword) {
        this.hasPassword = hasPassword;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }
}
