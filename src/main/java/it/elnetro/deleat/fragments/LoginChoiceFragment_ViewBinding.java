/*
 * Binds LoginChoiceFragment's six view fields to views in its inflated layout and connects four of
 * them to the fragment's click handlers: the Facebook, Google and email buttons and the terms
 * text. Each clickable view is also kept in a field of its own so unbind can remove its listener
 * after nulling the fragment's references. unbind can run only once, since a second call finds
 * target null and throws.
 */
package it.elnetro.deleat.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import it.elnetro.deleat.R;

public class LoginChoiceFragment_ViewBinding implements Unbinder {
  private LoginChoiceFragment target;

  /**
   * One such field exists for each clickable view. These fields are the only references unbind has
   * left for detaching listeners once the fragment's own fields are cleared.
   */
  private View loginFbBtnView;

  private View loginGoogleBtnView;

  private View loginEmailBtnView;

  private View textViewTermsConditionsView;

  public LoginChoiceFragment_ViewBinding(final LoginChoiceFragment target, View source) {
    this.target = target;

    // Reused for each clickable view in turn. Each one is copied into its own field before the
    // variable is reassigned.
    View view;
    target.containerParent = Utils.findRequiredViewAsType(source, R.id.container_parent, "field 'containerParent'", LinearLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_login_fb, "field 'loginFbBtn' and method 'onLoginFb'");
    target.loginFbBtn = Utils.castView(view, R.id.btn_login_fb, "field 'loginFbBtn'", Button.class);
    loginFbBtnView = view;
    // ButterKnife's debouncing listener filters rapid repeat clicks before calling the fragment's
    // handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onLoginFb();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login_google, "field 'loginGoogleBtn' and method 'onLoginGoogle'");
    target.loginGoogleBtn = Utils.castView(view, R.id.btn_login_google, "field 'loginGoogleBtn'", Button.class);
    loginGoogleBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onLoginGoogle();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login_email, "field 'loginEmailBtn' and method 'onLoginEmail'");
    target.loginEmailBtn = Utils.castView(view, R.id.btn_login_email, "field 'loginEmailBtn'", Button.class);
    loginEmailBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onLoginEmail();
      }
    });
    // The terms TextView is bound as a clickable view here, which is how taps reach
    // onClickTermsConditions.
    view = Utils.findRequiredView(source, R.id.textView_terms_conditions, "field 'textViewTermsConditions' and method 'onClickTermsConditions'");
    target.textViewTermsConditions = Utils.castView(view, R.id.textView_terms_conditions, "field 'textViewTermsConditions'", TextView.class);
    textViewTermsConditionsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickTermsConditions();
      }
    });
  }

  @Override
  public void unbind() {
    LoginChoiceFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so a repeated unbind call fails the null check above instead of dereferencing
    // views that have already been nulled.
    this.target = null;

    target.containerParent = null;
    target.refreshLayout = null;
    target.loginFbBtn = null;
    target.loginGoogleBtn = null;
    target.loginEmailBtn = null;
    target.textViewTermsConditions = null;

    // Listeners are removed from the views themselves, so the views no longer call back into the
    // fragment after unbinding.
    loginFbBtnView.setOnClickListener(null);
    loginFbBtnView = null;
    loginGoogleBtnView.setOnClickListener(null);
    loginGoogleBtnView = null;
    loginEmailBtnView.setOnClickListener(null);
    loginEmailBtnView = null;
    textViewTermsConditionsView.setOnClickListener(null);
    textViewTermsConditionsView = null;
  }
}
