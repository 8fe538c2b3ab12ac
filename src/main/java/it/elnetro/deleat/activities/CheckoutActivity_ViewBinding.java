/*
 * Links CheckoutActivity's views and click handlers for ButterKnife and later releases them. The
 * constructor finds each required view under a root, stores it in the activity's fields, and
 * routes taps on the back and action views to onClickBack and onClickAction. unbind nulls those
 * fields and detaches both listeners, and it may run only once per binder.
 */
package it.elnetro.deleat.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;

import it.elnetro.deleat.R;
import it.elnetro.deleat.graphics.CustomInsetsLayout;

public class CheckoutActivity_ViewBinding implements Unbinder {
  private CheckoutActivity target;

  /**
   * Kept so that unbind can remove the listener set on the back view.
   */
  private View menuBackView;

  private View menuActionView;

  @UiThread
  public CheckoutActivity_ViewBinding(CheckoutActivity target) {
    // Uses the window's decor view as the root, so each id is searched across the whole activity
    // layout; the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CheckoutActivity_ViewBinding(final CheckoutActivity target, View source) {
    this.target = target;

    View view;
    // Throws if a view with this id is missing or has another type, so activity_checkout must
    // contain all seven bound views.
    target.containerRoot = Utils.findRequiredViewAsType(source, R.id.container_root, "field 'containerRoot'", CustomInsetsLayout.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appBarLayout'", AppBarLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.menu_back, "field 'menuBack' and method 'onClickBack'");
    target.menuBack = Utils.castView(view, R.id.menu_back, "field 'menuBack'", ImageView.class);
    menuBackView = view;
    // The debouncing listener ignores a tap that arrives right after one it has just handled, so a
    // double tap does not go back twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
    target.textViewTitle = Utils.findRequiredViewAsType(source, R.id.textView_title, "field 'textViewTitle'", TextView.class);
    target.containerAction = Utils.findRequiredViewAsType(source, R.id.container_action, "field 'containerAction'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.menu_action, "field 'menuAction' and method 'onClickAction'");
    target.menuAction = Utils.castView(view, R.id.menu_action, "field 'menuAction'", ImageView.class);
    menuActionView = view;
    // The same debouncing keeps a quick double tap on the action from opening two clear-cart
    // dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAction();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckoutActivity target = this.target;
    // target is cleared by the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.containerRoot = null;
    target.appBarLayout = null;
    target.toolbar = null;
    target.menuBack = null;
    target.textViewTitle = null;
    target.containerAction = null;
    target.menuAction = null;

    // Removing the listeners drops the views' references to the anonymous listeners, which capture
    // the activity.
    menuBackView.setOnClickListener(null);
    menuBackView = null;
    menuActionView.setOnClickListener(null);
    menuActionView = null;
  }
}
