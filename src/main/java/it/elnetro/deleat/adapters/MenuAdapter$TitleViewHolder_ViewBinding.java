/*
 * Binds the container and title text of a MenuAdapter.TitleViewHolder from the section title
 * layout. unbind clears both fields, so the holder no longer references the views.
 */
package it.elnetro.deleat.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.elnetro.deleat.R;

public class MenuAdapter$TitleViewHolder_ViewBinding implements Unbinder {
  private MenuAdapter.TitleViewHolder target;

  public MenuAdapter$TitleViewHolder_ViewBinding(MenuAdapter.TitleViewHolder target, View source) {
    this.target = target;

    target.container = Utils.findRequiredViewAsType(source, R.id.row_container, "field 'container'", LinearLayout.class);
    target.textViewTitle = Utils.findRequiredViewAsType(source, R.id.textView_title, "field 'textViewTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    MenuAdapter.TitleViewHolder target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.textViewTitle = null;
  }
}
