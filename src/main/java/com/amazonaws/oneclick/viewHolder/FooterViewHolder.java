/*
 * Holds the single footer text view of a RecyclerView row, which ButterKnife.bind fills from the
 * txt_title id through FooterViewHolder$$ViewBinder. Unlike the other holders here, equals and
 * hashCode use only txtFooter and leave out the base class. Two holders that share the same footer
 * view, or that are both unbound, therefore compare equal.
 */
package com.amazonaws.oneclick.viewHolder;

import butterknife.ButterKnife;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

/**
 * ViewHolder for Footer view in RecyclerView list
 */
public class FooterViewHolder extends RecyclerView.ViewHolder {

    TextView txtFooter;

    public FooterViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    protected boolean canEqual(Object obj) {
        return obj instanceof FooterViewHolder;
    }

    public boolean equals(Object obj) {
        if (obj == this) return true;
        if (!(obj instanceof FooterViewHolder)) return false;
        FooterViewHolder other = (FooterViewHolder) obj;
        if (!other.canEqual((Object) this)) return false;
        TextView this$txtFooter = this.getTxtFooter(), other$txtFooter = other.getTxtFooter();
        if (this$txtFooter == null ? other$txtFooter != null : !(this$txtFooter.equals(other$txtFooter)))
            return false;
        return true;
    }

    public TextView getTxtFooter() {
        return this.txtFooter;
    }

    public int hashCode() {
        int result = 1;
        TextView $txtFooter = this.getTxtFooter();
        // An unbound holder hashes to 1 * 59 + 43 = 102.
        result = result * 59 + ($txtFooter == null ? 43 : $txtFooter.hashCode());
        return result;
    }

    public void setTxtFooter(TextView txtFooter) {
        this.txtFooter = txtFooter;
    }

    public String toString() {
        return "FooterViewHolder(txtFooter=" + this.getTxtFooter() + ")";
    }
}
