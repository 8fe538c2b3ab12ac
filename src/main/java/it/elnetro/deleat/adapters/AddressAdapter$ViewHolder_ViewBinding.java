/*
 * Fills the four view fields of an address row holder by resource id, failing when a required view
 * is missing or has another type. unbind nulls them again so the holder stops referencing the row
 * views.
 */
package it.elnetro.deleat.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.elnetro.deleat.R;

public class AddressAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AddressAdapter.ViewHolder target;

  public AddressAdapter$ViewHolder_ViewBinding(AddressAdapter.ViewHolder target, View source) {
    this.target = target;

    target.container = Utils.findRequiredViewAsType(source, R.id.row_container, "field 'container'", LinearLayout.class);
    target.addressName = Utils.findRequiredViewAsType(source, R.id.address_name, "field 'addressName'", TextView.class);
    target.addressComplete = Utils.findRequiredViewAsType(source, R.id.address_complete, "field 'addressComplete'", TextView.class);
    target.editBtn = Utils.findRequiredViewAsType(source, R.id.btn_edit, "field 'editBtn'", TextView.class);
  }

  @Override
  public void unbind() {
    AddressAdapter.ViewHolder target = this.target;
    // A second unbind is rejected because the first call already nulled the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.addressName = null;
    target.addressComplete = null;
    target.editBtn = null;
  }
}
