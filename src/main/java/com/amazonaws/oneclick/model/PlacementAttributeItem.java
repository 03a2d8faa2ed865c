/*
 * Holds one placement attribute as a key with an override value and a default value, and lets
 * Android pass it between components in a Parcel. writeToParcel writes the three strings, and the
 * Parcel constructor, reached through CREATOR, reads them back in the same order.
 */
package com.amazonaws.oneclick.model;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
// Represents an attribute item in the placement attribute item list.
public class PlacementAttributeItem implements Parcelable, ListItem {

    /**
     * The reads must stay in key, override, default order to match writeToParcel, or the fields
     * come back swapped.
     */
    protected PlacementAttributeItem(Parcel in) {
        key = in.readString();
        overrideValue = in.readString();
        defaultValue = in.readString();
    }

    public static final Creator<PlacementAttributeItem> CREATOR = new Creator<PlacementAttributeItem>() {
        @Override
        public PlacementAttributeItem createFromParcel(Parcel in) {
            return new PlacementAttributeItem(in);
        }

        @Override
        public PlacementAttributeItem[] newArray(int size) {
            return new PlacementAttributeItem[size];
        }
    };

    public PlacementAttributeItem() {
    }

    private String key;
    private String overrideValue;
    private String defaultValue;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(overrideValue);
        dest.writeString(defaultValue);
    }

}
