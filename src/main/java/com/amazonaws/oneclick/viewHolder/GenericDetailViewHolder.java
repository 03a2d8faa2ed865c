/*
 * Holds the key text, value text and arrow image of one detail row in a RecyclerView list. The
 * constructor passes the row view to ButterKnife.bind, whose binder assigns the package-private
 * fields key, value and ivArrow by id. ivArrow is the only field typed ImageView, so its layout
 * view must be an ImageView or the cast in the binder fails. equals and hashCode first defer to
 * the base class, then compare or mix the three views in the order key, value, ivArrow.
 */
package com.amazonaws.oneclick.viewHolder;

import butterknife.ButterKnife;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Basic detail ViewHolder in RecyclerView list
 */
public class GenericDetailViewHolder extends RecyclerView.ViewHolder {

    TextView key;
    TextView value;
    ImageView ivArrow;

    public GenericDetailViewHolder(View view) {
        super(view);

        ButterKnife.bind(this, view);
    }

    protected boolean canEqual(Object obj) {
        return obj instanceof GenericDetailViewHolder;
    }

    public boolean equals(Object obj) {
        if (obj == this) return true;
        if (!(obj instanceof GenericDetailViewHolder)) return false;
        GenericDetailViewHolder other = (GenericDetailViewHolder) obj;
        if (!other.canEqual((Object) this)) return false;
        // The field checks run only once the base class equality already holds for obj.
        if (!super.equals(obj)) return false;
        TextView this$key = this.getKey(), other$key = other.getKey();
        if (this$key == null ? other$key != null : !(this$key.equals(other$key))) return false;
        TextView this$value = this.getValue(), other$value = other.getValue();
        if (this$value == null ? other$value != null : !(this$value.equals(other$value)))
            return false;
        ImageView this$ivArrow = this.getIvArrow(), other$ivArrow = other.getIvArrow();
        if (this$ivArrow == null ? other$ivArrow != null : !(this$ivArrow.equals(other$ivArrow)))
            return false;
        return true;
    }

    public ImageView getIvArrow() {
        return this.ivArrow;
    }

    public TextView getKey() {
        return this.key;
    }

    public TextView getValue() {
        return this.value;
    }

    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        // The base hash goes in first, and the result is multiplied by 59 before each field is
        // added, so the result depends on field order. A null view contributes 43.
        result = result * PRIME + super.hashCode();
        TextView $key = this.getKey();
        result = result * PRIME + ($key == null ? 43 : $key.hashCode());
        TextView $value = this.getValue();
        result = result * PRIME + ($value == null ? 43 : $value.hashCode());
        ImageView $ivArrow = this.getIvArrow();
        result = result * PRIME + ($ivArrow == null ? 43 : $ivArrow.hashCode());
        return result;
    }

    public void setIvArrow(ImageView ivArrow) {
        this.ivArrow = ivArrow;
    }

    public void setKey(TextView key) {
        this.key = key;
    }

    public void setValue(TextView value) {
        this.value = value;
    }

    /**
     * Prints each view's own toString, not the text it shows.
     */
    public String toString() {
        return "GenericDetailViewHolder(key=" + this.getKey() + ", value=" + this.getValue() + ", ivArrow=" + this.getIvArrow() + ")";
    }
}
