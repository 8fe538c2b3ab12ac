/*
 * Fills the one title field of a FullHomeAdapter.TitleViewHolder from its row view when the holder
 * calls ButterKnife.bind, and nulls it on unbind; a second unbind throws because the target is
 * cleared first.
 */
package it.elnetro.deleat.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.elnetro.deleat.R;

public class FullHomeAdapter$TitleViewHolder_ViewBinding implements Unbinder {
  private FullHomeAdapter.TitleViewHolder target;

  public FullHomeAdapter$TitleViewHolder_ViewBinding(FullHomeAdapter.TitleViewHolder target,
      View source) {
    this.target = target;

    target.textViewTitle = Utils.findRequiredViewAsType(source, R.id.textView_title, "field 'textViewTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    FullHomeAdapter.TitleViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewTitle = null;
  }
}
