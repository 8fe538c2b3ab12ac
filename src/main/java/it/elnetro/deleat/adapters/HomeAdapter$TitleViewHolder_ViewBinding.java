/*
 * Binds the single title view of a HomeAdapter.TitleViewHolder from the title_item row and nulls
 * it on unbind; a repeated unbind throws because the target is cleared first.
 */
package it.elnetro.deleat.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.elnetro.deleat.R;

public class HomeAdapter$TitleViewHolder_ViewBinding implements Unbinder {
  private HomeAdapter.TitleViewHolder target;

  public HomeAdapter$TitleViewHolder_ViewBinding(HomeAdapter.TitleViewHolder target, View source) {
    this.target = target;

    target.textViewTitle = Utils.findRequiredViewAsType(source, R.id.textView_title, "field 'textViewTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    HomeAdapter.TitleViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewTitle = null;
  }
}
