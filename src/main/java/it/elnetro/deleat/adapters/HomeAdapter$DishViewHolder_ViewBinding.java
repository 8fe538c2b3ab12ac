/*
 * Binds the card, photo and title of a HomeAdapter.DishViewHolder when the holder calls
 * ButterKnife.bind, and nulls them on unbind. The ids match those in the full-home dish binding,
 * since both adapters inflate dish_item. A second unbind throws.
 */
package it.elnetro.deleat.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.elnetro.deleat.R;

public class HomeAdapter$DishViewHolder_ViewBinding implements Unbinder {
  private HomeAdapter.DishViewHolder target;

  public HomeAdapter$DishViewHolder_ViewBinding(HomeAdapter.DishViewHolder target, View source) {
    this.target = target;

    // A missing id, or a view of another type, stops binding with an exception naming the field.
    target.containerDish = Utils.findRequiredViewAsType(source, R.id.container_dish, "field 'containerDish'", CardView.class);
    target.dishPhoto = Utils.findRequiredViewAsType(source, R.id.dish_photo, "field 'dishPhoto'", ImageView.class);
    target.dishTitle = Utils.findRequiredViewAsType(source, R.id.dish_title, "field 'dishTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    HomeAdapter.DishViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.containerDish = null;
    target.dishPhoto = null;
    target.dishTitle = null;
  }
}
