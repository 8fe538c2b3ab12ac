/*
 * Wires the four row views of a full cuisine-type row into a FullHomeAdapter.CuisineTypeViewHolder
 * and later clears them. ButterKnife.bind in the holder's constructor finds this class from the
 * holder's name and calls this constructor, which looks each view up by id in the row. unbind
 * drops its target before nulling the fields, so a second unbind throws.
 */
package it.elnetro.deleat.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.elnetro.deleat.R;

public class FullHomeAdapter$CuisineTypeViewHolder_ViewBinding implements Unbinder {
  private FullHomeAdapter.CuisineTypeViewHolder target;

  public FullHomeAdapter$CuisineTypeViewHolder_ViewBinding(FullHomeAdapter.CuisineTypeViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is missing from the inflated
    // layout or belongs to a view of another type.
    target.containerCuisine = Utils.findRequiredViewAsType(source, R.id.row_container, "field 'containerCuisine'", LinearLayout.class);
    target.cuisineTypePhoto = Utils.findRequiredViewAsType(source, R.id.cuisine_type_photo, "field 'cuisineTypePhoto'", ImageView.class);
    target.cuisineTypeTitle = Utils.findRequiredViewAsType(source, R.id.cuisine_type_title, "field 'cuisineTypeTitle'", TextView.class);
    target.cuisineTypeTag = Utils.findRequiredViewAsType(source, R.id.cuisine_type_tag, "field 'cuisineTypeTag'", TextView.class);
  }

  @Override
  public void unbind() {
    FullHomeAdapter.CuisineTypeViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.containerCuisine = null;
    target.cuisineTypePhoto = null;
    target.cuisineTypeTitle = null;
    target.cuisineTypeTag = null;
  }
}
