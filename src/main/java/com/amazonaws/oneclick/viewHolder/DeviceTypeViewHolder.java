/*
 * Holds the three text views of one list row for a RecyclerView. The constructor hands the row
 * view to ButterKnife.bind, and DeviceTypeViewHolder$$ViewBinder then fills txtType, txtAlias and
 * txtlambda from the value_type, value_alias and value_lambda ids. The fields stay package-private
 * so that binder, in the same package, can assign them directly. equals, hashCode and toString are
 * built from these same three fields, with equals and hashCode first taking in the base class's
 * own result.
 */
package com.amazonaws.oneclick.viewHolder;

import butterknife.ButterKnife;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

public class DeviceTypeViewHolder extends RecyclerView.ViewHolder {

    TextView txtType;
    TextView txtAlias;
    TextView txtlambda;

    public DeviceTypeViewHolder(View view) {
        super(view);

        // This must run after super(view). If the layout lacks any of the three ids, the required
        // lookup fails during this call.
        ButterKnife.bind(this, view);
    }

    protected boolean canEqual(Object obj) {
        return obj instanceof DeviceTypeViewHolder;
    }

    public boolean equals(Object obj) {
        if (obj == this) return true;
        if (!(obj instanceof DeviceTypeViewHolder)) return false;
        DeviceTypeViewHolder other = (DeviceTypeViewHolder) obj;
        // Asking the other object's canEqual keeps equals symmetric when a subclass narrows
        // canEqual.
        if (!other.canEqual((Object) this)) return false;
        if (!super.equals(obj)) return false;
        TextView this$txtType = this.getTxtType(), other$txtType = other.getTxtType();
        if (this$txtType == null ? other$txtType != null : !(this$txtType.equals(other$txtType)))
            return false;
        TextView this$txtAlias = this.getTxtAlias(), other$txtAlias = other.getTxtAlias();
        if (this$txtAlias == null ? other$txtAlias != null : !(this$txtAlias.equals(other$txtAlias)))
            return false;
        TextView this$txtlambda = this.getTxtlambda(), other$txtlambda = other.getTxtlambda();
        if (this$txtlambda == null ? other$txtlambda != null : !(this$txtlambda.equals(other$txtlambda)))
            return false;
        return true;
    }

    public TextView getTxtAlias() {
        return this.txtAlias;
    }

    public TextView getTxtType() {
        return this.txtType;
    }

    public TextView getTxtlambda() {
        return this.txtlambda;
    }

    public int hashCode() {
        // With all fields null and a base hash of 0, the steps give 59, 3524, 207959 and 12269624.
        // Each null field adds 43, and int overflow wraps silently.
        int PRIME = 59;
        int result = 1;
        result = result * PRIME + super.hashCode();
        TextView $txtType = this.getTxtType();
        result = result * PRIME + ($txtType == null ? 43 : $txtType.hashCode());
        TextView $txtAlias = this.getTxtAlias();
        result = result * PRIME + ($txtAlias == null ? 43 : $txtAlias.hashCode());
        TextView $txtlambda = this.getTxtlambda();
        result = result * PRIME + ($txtlambda == null ? 43 : $txtlambda.hashCode());
        return result;
    }

    public void setTxtAlias(TextView txtAlias) {
        this.txtAlias = txtAlias;
    }

    public void setTxtType(TextView txtType) {
        this.txtType = txtType;
    }

    public void setTxtlambda(TextView txtlambda) {
        this.txtlambda = txtlambda;
    }

    public String toString() {
        return "DeviceTypeViewHolder(txtType=" + this.getTxtType() + ", txtAlias=" + this.getTxtAlias() + ", txtlambda=" + this.getTxtlambda() + ")";
    }
}
