/*
 * Implements ButterKnife's Unbinder for SimpleItemAdapter.ViewHolder: the constructor looks up the
 * card and photo views by id in the row view and stores them in the holder's fields, and unbind()
 * clears them. findRequiredViewAsType throws when a view with the id is absent or has another
 * type, so the layout must contain both.
 */
package it.elnetro.deleat.adapters;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.elnetro.deleat.R;

public class SimpleItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SimpleItemAdapter.ViewHolder target;

  @UiThread
  public SimpleItemAdapter$ViewHolder_ViewBinding(SimpleItemAdapter.ViewHolder target, View source) {
    this.target = target;

    target.containerCard = Utils.findRequiredViewAsType(source, R.id.container_card, "field 'containerCard'", CardView.class);
    target.simpleItemPhoto = Utils.findRequiredViewAsType(source, R.id.simple_item_photo, "field 'simpleItemPhoto'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SimpleItemAdapter.ViewHolder target = this.target;
    // unbind() works only once, because target is nulled below and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.containerCard = null;
    target.simpleItemPhoto = null;
  }
}
