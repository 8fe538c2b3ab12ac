/*
 * Binds SearchFragment's view fields and its order-button click by resource id, then clears them
 * in unbind. The constructor fills each annotated field from the inflated view and throws if an id
 * is missing or the view has the wrong type. It also keeps the button so unbind can detach its
 * listener.
 */
package it.elnetro.deleat.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import it.elnetro.deleat.R;

public class SearchFragment_ViewBinding implements Unbinder {
  private SearchFragment target;

  private View btnOrderView;

  /**
   * Runs on the UI thread; target is kept so unbind clears the same fragment it filled.
   */
  @UiThread
  public SearchFragment_ViewBinding(final SearchFragment target, View source) {
    this.target = target;

    target.containerParent = Utils.findRequiredViewAsType(source, R.id.container_parent, "field 'containerParent'", LinearLayout.class);
    target.editTextSearch = Utils.findRequiredViewAsType(source, R.id.editText_search, "field 'editTextSearch'", EditText.class);
    target.progressBarSearch = Utils.findRequiredViewAsType(source, R.id.progress_bar_search, "field 'progressBarSearch'", ProgressBar.class);
    target.recyclerViewSearch = Utils.findRequiredViewAsType(source, R.id.recyclerView_search, "field 'recyclerViewSearch'", RecyclerView.class);
    target.containerOrder = Utils.findRequiredViewAsType(source, R.id.container_order, "field 'containerOrder'", LinearLayout.class);
    target.containerFreeOrder = Utils.findRequiredViewAsType(source, R.id.container_free_order, "field 'containerFreeOrder'", LinearLayout.class);
    target.textViewFreeOrder = Utils.findRequiredViewAsType(source, R.id.textView_free_order, "field 'textViewFreeOrder'", TextView.class);
    target.progressBarOrder = Utils.findRequiredViewAsType(source, R.id.progress_bar_order, "field 'progressBarOrder'", ProgressBar.class);
    target.textViewTotal = Utils.findRequiredViewAsType(source, R.id.textView_total, "field 'textViewTotal'", TextView.class);
    target.textViewOrder = Utils.findRequiredViewAsType(source, R.id.textView_order, "field 'textViewOrder'", TextView.class);
    // Kept in a field so unbind can remove its listener; DebouncingOnClickListener drops a click
    // that comes too soon after another, so a quick double tap calls onClickOrder once.
    btnOrderView = Utils.findRequiredView(source, R.id.btn_order, "method 'onClickOrder'");
    btnOrderView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOrder();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchFragment target = this.target;
    // A second unbind throws, because the first already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the destroyed view hierarchy; they
    // must not be used until bound again.
    target.containerParent = null;
    target.editTextSearch = null;
    target.progressBarSearch = null;
    target.recyclerViewSearch = null;
    target.containerOrder = null;
    target.containerFreeOrder = null;
    target.textViewFreeOrder = null;
    target.progressBarOrder = null;
    target.textViewTotal = null;
    target.textViewOrder = null;

    btnOrderView.setOnClickListener(null);
    btnOrderView = null;
  }
}
