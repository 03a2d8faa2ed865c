/*
 * Holds the name, created-date and updated-date text views of one placement summary row in a
 * RecyclerView list. ButterKnife.bind in the constructor fills the three package-private fields
 * from txt_name, txt_created_date and txt_updated_date through
 * PlacementSummaryViewHolder$$ViewBinder, and unbind sets them back to null. equals, hashCode and
 * toString all go through the fields in the order name, createdDate, updatedDate, and equals and
 * hashCode start from the base class.
 */
package com.amazonaws.oneclick.viewHolder;

import butterknife.ButterKnife;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

/**
 * Representation of a placement summary in RecyclerView list
 */
public class PlacementSummaryViewHolder extends RecyclerView.ViewHolder {

    TextView name;
    TextView createdDate;
    TextView updatedDate;

    public PlacementSummaryViewHolder(View view) {
        super(view);

        // A row layout that lacks any of the three ids fails the required lookup inside this call.
        ButterKnife.bind(this, view);
    }

    protected boolean canEqual(Object obj) {
        return obj instanceof PlacementSummaryViewHolder;
    }

    public boolean equals(Object obj) {
        if (obj == this) return true;
        if (!(obj instanceof PlacementSummaryViewHolder)) return false;
        PlacementSummaryViewHolder other = (PlacementSummaryViewHolder) obj;
        // The reverse canEqual check keeps equality symmetric when a subclass overrides canEqual.
        if (!other.canEqual((Object) this)) return false;
        if (!super.equals(obj)) return false;
        TextView this$name = this.getName(), other$name = other.getName();
        // Each pair of fields is equal when both are null or when this side's equals accepts the
        // other. A null on one side only means unequal.
        if (this$name == null ? other$name != null : !(this$name.equals(other$name))) return false;
        TextView this$createdDate = this.getCreatedDate(), other$createdDate = other.getCreatedDate();
        if (this$createdDate == null ? other$createdDate != null : !(this$createdDate.equals(other$createdDate)))
            return false;
        TextView this$updatedDate = this.getUpdatedDate(), other$updatedDate = other.getUpdatedDate();
        if (this$updatedDate == null ? other$updatedDate != null : !(this$updatedDate.equals(other$updatedDate)))
            return false;
        return true;
    }

    public TextView getCreatedDate() {
        return this.createdDate;
    }

    public TextView getName() {
        return this.name;
    }

    public TextView getUpdatedDate() {
        return this.updatedDate;
    }

    public int hashCode() {
        // Each step multiplies by 59 and adds the next field's hash, or 43 for null, so swapping
        // two distinct views changes the result.
        int PRIME = 59;
        int result = 1;
        result = result * PRIME + super.hashCode();
        TextView $name = this.getName();
        result = result * PRIME + ($name == null ? 43 : $name.hashCode());
        TextView $createdDate = this.getCreatedDate();
        result = result * PRIME + ($createdDate == null ? 43 : $createdDate.hashCode());
        TextView $updatedDate = this.getUpdatedDate();
        result = result * PRIME + ($updatedDate == null ? 43 : $updatedDate.hashCode());
        return result;
    }

    public void setCreatedDate(TextView createdDate) {
        this.createdDate = createdDate;
    }

    public void setName(TextView name) {
        this.name = name;
    }

    public void setUpdatedDate(TextView updatedDate) {
        this.updatedDate = updatedDate;
    }

    public String toString() {
        // Joins each view's toString, so a null field prints as null.
        return "PlacementSummaryViewHolder(name=" + this.getName() + ", createdDate=" + this.getCreatedDate() + ", updatedDate=" + this.getUpdatedDate() + ")";
    }
}
