/*
 * Binds SearchAddressFragment's annotated view fields and its three click handlers to an inflated
 * layout, and releases them in unbind. The close and address buttons are looked up only to attach
 * listeners, so the fragment gets no fields for them; the current-position button becomes both a
 * field and a click source.
 */
package it.elnetro.deleat.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import it.elnetro.deleat.R;

public class SearchAddressFragment_ViewBinding implements Unbinder {
  private SearchAddressFragment target;

  /**
   * Each stored click view lets unbind remove the listener from the view it was set on.
   */
  private View currentPositionBtnView;

  private View closeBtnView;

  private View addressBtnView;

  public SearchAddressFragment_ViewBinding(final SearchAddressFragment target, View source) {
    this.target = target;

    View view;
    target.containerParent = Utils.findRequiredViewAsType(source, R.id.container_parent, "field 'containerParent'", LinearLayout.class);
    target.textViewAddress = Utils.findRequiredViewAsType(source, R.id.textView_address, "field 'textViewAddress'", TextView.class);
    target.textViewAddressHint = Utils.findRequiredViewAsType(source, R.id.textView_address_hint, "field 'textViewAddressHint'", TextView.class);
    // A missing view or one of the wrong type makes this lookup throw, naming the field and method
    // in the message.
    view = Utils.findRequiredView(source, R.id.btn_current_position, "field 'currentPositionBtn' and method 'onClickPosition'");
    target.currentPositionBtn = Utils.castView(view, R.id.btn_current_position, "field 'currentPositionBtn'", TextView.class);
    currentPositionBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPosition();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_close, "method 'onClickClose'");
    closeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickClose();
      }
    });
    // Taps forward to the same onClickAddress that the fragment also calls by itself after a
    // delay.
    view = Utils.findRequiredView(source, R.id.btn_address, "method 'onClickAddress'");
    addressBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAddress();
      }
    });
  }

  @Override
  public void unbind() {
    SearchAddressFragment target = this.target;
    // Calling unbind twice fails here, since target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.containerParent = null;
    target.textViewAddress = null;
    target.textViewAddressHint = null;
    target.currentPositionBtn = null;

    currentPositionBtnView.setOnClickListener(null);
    currentPositionBtnView = null;
    closeBtnView.setOnClickListener(null);
    closeBtnView = null;
    addressBtnView.setOnClickListener(null);
    addressBtnView = null;
  }
}
