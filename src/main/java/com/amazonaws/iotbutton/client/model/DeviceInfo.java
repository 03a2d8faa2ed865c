/*
 * Mutable bean describing a device's reported state: firmware versions, serial and MAC address,
 * whether a certificate and key pair is present, the configured network, the networks in range and
 * the endpoint it talks to. Network and Endpoint are nested beans, so a full description is built
 * by setting each piece separately, and nothing here checks that the pieces agree.
 */
package com.amazonaws.iotbutton.client.model;

import java.util.List;

public class DeviceInfo {
    private Endpoint endpoint;
    private String fwVersion;
    /**
     * Starts false until set, and its accessor is isHasCertificatePrivateKeyPair, so the bean
     * property name keeps the has prefix.
     */
    private boolean hasCertificatePrivateKeyPair;
    private List<String> inRangeNetworkSSIDs;
    private Network network;
    private String serialNumber;
    private String wifiMacAddress;
    private String wincFwVersion;

    public Endpoint getEndpoint() {
        return this.endpoint;
    }

    public String getFwVersion() {
        return this.fwVersion;
    }

    public List<String> getInRangeNetworkSSIDs() {
        return this.inRangeNetworkSSIDs;
    }

    public Network getNetwork() {
        return this.network;
    }

    public String getSerialNumber() {
        return this.serialNumber;
    }

    public String getWifiMacAddress() {
        return this.wifiMacAddress;
    }

    public String getWincFwVersion() {
        return this.wincFwVersion;
    }

    public boolean isHasCertificatePrivateKeyPair() {
        return this.hasCertificatePrivateKeyPair;
    }

    public void setEndpoint(Endpoint endpoint) {
        this.endpoint = endpoint;
    }

    public void setFwVersion(String fwVersion) {
        this.fwVersion = fwVersion;
    }

    public void setHasCertificatePrivateKeyPair(boolean hasCertificatePrivateKeyPair) {
        this.hasCertificatePrivateKeyPair = hasCertificatePrivateKeyPair;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show through the getter.
     */
    public void setInRangeNetworkSSIDs(List<String> inRangeNetworkSSIDs) {
        this.inRangeNetworkSSIDs = inRangeNetworkSSIDs;
    }

    public void setNetwork(Network network) {
        this.network = network;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setWifiMacAddress(String wifiMacAddress) {
        this.wifiMacAddress = wifiMacAddress;
    }

    public void setWincFwVersion(String wincFwVersion) {
        this.wincFwVersion = wincFwVersion;
    }
}
