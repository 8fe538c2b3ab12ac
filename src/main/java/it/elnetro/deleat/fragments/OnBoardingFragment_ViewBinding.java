/*
 * Connects an OnBoardingFragment to its layout. The constructor stores the parent layout, the
 * tutorial list and the button in the fragment's fields, and sends debounced button taps to
 * onClickTutorial. unbind nulls those three fields, removes the click listener and rejects a
 * second call.
 */
package it.elnetro.deleat.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import it.elnetro.deleat.R;

public class OnBoardingFragment_ViewBinding implements Unbinder {
  private OnBoardingFragment target;

  /**
   * Kept so the button's listener, which captures the fragment, can be detached after the field is
   * nulled.
   */
  private View tutorialBtnView;

  @UiThread
  public OnBoardingFragment_ViewBinding(final OnBoardingFragment target, View source) {
    this.target = target;

    target.containerParent = Utils.findRequiredViewAsType(source, R.id.container_parent, "field 'containerParent'", RelativeLayout.class);
    target.recyclerViewTutorial = Utils.findRequiredViewAsType(source, R.id.recyclerView_tutorial, "field 'recyclerViewTutorial'", RecyclerView.class);
    View view;
    // A single lookup serves both the field and the click method. If the id is missing, this
    // throws and names both.
    view = Utils.findRequiredView(source, R.id.btn_tutorial, "field 'tutorialBtn' and method 'onClickTutorial'");
    target.tutorialBtn = Utils.castView(view, R.id.btn_tutorial, "field 'tutorialBtn'", Button.class);
    tutorialBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTutorial();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OnBoardingFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.containerParent = null;
    target.recyclerViewTutorial = null;
    target.tutorialBtn = null;

    tutorialBtnView.setOnClickListener(null);
    tutorialBtnView = null;
  }
}
