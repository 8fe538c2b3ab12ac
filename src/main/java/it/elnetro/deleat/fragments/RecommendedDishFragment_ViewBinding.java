/*
 * Binds RecommendedDishFragment's layout. It looks up the parent container, recycler view, order
 * bar, total text and order button, and routes order-button clicks to onClickOrder. unbind clears
 * those fields and the listener, and may run only once.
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

import it.elnetro.deleat.R;

public class RecommendedDishFragment_ViewBinding implements Unbinder {
  private RecommendedDishFragment target;

  private View orderBtnView;

  public RecommendedDishFragment_ViewBinding(final RecommendedDishFragment target, View source) {
    this.target = target;

    View view;
    target.containerParent = Utils.findRequiredViewAsType(source, R.id.container_parent, "field 'containerParent'", RelativeLayout.class);
    target.recyclerViewRecommended = Utils.findRequiredViewAsType(source, R.id.recyclerView_recommended, "field 'recyclerViewRecommended'", RecyclerView.class);
    target.containerOrder = Utils.findRequiredViewAsType(source, R.id.container_order, "field 'containerOrder'", LinearLayout.class);
    target.textViewTotal = Utils.findRequiredViewAsType(source, R.id.textView_total, "field 'textViewTotal'", TextView.class);
    // The order button is needed as both field and click target, so one required lookup serves
    // both. A missing view makes this lookup throw at bind time.
    view = Utils.findRequiredView(source, R.id.btn_order, "field 'orderBtn' and method 'onClickOrder'");
    target.orderBtn = Utils.castView(view, R.id.btn_order, "field 'orderBtn'", Button.class);
    orderBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOrder();
      }
    });
  }

  @Override
  public void unbind() {
    RecommendedDishFragment target = this.target;
    // A second unbind throws because target is cleared first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.containerParent = null;
    target.recyclerViewRecommended = null;
    target.containerOrder = null;
    target.textViewTotal = null;
    target.orderBtn = null;

    // Removing the listener stops the kept button from calling onClickOrder after unbind.
    orderBtnView.setOnClickListener(null);
    orderBtnView = null;
  }
}
