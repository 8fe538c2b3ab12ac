/*
 * Connects the view fields of TabOrderFragment, including its TabLayout and ViewPager, to the
 * views of the inflated layout, and clears them on unbind. The constructor assigns each field from
 * its layout id. unbind nulls them and drops the target.
 */
package it.elnetro.deleat.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import it.elnetro.deleat.R;

public class TabOrderFragment_ViewBinding implements Unbinder {
  private TabOrderFragment target;

  public TabOrderFragment_ViewBinding(TabOrderFragment target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the field if the id is absent or the view
    // has a different type.
    target.containerParent = Utils.findRequiredViewAsType(source, R.id.container_parent, "field 'containerParent'", LinearLayout.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appBarLayout'", AppBarLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.menuBack = Utils.findRequiredViewAsType(source, R.id.menu_back, "field 'menuBack'", ImageView.class);
    target.textViewTitle = Utils.findRequiredViewAsType(source, R.id.textView_title, "field 'textViewTitle'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabs_order, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    TabOrderFragment target = this.target;
    // Unbinding twice fails here, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.containerParent = null;
    target.appBarLayout = null;
    target.toolbar = null;
    target.menuBack = null;
    target.textViewTitle = null;
    target.tabLayout = null;
    target.viewPager = null;
  }
}
