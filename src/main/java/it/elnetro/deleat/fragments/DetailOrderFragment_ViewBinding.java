/*
 * Binds a DetailOrderFragment's views from an inflated layout into the fragment's fields and sends
 * clicks on the add-feedback button to its onClickAddFeedback method. The constructor does all
 * lookups at once, so the layout must contain every id used here. unbind reverses the work by
 * nulling each field and detaching the click listener. The binding can be cleared only once.
 */
package it.elnetro.deleat.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import it.elnetro.deleat.R;

public class DetailOrderFragment_ViewBinding implements Unbinder {
  /**
   * Set back to null by unbind, which is how a second unbind call is detected.
   */
  private DetailOrderFragment target;

  /**
   * Kept apart from target.addFeedbackBtn because unbind nulls that field before it detaches the
   * listener, and this reference is still needed then.
   */
  private View addFeedbackBtnView;

  public DetailOrderFragment_ViewBinding(final DetailOrderFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent from source or the view has another type; the
    // description string names the field in that error.
    target.containerParent = Utils.findRequiredViewAsType(source, R.id.container_parent, "field 'containerParent'", LinearLayout.class);
    target.containerProgress = Utils.findRequiredViewAsType(source, R.id.container_progress, "field 'containerProgress'", RelativeLayout.class);
    target.containerPage = Utils.findRequiredViewAsType(source, R.id.container_page, "field 'containerPage'", RelativeLayout.class);
    target.titleOrderSummary = Utils.findRequiredViewAsType(source, R.id.title_order_summary, "field 'titleOrderSummary'", TextView.class);
    target.containerSummaryInfo = Utils.findRequiredViewAsType(source, R.id.container_summary_info, "field 'containerSummaryInfo'", LinearLayout.class);
    target.textViewTotal = Utils.findRequiredViewAsType(source, R.id.textView_total, "field 'textViewTotal'", TextView.class);
    target.textViewTotalPrice = Utils.findRequiredViewAsType(source, R.id.textView_total_price, "field 'textViewTotalPrice'", TextView.class);
    target.orderPaymentType = Utils.findRequiredViewAsType(source, R.id.order_payment_type, "field 'orderPaymentType'", TextView.class);
    target.titleDelivery = Utils.findRequiredViewAsType(source, R.id.title_delivery, "field 'titleDelivery'", TextView.class);
    target.containerRider = Utils.findRequiredViewAsType(source, R.id.container_rider, "field 'containerRider'", LinearLayout.class);
    target.orderRiderPhoto = Utils.findRequiredViewAsType(source, R.id.order_rider_photo, "field 'orderRiderPhoto'", CircleImageView.class);
    target.orderRiderName = Utils.findRequiredViewAsType(source, R.id.order_rider_name, "field 'orderRiderName'", TextView.class);
    target.orderDeliveryTime = Utils.findRequiredViewAsType(source, R.id.order_delivery_time, "field 'orderDeliveryTime'", TextView.class);
    target.orderDeliveryDate = Utils.findRequiredViewAsType(source, R.id.order_delivery_date, "field 'orderDeliveryDate'", TextView.class);
    target.orderAddress = Utils.findRequiredViewAsType(source, R.id.order_address, "field 'orderAddress'", TextView.class);
    target.titleFeedback = Utils.findRequiredViewAsType(source, R.id.title_feedback, "field 'titleFeedback'", TextView.class);
    target.containerFeedback = Utils.findRequiredViewAsType(source, R.id.container_feedback, "field 'containerFeedback'", LinearLayout.class);
    target.recyclerViewFeedback = Utils.findRequiredViewAsType(source, R.id.recyclerView_feedback, "field 'recyclerViewFeedback'", RecyclerView.class);
    // A single lookup serves both the field and the click handler, which is why the description
    // names both.
    view = Utils.findRequiredView(source, R.id.btn_add_feedback, "field 'addFeedbackBtn' and method 'onClickAddFeedback'");
    target.addFeedbackBtn = Utils.castView(view, R.id.btn_add_feedback, "field 'addFeedbackBtn'", Button.class);
    addFeedbackBtnView = view;
    // The debouncing listener drops rapid repeat clicks, so onClickAddFeedback is not fired twice
    // by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAddFeedback();
      }
    });
  }

  @Override
  public void unbind() {
    DetailOrderFragment target = this.target;
    // Because this.target is nulled right after this check, calling unbind a second time throws
    // instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to views of a layout that is being torn
    // down.
    target.containerParent = null;
    target.containerProgress = null;
    target.containerPage = null;
    target.titleOrderSummary = null;
    target.containerSummaryInfo = null;
    target.textViewTotal = null;
    target.textViewTotalPrice = null;
    target.orderPaymentType = null;
    target.titleDelivery = null;
    target.containerRider = null;
    target.orderRiderPhoto = null;
    target.orderRiderName = null;
    target.orderDeliveryTime = null;
    target.orderDeliveryDate = null;
    target.orderAddress = null;
    target.titleFeedback = null;
    target.containerFeedback = null;
    target.recyclerViewFeedback = null;
    target.addFeedbackBtn = null;

    // The listener is removed through the saved reference because target.addFeedbackBtn was
    // already nulled above.
    addFeedbackBtnView.setOnClickListener(null);
    addFeedbackBtnView = null;
  }
}
