/*
 * Binds EnablePositionFragment's container, text view and enable-position button from an inflated
 * layout. Clicks on the button go to onClickEnablePosition through a debouncing listener that
 * drops rapid repeats. unbind nulls the three fields and detaches the listener, and throws if it
 * is called a second time.
 */
package it.elnetro.deleat.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import it.elnetro.deleat.R;

public class EnablePositionFragment_ViewBinding implements Unbinder {
  private EnablePositionFragment target;

  private View enablePositionBtnView;

  public EnablePositionFragment_ViewBinding(final EnablePositionFragment target, View source) {
    this.target = target;

    View view;
    target.containerParent = Utils.findRequiredViewAsType(source, R.id.container_parent, "field 'containerParent'", RelativeLayout.class);
    target.textViewFindCuisine = Utils.findRequiredViewAsType(source, R.id.textView_find_cuisine, "field 'textViewFindCuisine'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_enable_position, "field 'enablePositionBtn' and method 'onClickEnablePosition'");
    target.enablePositionBtn = Utils.castView(view, R.id.btn_enable_position, "field 'enablePositionBtn'", Button.class);
    // Kept so unbind can still detach the listener after target.enablePositionBtn has been nulled.
    enablePositionBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEnablePosition();
      }
    });
  }

  @Override
  public void unbind() {
    EnablePositionFragment target = this.target;
    // this.target is nulled just below, so this check makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.containerParent = null;
    target.textViewFindCuisine = null;
    target.enablePositionBtn = null;

    enablePositionBtnView.setOnClickListener(null);
    enablePositionBtnView = null;
  }
}
