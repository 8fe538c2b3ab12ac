/*
 * Fills the three view fields of a CuisineTypeAdapter.ViewHolder from the item view and clears
 * them again on unbind. Each id is looked up with findRequiredViewAsType, so a layout missing any
 * of the three views fails at bind time instead of leaving a null field.
 */
package it.elnetro.deleat.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.imageview.ShapeableImageView;

import it.elnetro.deleat.R;

public class CuisineTypeAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CuisineTypeAdapter.ViewHolder target;

  @UiThread
  public CuisineTypeAdapter$ViewHolder_ViewBinding(CuisineTypeAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.containerCuisine = Utils.findRequiredViewAsType(source, R.id.container_cuisine, "field 'containerCuisine'", CardView.class);
    target.cuisineTypePhoto = Utils.findRequiredViewAsType(source, R.id.cuisine_type_photo, "field 'cuisineTypePhoto'", ShapeableImageView.class);
    target.cuisineTypeTitle = Utils.findRequiredViewAsType(source, R.id.cuisine_type_title, "field 'cuisineTypeTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CuisineTypeAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.containerCuisine = null;
    target.cuisineTypePhoto = null;
    target.cuisineTypeTitle = null;
  }
}
