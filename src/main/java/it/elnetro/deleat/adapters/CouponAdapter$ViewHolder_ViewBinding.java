/*
 * Binds the five view fields of a selectable coupon row by resource id: row container, title,
 * value, checkbox wrapper and checkbox. Each lookup fails if the view is missing or has another
 * type, so the layout must provide all of them.
 */
package it.elnetro.deleat.adapters;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.elnetro.deleat.R;

public class CouponAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CouponAdapter.ViewHolder target;

  public CouponAdapter$ViewHolder_ViewBinding(CouponAdapter.ViewHolder target, View source) {
    this.target = target;

    target.container = Utils.findRequiredViewAsType(source, R.id.row_container, "field 'container'", LinearLayout.class);
    target.couponTitle = Utils.findRequiredViewAsType(source, R.id.coupon_title, "field 'couponTitle'", TextView.class);
    target.couponValue = Utils.findRequiredViewAsType(source, R.id.coupon_value, "field 'couponValue'", TextView.class);
    target.containerCheckBox = Utils.findRequiredViewAsType(source, R.id.container_checkBox, "field 'containerCheckBox'", RelativeLayout.class);
    target.checkBoxCoupon = Utils.findRequiredViewAsType(source, R.id.checkBox_coupon, "field 'checkBoxCoupon'", CheckBox.class);
  }

  @Override
  public void unbind() {
    CouponAdapter.ViewHolder target = this.target;
    // A repeated unbind is rejected, because the first call nulls target before clearing the
    // fields. After that the holder no longer references the row views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.couponTitle = null;
    target.couponValue = null;
    target.containerCheckBox = null;
    target.checkBoxCoupon = null;
  }
}
