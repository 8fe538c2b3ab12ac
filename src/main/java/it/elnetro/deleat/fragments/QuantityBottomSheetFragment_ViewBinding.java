/*
 * Connects QuantityBottomSheetFragment to its inflated layout. The constructor looks up each view
 * by id, stores it in the fragment's fields and attaches click listeners that call the minus, plus
 * and update handlers. ButterKnife.bind in the fragment creates this object, and unbind reverses
 * the work.
 */
package it.elnetro.deleat.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import it.elnetro.deleat.R;

public class QuantityBottomSheetFragment_ViewBinding implements Unbinder {
  private QuantityBottomSheetFragment target;

  private View updateBtnView;
  private View minusBtnView;
  private View plusBtnView;

  public QuantityBottomSheetFragment_ViewBinding(final QuantityBottomSheetFragment target, View source) {
    this.target = target;

    View view;
    target.quantityBottomSheet = Utils.findRequiredViewAsType(source, R.id.quantity_bottom_sheet, "field 'quantityBottomSheet'", LinearLayout.class);
    target.dishTitle = Utils.findRequiredViewAsType(source, R.id.dish_title, "field 'dishTitle'", TextView.class);
    target.textViewDishCount = Utils.findRequiredViewAsType(source, R.id.textView_dish_count, "field 'textViewDishCount'", TextView.class);
    target.dishPrice = Utils.findRequiredViewAsType(source, R.id.dish_price, "field 'dishPrice'", TextView.class);
    // The update button is both a field and a click target, so one required lookup serves both,
    // and the view is kept for unbind.
    view = Utils.findRequiredView(source, R.id.btn_update, "field 'updateBtn' and method 'onClickUpdate'");
    target.updateBtn = Utils.castView(view, R.id.btn_update, "field 'updateBtn'", TextView.class);
    updateBtnView = view;
    // DebouncingOnClickListener drops a further click that arrives before the previous one has
    // been handled, so rapid taps don't run a handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickUpdate();
      }
    });
    // Minus and plus are only click targets with no field, so the error text names just the
    // method.
    view = Utils.findRequiredView(source, R.id.btn_minus, "method 'onClickMinus'");
    minusBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMinus();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_plus, "method 'onClickPlus'");
    plusBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPlus();
      }
    });
  }

  @Override
  public void unbind() {
    QuantityBottomSheetFragment target = this.target;
    // Clearing target first makes a second unbind throw instead of touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.quantityBottomSheet = null;
    target.dishTitle = null;
    target.textViewDishCount = null;
    target.dishPrice = null;
    target.updateBtn = null;

    // Listeners are removed so the kept views no longer call back into the fragment.
    updateBtnView.setOnClickListener(null);
    updateBtnView = null;
    minusBtnView.setOnClickListener(null);
    minusBtnView = null;
    plusBtnView.setOnClickListener(null);
    plusBtnView = null;
  }
}
