/*
 * Connects the view fields of TabInfoFragment to the views of its inflated layout, and releases
 * them again. The constructor looks up each layout id in the source view and assigns the result to
 * the matching field. unbind sets all those fields to null. ButterKnife.bind in TabInfoFragment
 * creates an instance, so each new view gets fresh lookups.
 */
package it.elnetro.deleat.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;

import it.elnetro.deleat.R;

public class TabInfoFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; a null value afterwards marks the bindings as cleared.
   */
  private TabInfoFragment target;

  public TabInfoFragment_ViewBinding(TabInfoFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException naming the field if the id is missing
    // from the layout or the view has another type, so the layout must contain every one of these
    // views.
    target.containerParent = Utils.findRequiredViewAsType(source, R.id.container_parent, "field 'containerParent'", LinearLayout.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appBarLayout'", AppBarLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.menuBack = Utils.findRequiredViewAsType(source, R.id.menu_back, "field 'menuBack'", ImageView.class);
    target.textViewTitle = Utils.findRequiredViewAsType(source, R.id.textView_title, "field 'textViewTitle'", TextView.class);
    target.containerProgress = Utils.findRequiredViewAsType(source, R.id.container_progress, "field 'containerProgress'", RelativeLayout.class);
    target.containerPage = Utils.findRequiredViewAsType(source, R.id.container_page, "field 'containerPage'", RelativeLayout.class);
    target.infoPhoto = Utils.findRequiredViewAsType(source, R.id.info_photo, "field 'infoPhoto'", ImageView.class);
    target.infoTitle = Utils.findRequiredViewAsType(source, R.id.info_title, "field 'infoTitle'", TextView.class);
    target.infoDescription = Utils.findRequiredViewAsType(source, R.id.info_description, "field 'infoDescription'", TextView.class);
  }

  @Override
  public void unbind() {
    TabInfoFragment target = this.target;
    // A second call to unbind fails here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.containerParent = null;
    target.appBarLayout = null;
    target.toolbar = null;
    target.menuBack = null;
    target.textViewTitle = null;
    target.containerProgress = null;
    target.containerPage = null;
    target.infoPhoto = null;
    target.infoTitle = null;
    target.infoDescription = null;
  }
}
