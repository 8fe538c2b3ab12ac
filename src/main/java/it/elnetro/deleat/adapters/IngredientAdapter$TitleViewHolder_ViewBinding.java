/*
 * Binds the title row's text view, action container and action button to an
 * IngredientAdapter.TitleViewHolder by resource id, and sets them back to null on unbind.
 */
package it.elnetro.deleat.adapters;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.elnetro.deleat.R;

public class IngredientAdapter$TitleViewHolder_ViewBinding implements Unbinder {
  private IngredientAdapter.TitleViewHolder target;

  public IngredientAdapter$TitleViewHolder_ViewBinding(IngredientAdapter.TitleViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws at bind time if its id is absent or the view is not of the requested
    // class.
    target.textViewTitle = Utils.findRequiredViewAsType(source, R.id.textView_title, "field 'textViewTitle'", TextView.class);
    target.containerAction = Utils.findRequiredViewAsType(source, R.id.container_action, "field 'containerAction'", RelativeLayout.class);
    target.actionBtn = Utils.findRequiredViewAsType(source, R.id.btn_action, "field 'actionBtn'", TextView.class);
  }

  @Override
  public void unbind() {
    IngredientAdapter.TitleViewHolder target = this.target;
    // A second unbind finds target null and throws instead of repeating the clearing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewTitle = null;
    target.containerAction = null;
    target.actionBtn = null;
  }
}
