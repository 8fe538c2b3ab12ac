/*
 * Connects an OrderListFragment to its inflated layout by storing the eight views it uses in the
 * fragment's fields. Each lookup throws if the id is missing or the view has an unexpected type.
 * No listeners are bound here, since the fragment sets its own refresh and scroll listeners, so
 * unbind only has to null the fields and guard against a repeated call.
 */
package it.elnetro.deleat.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.elnetro.deleat.R;

public class OrderListFragment_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, so it shows whether the fields are still bound.
   */
  private OrderListFragment target;

  @UiThread
  public OrderListFragment_ViewBinding(OrderListFragment target, View source) {
    this.target = target;

    // The quoted description appears only in the error thrown when the view cannot be found or
    // cast.
    target.containerParent = Utils.findRequiredViewAsType(source, R.id.container_parent, "field 'containerParent'", LinearLayout.class);
    target.containerProgress = Utils.findRequiredViewAsType(source, R.id.container_progress, "field 'containerProgress'", RelativeLayout.class);
    target.containerPage = Utils.findRequiredViewAsType(source, R.id.container_page, "field 'containerPage'", RelativeLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.recyclerViewOrder = Utils.findRequiredViewAsType(source, R.id.recyclerView_order, "field 'recyclerViewOrder'", RecyclerView.class);
    target.containerEmpty = Utils.findRequiredViewAsType(source, R.id.container_empty, "field 'containerEmpty'", LinearLayout.class);
    target.emptyOrderTitle = Utils.findRequiredViewAsType(source, R.id.empty_order_title, "field 'emptyOrderTitle'", TextView.class);
    target.emptyOrderDescription = Utils.findRequiredViewAsType(source, R.id.empty_order_description, "field 'emptyOrderDescription'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderListFragment target = this.target;
    // A second unbind finds target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.containerParent = null;
    target.containerProgress = null;
    target.containerPage = null;
    target.refreshLayout = null;
    target.recyclerViewOrder = null;
    target.containerEmpty = null;
    target.emptyOrderTitle = null;
    target.emptyOrderDescription = null;
  }
}
