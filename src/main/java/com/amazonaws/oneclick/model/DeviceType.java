/*
 * Parcelable ListItem holding a device type with alias, handler, lambda and action strings, so
 * instances can travel in Intents or Bundles. writeToParcel and the Parcel constructor write and
 * read the five strings in the same order, and that order must stay matched or values land in the
 * wrong fields.
 */
package com.amazonaws.oneclick.model;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Data;

@Data
public class DeviceType implements Parcelable, ListItem {

    /**
     * Creates DeviceType instances from a Parcel.
     */
    public static final Creator<DeviceType> CREATOR =
            new Creator<DeviceType>() {
        @Override
        public DeviceType createFromParcel(Parcel parcel) {
            return new DeviceType(parcel);
        }

        @Override
        public DeviceType[] newArray(int size) {
            return new DeviceType[size];
        }
    };

    private String type;
    private String alias;
    private String handler;
    private String lambda;
    private String action;

    public DeviceType() {
        // empty constructor
    }

    protected DeviceType(Parcel parcel) {
        type = parcel.readString();
        alias = parcel.readString();
        handler = parcel.readString();
        lambda = parcel.readString();
        action = parcel.readString();
    }

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(type);
        parcel.writeString(alias);
        parcel.writeString(handler);
        parcel.writeString(lambda);
        parcel.writeString(action);
    }
}
