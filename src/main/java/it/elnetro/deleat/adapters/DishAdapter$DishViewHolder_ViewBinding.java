/*
 * Wires the DishViewHolder's public view fields to the views found by id inside one inflated dish
 * row, and releases them later. The constructor fills every field at once from the row's root
 * view. unbind then nulls the same fields and drops the holder reference, so each must be used
 * once, in that order, on the UI thread.
 */
package it.elnetro.deleat.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.imageview.ShapeableImageView;

import it.elnetro.deleat.R;

public class DishAdapter$DishViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled here; unbind sets it to null, which is how a second unbind call
   * is detected.
   */
  private DishAdapter.DishViewHolder target;

  @UiThread
  public DishAdapter$DishViewHolder_ViewBinding(DishAdapter.DishViewHolder target, View source) {
    this.target = target;

    // Each lookup is required: if the id is missing from the row, or the view there has another
    // class, the library call throws instead of leaving the field null.
    target.container = Utils.findRequiredViewAsType(source, R.id.row_container, "field 'container'", RelativeLayout.class);
    target.dishPhoto = Utils.findRequiredViewAsType(source, R.id.dish_photo, "field 'dishPhoto'", ShapeableImageView.class);
    target.plusBtn = Utils.findRequiredViewAsType(source, R.id.btn_plus, "field 'plusBtn'", LinearLayout.class);
    target.containerQuantity = Utils.findRequiredViewAsType(source, R.id.container_quantity, "field 'containerQuantity'", LinearLayout.class);
    target.dishQuantity = Utils.findRequiredViewAsType(source, R.id.dish_quantity, "field 'dishQuantity'", TextView.class);
    target.dishTitle = Utils.findRequiredViewAsType(source, R.id.dish_title, "field 'dishTitle'", TextView.class);
    target.dishDescription = Utils.findRequiredViewAsType(source, R.id.dish_description, "field 'dishDescription'", TextView.class);
    target.dishPrice = Utils.findRequiredViewAsType(source, R.id.dish_price, "field 'dishPrice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DishAdapter.DishViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field lets the holder drop its references to the row's views.
    target.container = null;
    target.dishPhoto = null;
    target.plusBtn = null;
    target.containerQuantity = null;
    target.dishQuantity = null;
    target.dishTitle = null;
    target.dishDescription = null;
    target.dishPrice = null;
  }
}
