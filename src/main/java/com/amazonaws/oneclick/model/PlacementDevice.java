package com.amazonaws.oneclick.model;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
// Represents the device item in the list of devices in a placement. The device item has an
// alias/name and an ID.
public class PlacementDevice implements Parcelable, ListItem {

    /**
     * Read order must match writeToParcel: alias first, then deviceId, or the two values come back
     * swapped.
     */
    protected PlacementDevice(Parcel in) {
        alias = in.readString();
        deviceId = in.readString();
    }

    /**
     * Android needs this static CREATOR to recreate devices from a Parcel; newArray returns an
     * array of nulls.
     */
    public static final Creator<PlacementDevice> CREATOR = new Creator<PlacementDevice>() {
        @Override
        public PlacementDevice createFromParcel(Parcel in) {
            return new PlacementDevice(in);
        }

        @Override
        public PlacementDevice[] newArray(int size) {
            return new PlacementDevice[size];
        }
    };

    public PlacementDevice() {
    }

    private String alias;
    private String deviceId;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(alias);
        dest.writeString(deviceId);
    }

}
