/*
 * Binds the card container, photo and title of a HomeAdapter.CuisineTypeViewHolder from its row
 * view, and clears them on unbind, which throws if called twice because the target is dropped
 * first. Unlike the full-home variant there is no tag field, and the container is looked up by
 * container_cuisine as a CardView.
 */
package it.elnetro.deleat.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.elnetro.deleat.R;

public class HomeAdapter$CuisineTypeViewHolder_ViewBinding implements Unbinder {
  private HomeAdapter.CuisineTypeViewHolder target;

  public HomeAdapter$CuisineTypeViewHolder_ViewBinding(HomeAdapter.CuisineTypeViewHolder target,
      View source) {
    this.target = target;

    target.containerCuisine = Utils.findRequiredViewAsType(source, R.id.container_cuisine, "field 'containerCuisine'", CardView.class);
    target.cuisineTypePhoto = Utils.findRequiredViewAsType(source, R.id.cuisine_type_photo, "field 'cuisineTypePhoto'", ImageView.class);
    target.cuisineTypeTitle = Utils.findRequiredViewAsType(source, R.id.cuisine_type_title, "field 'cuisineTypeTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    HomeAdapter.CuisineTypeViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.containerCuisine = null;
    target.cuisineTypePhoto = null;
    target.cuisineTypeTitle = null;
  }
}
