/*
 * Connects a DeliveryBottomSheetFragment to the views of its inflated sheet layout and wires the
 * update button to the fragment's onClickUpdate. The constructor fails if any required view is
 * missing or has the wrong type. unbind nulls every field, removes the button's listener and can
 * run only once.
 */
package it.elnetro.deleat.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import it.elnetro.deleat.R;

public class DeliveryBottomSheetFragment_ViewBinding implements Unbinder {
  private DeliveryBottomSheetFragment target;

  /**
   * Kept separately so unbind can still remove the listener after target.updateBtn is nulled.
   */
  private View updateBtnView;

  @UiThread
  public DeliveryBottomSheetFragment_ViewBinding(final DeliveryBottomSheetFragment target,
      View source) {
    this.target = target;

    View view;
    target.deliveryBottomSheet = Utils.findRequiredViewAsType(source, R.id.delivery_bottom_sheet, "field 'deliveryBottomSheet'", LinearLayout.class);
    target.textViewDelivery = Utils.findRequiredViewAsType(source, R.id.textView_delivery, "field 'textViewDelivery'", TextView.class);
    target.spinnerTime = Utils.findRequiredViewAsType(source, R.id.spinner_time, "field 'spinnerTime'", Spinner.class);
    target.textViewDate = Utils.findRequiredViewAsType(source, R.id.textView_date, "field 'textViewDate'", TextView.class);
    // One lookup serves both the updateBtn field and the click listener. The description names
    // both in any failure message.
    view = Utils.findRequiredView(source, R.id.btn_update, "field 'updateBtn' and method 'onClickUpdate'");
    target.updateBtn = Utils.castView(view, R.id.btn_update, "field 'updateBtn'", TextView.class);
    updateBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickUpdate();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DeliveryBottomSheetFragment target = this.target;
    // target is nulled below, so a repeated unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.deliveryBottomSheet = null;
    target.textViewDelivery = null;
    target.spinnerTime = null;
    target.textViewDate = null;
    target.updateBtn = null;

    // Removing the listener drops the captured reference from the button back to the fragment.
    updateBtnView.setOnClickListener(null);
    updateBtnView = null;
  }
}
