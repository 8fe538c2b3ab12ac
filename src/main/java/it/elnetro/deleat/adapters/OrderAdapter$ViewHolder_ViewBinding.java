/*
 * Looks up each view in an order row by its id and stores it in the matching field of an
 * OrderAdapter.ViewHolder. Unbind later clears those fields. The constructor does all the lookups
 * at once. unbind() may then run once; a second call throws.
 */
package it.elnetro.deleat.adapters;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import it.elnetro.deleat.R;

public class OrderAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the bound holder until unbind; null means the bindings are already cleared, and the
   * check in unbind relies on that.
   */
  private OrderAdapter.ViewHolder target;

  public OrderAdapter$ViewHolder_ViewBinding(OrderAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup uses the quoted field name in the error raised when the id is absent from the
    // row or the view has an incompatible type. A layout change that drops or retypes one of these
    // ids therefore fails as soon as the row is bound.
    target.container = Utils.findRequiredViewAsType(source, R.id.row_container, "field 'container'", LinearLayout.class);
    target.textViewTitle = Utils.findRequiredViewAsType(source, R.id.textView_title, "field 'textViewTitle'", TextView.class);
    target.orderStatus = Utils.findRequiredViewAsType(source, R.id.order_status, "field 'orderStatus'", TextView.class);
    // seeDetailsBtn and callBtn are bound as TextView but actionBtn as Button, so the layout's
    // btn_action must be a Button or a subclass of it.
    target.seeDetailsBtn = Utils.findRequiredViewAsType(source, R.id.btn_see_details, "field 'seeDetailsBtn'", TextView.class);
    target.containerRider = Utils.findRequiredViewAsType(source, R.id.container_rider, "field 'containerRider'", LinearLayout.class);
    target.orderRiderPhoto = Utils.findRequiredViewAsType(source, R.id.order_rider_photo, "field 'orderRiderPhoto'", CircleImageView.class);
    target.orderRiderName = Utils.findRequiredViewAsType(source, R.id.order_rider_name, "field 'orderRiderName'", TextView.class);
    target.orderDeliveryTime = Utils.findRequiredViewAsType(source, R.id.order_delivery_time, "field 'orderDeliveryTime'", TextView.class);
    target.orderDeliveryDate = Utils.findRequiredViewAsType(source, R.id.order_delivery_date, "field 'orderDeliveryDate'", TextView.class);
    target.callBtn = Utils.findRequiredViewAsType(source, R.id.btn_call, "field 'callBtn'", TextView.class);
    target.orderCountArticle = Utils.findRequiredViewAsType(source, R.id.order_count_article, "field 'orderCountArticle'", TextView.class);
    target.orderTotal = Utils.findRequiredViewAsType(source, R.id.order_total, "field 'orderTotal'", TextView.class);
    target.actionBtn = Utils.findRequiredViewAsType(source, R.id.btn_action, "field 'actionBtn'", Button.class);
  }

  @Override
  public void unbind() {
    OrderAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields are nulled, so even a repeated call cannot
    // touch the holder again.
    this.target = null;

    target.container = null;
    target.textViewTitle = null;
    target.orderStatus = null;
    target.seeDetailsBtn = null;
    target.containerRider = null;
    target.orderRiderPhoto = null;
    target.orderRiderName = null;
    target.orderDeliveryTime = null;
    target.orderDeliveryDate = null;
    target.callBtn = null;
    target.orderCountArticle = null;
    target.orderTotal = null;
    target.actionBtn = null;
  }
}
