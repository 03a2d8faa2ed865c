/*
 * A key/value pair that Android can pass between components as a Parcelable. Lombok's @Data and
 * @AllArgsConstructor supply the accessors, equals, hashCode, toString and the (key, value)
 * constructor.
 */
package com.amazonaws.oneclick.model;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
// Represents a key/value attribute of a project, a device type or a device.
public class Attribute implements Parcelable, ListItem {

    protected Attribute(Parcel in) {
        // Must read in the same order that writeToParcel writes: key first, then value.
        key = in.readString();
        value = in.readString();
    }

    public static final Creator<Attribute> CREATOR = new Creator<Attribute>() {
        @Override
        public Attribute createFromParcel(Parcel in) {
            return new Attribute(in);
        }

        @Override
        public Attribute[] newArray(int size) {
            return new Attribute[size];
        }
    };

    public Attribute() {
    }

    private String key;
    private String value;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(value);
    }

}
