/*
 * Assigns the eight view fields of a DetailDishAdapter.ViewHolder from an item view and nulls them
 * all on unbind. Six lookups are required and fail at once if the inflated layout lacks the id.
 * containerSeeAll and containerContent use the optional lookup, so a layout without those ids
 * leaves them null, and DetailDishAdapter checks for that before touching them.
 */
package it.elnetro.deleat.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.imageview.ShapeableImageView;

import it.elnetro.deleat.R;

public class DetailDishAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DetailDishAdapter.ViewHolder target;

  @UiThread
  public DetailDishAdapter$ViewHolder_ViewBinding(DetailDishAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.container = Utils.findRequiredViewAsType(source, R.id.row_container, "field 'container'", LinearLayout.class);
    target.containerDish = Utils.findRequiredViewAsType(source, R.id.container_dish, "field 'containerDish'", CardView.class);
    // May be null, as may containerContent below; every use in the adapter is guarded.
    target.containerSeeAll = Utils.findOptionalViewAsType(source, R.id.container_see_all, "field 'containerSeeAll'", LinearLayout.class);
    target.containerContent = Utils.findOptionalViewAsType(source, R.id.container_content, "field 'containerContent'", LinearLayout.class);
    target.dishPhoto = Utils.findRequiredViewAsType(source, R.id.dish_photo, "field 'dishPhoto'", ShapeableImageView.class);
    target.plusBtn = Utils.findRequiredViewAsType(source, R.id.btn_plus, "field 'plusBtn'", LinearLayout.class);
    target.dishTitle = Utils.findRequiredViewAsType(source, R.id.dish_title, "field 'dishTitle'", TextView.class);
    target.dishPrice = Utils.findRequiredViewAsType(source, R.id.dish_price, "field 'dishPrice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailDishAdapter.ViewHolder target = this.target;
    // target is cleared before the fields are nulled, so a repeated call throws instead of
    // silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.containerDish = null;
    target.containerSeeAll = null;
    target.containerContent = null;
    target.dishPhoto = null;
    target.plusBtn = null;
    target.dishTitle = null;
    target.dishPrice = null;
  }
}
