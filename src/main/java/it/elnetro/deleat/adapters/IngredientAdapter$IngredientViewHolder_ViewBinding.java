/*
 * Looks up the five views of an ingredient row by resource id and stores them in the matching
 * fields of an IngredientAdapter.IngredientViewHolder. The constructor runs when the holder calls
 * ButterKnife.bind, and unbind clears those fields again.
 */
package it.elnetro.deleat.adapters;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.elnetro.deleat.R;

public class IngredientAdapter$IngredientViewHolder_ViewBinding implements Unbinder {
  private IngredientAdapter.IngredientViewHolder target;

  public IngredientAdapter$IngredientViewHolder_ViewBinding(IngredientAdapter.IngredientViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field if the id is missing from the
    // row layout or the view has another type. A layout change that breaks a field therefore fails
    // here, when the row is bound.
    target.container = Utils.findRequiredViewAsType(source, R.id.row_container, "field 'container'", LinearLayout.class);
    target.ingredientTitle = Utils.findRequiredViewAsType(source, R.id.ingredient_title, "field 'ingredientTitle'", TextView.class);
    target.ingredientPrice = Utils.findRequiredViewAsType(source, R.id.ingredient_price, "field 'ingredientPrice'", TextView.class);
    target.containerCheckBox = Utils.findRequiredViewAsType(source, R.id.container_checkBox, "field 'containerCheckBox'", RelativeLayout.class);
    target.checkBoxIngredient = Utils.findRequiredViewAsType(source, R.id.checkBox_ingredient, "field 'checkBoxIngredient'", CheckBox.class);
  }

  @Override
  public void unbind() {
    IngredientAdapter.IngredientViewHolder target = this.target;
    // this.target is cleared before the fields, so only the first unbind succeeds and a second
    // call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.ingredientTitle = null;
    target.ingredientPrice = null;
    target.containerCheckBox = null;
    target.checkBoxIngredient = null;
  }
}
