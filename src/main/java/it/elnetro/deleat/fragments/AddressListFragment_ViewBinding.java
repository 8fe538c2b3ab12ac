/*
 * Binds the views of an AddressListFragment's layout into that fragment's fields and routes taps
 * on the add-address button to its onClickAddAddress handler. The constructor performs every
 * lookup against the given root view. unbind later clears those fields and detaches the listener,
 * and may be called only once per binding.
 */
package it.elnetro.deleat.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import it.elnetro.deleat.R;

public class AddressListFragment_ViewBinding implements Unbinder {
  private AddressListFragment target;

  /**
   * Kept so that unbind can detach the click listener from the button view itself.
   */
  private View addAddressFabView;

  public AddressListFragment_ViewBinding(final AddressListFragment target, View source) {
    this.target = target;

    View view;
    target.containerParent = Utils.findRequiredViewAsType(source, R.id.container_parent, "field 'containerParent'", LinearLayout.class);
    target.containerProgress = Utils.findRequiredViewAsType(source, R.id.container_progress, "field 'containerProgress'", RelativeLayout.class);
    target.containerPage = Utils.findRequiredViewAsType(source, R.id.container_page, "field 'containerPage'", RelativeLayout.class);
    target.recyclerViewAddress = Utils.findRequiredViewAsType(source, R.id.recyclerView_address, "field 'recyclerViewAddress'", RecyclerView.class);
    // Fetched as a plain View first because it serves as both a field and a click target.
    view = Utils.findRequiredView(source, R.id.fab_add_address, "field 'addAddressFab' and method 'onClickAddAddress'");
    target.addAddressFab = Utils.castView(view, R.id.fab_add_address, "field 'addAddressFab'", FloatingActionButton.class);
    addAddressFabView = view;
    // The debouncing listener drops rapid repeat taps, so the handler does not fire twice in a
    // row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickAddAddress();
      }
    });
    target.containerEmpty = Utils.findRequiredViewAsType(source, R.id.container_empty, "field 'containerEmpty'", LinearLayout.class);
    target.emptyAddressTitle = Utils.findRequiredViewAsType(source, R.id.empty_address_title, "field 'emptyAddressTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    AddressListFragment target = this.target;
    // A second unbind call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.containerParent = null;
    target.containerProgress = null;
    target.containerPage = null;
    target.recyclerViewAddress = null;
    target.addAddressFab = null;
    target.containerEmpty = null;
    target.emptyAddressTitle = null;

    // Removing the listener stops the anonymous listener, which holds the fragment, from calling
    // its handler after unbind.
    addAddressFabView.setOnClickListener(null);
    addAddressFabView = null;
  }
}
