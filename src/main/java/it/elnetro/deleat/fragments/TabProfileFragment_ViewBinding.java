/*
 * Connects a TabProfileFragment to the views of its inflated layout. The constructor looks up six
 * views in the source view by id and stores each one, cast to its expected type, in the matching
 * fragment field. unbind later clears those same fields. The constructor must run first, and
 * unbind may run once; a second unbind call throws.
 */
package it.elnetro.deleat.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;

import it.elnetro.deleat.R;

public class TabProfileFragment_ViewBinding implements Unbinder {
  private TabProfileFragment target;

  public TabProfileFragment_ViewBinding(TabProfileFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field in its message, if the id is absent or the
    // view has another type. A layout missing any of these views therefore fails here instead of
    // leaving a null field behind.
    target.containerParent = Utils.findRequiredViewAsType(source, R.id.container_parent, "field 'containerParent'", LinearLayout.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appBarLayout'", AppBarLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.menuBack = Utils.findRequiredViewAsType(source, R.id.menu_back, "field 'menuBack'", ImageView.class);
    target.textViewTitle = Utils.findRequiredViewAsType(source, R.id.textView_title, "field 'textViewTitle'", TextView.class);
    target.recyclerViewMenu = Utils.findRequiredViewAsType(source, R.id.recyclerView_menu, "field 'recyclerViewMenu'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    TabProfileFragment target = this.target;
    // The target is copied to a local and this.target is nulled before the fields are cleared.
    // That makes unbind one-shot: a repeated call finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.containerParent = null;
    target.appBarLayout = null;
    target.toolbar = null;
    target.menuBack = null;
    target.textViewTitle = null;
    target.recyclerViewMenu = null;
  }
}
