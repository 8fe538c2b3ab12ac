/*
 * Connects a NotificationListFragment to its inflated layout. The constructor looks up every
 * required view by id and stores it in the fragment's fields. It also adds a debounced click
 * listener on the back image that calls onClickBack, and a checked-change listener on the switch
 * that passes the new state to onChangedSwitch. unbind undoes all of this: it nulls the fields,
 * detaches both listeners, and may be called once per binding.
 */
package it.elnetro.deleat.fragments;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.switchmaterial.SwitchMaterial;

import it.elnetro.deleat.R;

public class NotificationListFragment_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind. That makes it the marker of whether the bindings are still live, and a
   * second unbind call fails on it.
   */
  private NotificationListFragment target;

  /**
   * Kept apart from target.menuBack so the click listener can still be removed after unbind has
   * nulled the fragment's fields.
   */
  private View menuBackButtonView;

  private View switchNotificationView;

  @UiThread
  public NotificationListFragment_ViewBinding(final NotificationListFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type. The quoted string is only the description used in that error.
    target.containerParent = Utils.findRequiredViewAsType(source, R.id.container_parent, "field 'containerParent'", LinearLayout.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appBarLayout'", AppBarLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    View view;
    // One lookup serves both the field and the click method, so the description names both in case
    // the view is missing.
    view = Utils.findRequiredView(source, R.id.menu_back, "field 'menuBack' and method 'onClickBack'");
    target.menuBack = Utils.castView(view, R.id.menu_back, "field 'menuBack'", ImageView.class);
    menuBackButtonView = view;
    // The debouncing listener drops a second tap that arrives before the first has been handled,
    // so a quick double tap runs onClickBack only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
    target.textViewTitle = Utils.findRequiredViewAsType(source, R.id.textView_title, "field 'textViewTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.switch_notification, "field 'switchNotification' and method 'onChangedSwitch'");
    target.switchNotification = Utils.castView(view, R.id.switch_notification, "field 'switchNotification'", SwitchMaterial.class);
    switchNotificationView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onChangedSwitch(p1);
      }
    });
    target.containerProgress = Utils.findRequiredViewAsType(source, R.id.container_progress, "field 'containerProgress'", RelativeLayout.class);
    target.containerPage = Utils.findRequiredViewAsType(source, R.id.container_page, "field 'containerPage'", RelativeLayout.class);
    target.recyclerViewNotification = Utils.findRequiredViewAsType(source, R.id.recyclerView_notification, "field 'recyclerViewNotification'", RecyclerView.class);
    target.containerEmpty = Utils.findRequiredViewAsType(source, R.id.container_empty, "field 'containerEmpty'", LinearLayout.class);
    target.emptyNotificationTitle = Utils.findRequiredViewAsType(source, R.id.empty_notification_title, "field 'emptyNotificationTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field is nulled before clearing, so a repeated call
    // reaches the throw instead of clearing twice.
    NotificationListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.containerParent = null;
    target.appBarLayout = null;
    target.toolbar = null;
    target.menuBack = null;
    target.textViewTitle = null;
    target.switchNotification = null;
    target.containerProgress = null;
    target.containerPage = null;
    target.recyclerViewNotification = null;
    target.containerEmpty = null;
    target.emptyNotificationTitle = null;

    // The anonymous listeners capture the fragment, so detaching them stops the views from keeping
    // it reachable after unbind.
    menuBackButtonView.setOnClickListener(null);
    menuBackButtonView = null;
    ((CompoundButton) switchNotificationView).setOnCheckedChangeListener(null);
    switchNotificationView = null;
  }
}
