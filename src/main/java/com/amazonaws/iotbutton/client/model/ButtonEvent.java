/*
 * Holds one button press as plain bean state: the kind of click, the device serial number and the
 * battery voltage, which is kept as text and never parsed here.
 */
package com.amazonaws.iotbutton.client.model;

public class ButtonEvent {
    /**
     * Three click kinds; a clickType field that was never set reads as null, not SINGLE.
     */
    public static enum ClickType {
        SINGLE, DOUBLE, LONG
    }

    private String batteryVoltage;
    private ButtonEvent.ClickType clickType;
    private String serialNumber;

    public String getBatteryVoltage() {
        return this.batteryVoltage;
    }

    public ButtonEvent.ClickType getClickType() {
        return this.clickType;
    }

    public String getSerialNumber() {
        return this.serialNumber;
    }

    public void setBatteryVoltage(String batteryVoltage) {
        this.batteryVoltage = batteryVoltage;
    }

    public void setClickType(ButtonEvent.ClickType clickType) {
        this.clickType = clickType;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }
}
