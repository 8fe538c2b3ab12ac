/*
 * Connects a CouponListFragment to the views of its inflated layout and later disconnects it. The
 * constructor finds each required view by id under the source view and stores it in the fragment's
 * field; it fails at once if a view is missing or has the wrong type. The add-coupon button also
 * gets a click listener that calls the fragment's onClickAddCoupon. unbind clears every field and
 * the listener, and it can succeed only once.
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
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import it.elnetro.deleat.R;

public class CouponListFragment_ViewBinding implements Unbinder {
  private CouponListFragment target;

  /**
   * Kept here, apart from target.addCouponFab, so that unbind can still reach the button to remove
   * its listener after the fragment's field has been nulled.
   */
  private View addCouponFabView;

  @UiThread
  public CouponListFragment_ViewBinding(final CouponListFragment target, View source) {
    this.target = target;

    View view;
    target.containerParent = Utils.findRequiredViewAsType(source, R.id.container_parent, "field 'containerParent'", LinearLayout.class);
    target.containerProgress = Utils.findRequiredViewAsType(source, R.id.container_progress, "field 'containerProgress'", RelativeLayout.class);
    target.containerPage = Utils.findRequiredViewAsType(source, R.id.container_page, "field 'containerPage'", RelativeLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.recyclerViewCoupon = Utils.findRequiredViewAsType(source, R.id.recyclerView_coupon, "field 'recyclerViewCoupon'", RecyclerView.class);
    // Lookup and cast are split so the same view gets both the field and the click listener. The
    // description names both, so a failure message shows everything that depended on this id.
    view = Utils.findRequiredView(source, R.id.fab_add_coupon, "field 'addCouponFab' and method 'onClickAddCoupon'");
    target.addCouponFab = Utils.castView(view, R.id.fab_add_coupon, "field 'addCouponFab'", FloatingActionButton.class);
    addCouponFabView = view;
    // The anonymous listener captures target, so the view holds a reference to the fragment until
    // unbind removes the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAddCoupon();
      }
    });
    target.containerEmpty = Utils.findRequiredViewAsType(source, R.id.container_empty, "field 'containerEmpty'", LinearLayout.class);
    target.emptyCouponTitle = Utils.findRequiredViewAsType(source, R.id.empty_coupon_title, "field 'emptyCouponTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponListFragment target = this.target;
    // A second unbind call throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.containerParent = null;
    target.containerProgress = null;
    target.containerPage = null;
    target.refreshLayout = null;
    target.recyclerViewCoupon = null;
    target.addCouponFab = null;
    target.containerEmpty = null;
    target.emptyCouponTitle = null;

    // Detaching the listener drops the view's reference to the fragment through the anonymous
    // listener.
    addCouponFabView.setOnClickListener(null);
    addCouponFabView = null;
  }
}
