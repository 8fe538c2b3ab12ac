/*
 * Implements ButterKnife's Unbinder for TakeawayAdapter.ViewHolder: the constructor finds the row
 * container, address text and checkbox by id in the row view and assigns them to the holder, and
 * unbind() sets them back to null. findRequiredViewAsType throws when an id is absent from the
 * layout or names a view of another type, so restaurant_item must define all three.
 */
package it.elnetro.deleat.adapters;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.elnetro.deleat.R;

public class TakeawayAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TakeawayAdapter.ViewHolder target;

  @UiThread
  public TakeawayAdapter$ViewHolder_ViewBinding(TakeawayAdapter.ViewHolder target, View source) {
    this.target = target;

    target.container = Utils.findRequiredViewAsType(source, R.id.row_container, "field 'container'", LinearLayout.class);
    target.restaurantAddress = Utils.findRequiredViewAsType(source, R.id.restaurant_address, "field 'restaurantAddress'", TextView.class);
    target.checkBoxRestaurant = Utils.findRequiredViewAsType(source, R.id.checkBox_restaurant, "field 'checkBoxRestaurant'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TakeawayAdapter.ViewHolder target = this.target;
    // A second unbind() call throws here, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.restaurantAddress = null;
    target.checkBoxRestaurant = null;
  }
}
