/*
 * Holds the title and description text views of a header row in a RecyclerView list.
 * ButterKnife.bind in the constructor fills txtTitle and txtDescription from the txt_title and
 * txt_header_description ids through HeaderViewHolder$$ViewBinder, so the layout given must
 * contain both. equals and hashCode combine the base class result with both views, title first.
 */
package com.amazonaws.oneclick.viewHolder;

import butterknife.ButterKnife;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

/**
 * ViewHolder for Header view in RecyclerView list
 */
public class HeaderViewHolder extends RecyclerView.ViewHolder {

    TextView txtTitle;

    TextView txtDescription;

    public HeaderViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    protected boolean canEqual(Object obj) {
        return obj instanceof HeaderViewHolder;
    }

    public boolean equals(Object obj) {
        if (obj == this) return true;
        if (!(obj instanceof HeaderViewHolder)) return false;
        HeaderViewHolder other = (HeaderViewHolder) obj;
        // Calling canEqual on the other side stops a subclass that narrows equality from comparing
        // equal to a plain HeaderViewHolder in one direction only.
        if (!other.canEqual((Object) this)) return false;
        if (!super.equals(obj)) return false;
        TextView this$txtTitle = this.getTxtTitle(), other$txtTitle = other.getTxtTitle();
        if (this$txtTitle == null ? other$txtTitle != null : !(this$txtTitle.equals(other$txtTitle)))
            return false;
        TextView this$txtDescription = this.getTxtDescription(), other$txtDescription = other.getTxtDescription();
        if (this$txtDescription == null ? other$txtDescription != null : !(this$txtDescription.equals(other$txtDescription)))
            return false;
        return true;
    }

    public TextView getTxtDescription() {
        return this.txtDescription;
    }

    public TextView getTxtTitle() {
        return this.txtTitle;
    }

    public int hashCode() {
        // With a base hash of 0 and both views null, result goes to 59, then 59 * 59 + 43 = 3524,
        // then 3524 * 59 + 43 = 207959.
        int PRIME = 59;
        int result = 1;
        result = result * PRIME + super.hashCode();
        TextView $txtTitle = this.getTxtTitle();
        result = result * PRIME + ($txtTitle == null ? 43 : $txtTitle.hashCode());
        TextView $txtDescription = this.getTxtDescription();
        result = result * PRIME + ($txtDescription == null ? 43 : $txtDescription.hashCode());
        return result;
    }

    /**
     * Setting a view to null is tolerated by equals and hashCode, which treat null as a value of
     * its own.
     */
    public void setTxtDescription(TextView txtDescription) {
        this.txtDescription = txtDescription;
    }

    public void setTxtTitle(TextView txtTitle) {
        this.txtTitle = txtTitle;
    }

    public String toString() {
        return "HeaderViewHolder(txtTitle=" + this.getTxtTitle() + ", txtDescription=" + this.getTxtDescription() + ")";
    }
}
