/*
 * Attaches the views of a DetailCuisineFragment layout to the fragment's fields and connects two
 * click handlers: delivery-time text to onClickDeliveryTime, order button to onClickOrder. The
 * constructor looks up every listed id inside the given source view, and each lookup is required,
 * so a layout missing any id fails at bind time rather than later. unbind reverses this by nulling
 * the fragment's fields and removing both listeners; it works only once, because clearing the
 * target is what marks the binding as finished.
 */
package it.elnetro.deleat.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;

import it.elnetro.deleat.R;

public class DetailCuisineFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value here means the bindings were already cleared.
   */
  private DetailCuisineFragment target;

  /**
   * Kept separately so unbind can still remove the listener after the fragment's
   * textViewDeliveryTime field has been nulled.
   */
  private View textViewDeliveryTimeView;

  /**
   * The order button has no field on the fragment, so this reference is the only way unbind can
   * reach it to detach its listener.
   */
  private View orderBtnView;

  public DetailCuisineFragment_ViewBinding(final DetailCuisineFragment target, View source) {
    this.target = target;

    View view;
    target.containerParent = Utils.findRequiredViewAsType(source, R.id.container_parent, "field 'containerParent'", CoordinatorLayout.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appBarLayout'", AppBarLayout.class);
    target.containerCuisine = Utils.findRequiredViewAsType(source, R.id.container_cuisine, "field 'containerCuisine'", LinearLayout.class);
    target.recyclerViewCuisine = Utils.findRequiredViewAsType(source, R.id.recyclerView_cuisine, "field 'recyclerViewCuisine'", RecyclerView.class);
    // One lookup serves both the field and the click method, so the description names both and a
    // missing view reports both in the error.
    view = Utils.findRequiredView(source, R.id.textView_delivery_time, "field 'textViewDeliveryTime' and method 'onClickDeliveryTime'");
    target.textViewDeliveryTime = Utils.castView(view, R.id.textView_delivery_time, "field 'textViewDeliveryTime'", TextView.class);
    textViewDeliveryTimeView = view;
    // The debouncing listener drops clicks that arrive too close together, so a quick double tap
    // calls onClickDeliveryTime only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDeliveryTime();
      }
    });
    target.containerCategory = Utils.findRequiredViewAsType(source, R.id.container_category, "field 'containerCategory'", LinearLayout.class);
    target.recyclerViewCategory = Utils.findRequiredViewAsType(source, R.id.recyclerView_category, "field 'recyclerViewCategory'", RecyclerView.class);
    target.containerOrder = Utils.findRequiredViewAsType(source, R.id.container_order, "field 'containerOrder'", LinearLayout.class);
    target.containerFreeOrder = Utils.findRequiredViewAsType(source, R.id.container_free_order, "field 'containerFreeOrder'", LinearLayout.class);
    target.textViewFreeOrder = Utils.findRequiredViewAsType(source, R.id.textView_free_order, "field 'textViewFreeOrder'", TextView.class);
    target.progressBarOrder = Utils.findRequiredViewAsType(source, R.id.progress_bar_order, "field 'progressBarOrder'", ProgressBar.class);
    target.textViewTotal = Utils.findRequiredViewAsType(source, R.id.textView_total, "field 'textViewTotal'", TextView.class);
    target.textViewOrder = Utils.findRequiredViewAsType(source, R.id.textView_order, "field 'textViewOrder'", TextView.class);
    target.containerProgress = Utils.findRequiredViewAsType(source, R.id.container_progress, "field 'containerProgress'", RelativeLayout.class);
    target.recyclerViewDish = Utils.findRequiredViewAsType(source, R.id.recyclerView_dish, "field 'recyclerViewDish'", RecyclerView.class);
    // Bound only for its click method; the fragment gets no field for this view.
    view = Utils.findRequiredView(source, R.id.btn_order, "method 'onClickOrder'");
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
    DetailCuisineFragment target = this.target;
    // A second call to unbind arrives here with target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields stops it from holding the old views after its view is
    // destroyed.
    target.containerParent = null;
    target.appBarLayout = null;
    target.containerCuisine = null;
    target.recyclerViewCuisine = null;
    target.textViewDeliveryTime = null;
    target.containerCategory = null;
    target.recyclerViewCategory = null;
    target.containerOrder = null;
    target.containerFreeOrder = null;
    target.textViewFreeOrder = null;
    target.progressBarOrder = null;
    target.textViewTotal = null;
    target.textViewOrder = null;
    target.containerProgress = null;
    target.recyclerViewDish = null;

    // Removing the listeners cuts the last path from these views back into the fragment.
    textViewDeliveryTimeView.setOnClickListener(null);
    textViewDeliveryTimeView = null;
    orderBtnView.setOnClickListener(null);
    orderBtnView = null;
  }
}
