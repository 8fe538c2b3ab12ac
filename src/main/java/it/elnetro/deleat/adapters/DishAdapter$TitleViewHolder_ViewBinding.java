/*
 * Binds and later clears the single title text view of DishAdapter's TitleViewHolder. The lookup
 * throws if the row lacks a TextView with that id. unbind may run only once, since a second call
 * finds the target already null and throws.
 */
package it.elnetro.deleat.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.elnetro.deleat.R;

public class DishAdapter$TitleViewHolder_ViewBinding implements Unbinder {
  private DishAdapter.TitleViewHolder target;

  @UiThread
  public DishAdapter$TitleViewHolder_ViewBinding(DishAdapter.TitleViewHolder target, View source) {
    this.target = target;

    target.textViewTitle = Utils.findRequiredViewAsType(source, R.id.textView_title, "field 'textViewTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DishAdapter.TitleViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewTitle = null;
  }
}
