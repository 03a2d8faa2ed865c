/*
 * Holds the alias and device text views for one placement device row in a RecyclerView list. The
 * constructor runs ButterKnife.bind, which looks up txt_alias and txt_device in the row view and
 * assigns them to txtAlias and txtDevice. equals, hashCode and toString use these two fields,
 * alias before device, and equals and hashCode also use the base class.
 */
package com.amazonaws.oneclick.viewHolder;

import butterknife.ButterKnife;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

/**
 * ViewHolder for a placement device in RecyclerView list
 */
public class PlacementDeviceViewHolder extends RecyclerView.ViewHolder {

    TextView txtAlias;
    TextView txtDevice;

    public PlacementDeviceViewHolder(View view) {
        super(view);

        // Binding happens once per holder. The views found here are the ones later compared and
        // hashed, until a setter replaces them.
        ButterKnife.bind(this, view);
    }

    protected boolean canEqual(Object obj) {
        return obj instanceof PlacementDeviceViewHolder;
    }

    public boolean equals(Object obj) {
        if (obj == this) return true;
        if (!(obj instanceof PlacementDeviceViewHolder)) return false;
        PlacementDeviceViewHolder other = (PlacementDeviceViewHolder) obj;
        if (!other.canEqual((Object) this)) return false;
        // A false base equality ends the check before any field is read.
        if (!super.equals(obj)) return false;
        TextView this$txtAlias = this.getTxtAlias(), other$txtAlias = other.getTxtAlias();
        if (this$txtAlias == null ? other$txtAlias != null : !(this$txtAlias.equals(other$txtAlias)))
            return false;
        TextView this$txtDevice = this.getTxtDevice(), other$txtDevice = other.getTxtDevice();
        if (this$txtDevice == null ? other$txtDevice != null : !(this$txtDevice.equals(other$txtDevice)))
            return false;
        return true;
    }

    public TextView getTxtAlias() {
        return this.txtAlias;
    }

    public TextView getTxtDevice() {
        return this.txtDevice;
    }

    public int hashCode() {
        // For a base hash h and two null views, the result is ((59 + h) * 59 + 43) * 59 + 43 in
        // wrapping int arithmetic.
        int PRIME = 59;
        int result = 1;
        result = result * PRIME + super.hashCode();
        TextView $txtAlias = this.getTxtAlias();
        result = result * PRIME + ($txtAlias == null ? 43 : $txtAlias.hashCode());
        TextView $txtDevice = this.getTxtDevice();
        result = result * PRIME + ($txtDevice == null ? 43 : $txtDevice.hashCode());
        return result;
    }

    public void setTxtAlias(TextView txtAlias) {
        this.txtAlias = txtAlias;
    }

    public void setTxtDevice(TextView txtDevice) {
        this.txtDevice = txtDevice;
    }

    public String toString() {
        return "PlacementDeviceViewHolder(txtAlias=" + this.getTxtAlias() + ", txtDevice=" + this.getTxtDevice() + ")";
    }
}
