package com.a.provisioning;

import android.bluetooth.BluetoothDevice;
import android.net.wifi.WifiInfo;

public class DeviceAddress {
    public final BluetoothDevice bluetoothDevice;

    public final WifiInfo wifiInfo;

    public DeviceAddress(BluetoothDevice bluetoothDevice, WifiInfo wifiInfo) {
        this.bluetoothDevice = bluetoothDevice;
        this.wifiInfo = wifiInfo;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof DeviceAddress)) {
            return false;
        }
        DeviceAddress other = (DeviceAddress) o;
        // When either side has both addresses, both Bluetooth and BSSID must match. Otherwise the
        // match uses whichever address both sides share, Bluetooth first.
        if ((other.bluetoothDevice != null && other.wifiInfo != null) || (bluetoothDevice != null && wifiInfo != null)) {
            return !(bluetoothDevice == null || wifiInfo == null || other.bluetoothDevice == null || other.wifiInfo == null) &&
                    other.bluetoothDevice.getAddress().equals(bluetoothDevice.getAddress()) &&
                    other.wifiInfo.getBSSID().equals(wifiInfo.getBSSID());
        } else if (other.bluetoothDevice != null && bluetoothDevice != null) {
            return other.bluetoothDevice.getAddress().equals(bluetoothDevice.getAddress());
        } else if (other.wifiInfo != null && wifiInfo != null) {
            return other.wifiInfo.getBSSID().equals(wifiInfo.getBSSID());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the Bluetooth address, or the BSSID of an address without Bluetooth.
        return bluetoothDevice != null ? bluetoothDevice.getAddress().hashCode()
                : wifiInfo != null ? String.valueOf(wifiInfo.getBSSID()).hashCode() : 0;
    }
}
