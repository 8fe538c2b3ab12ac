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

  private View view7f08007d;

  private View view7f08007e;

  private View view7f08007c;

  private View view7f0802bd;

  public LoginChoiceFragment_ViewBinding(final LoginChoiceFragment target, View source) {
    this.target = target;

    View view;
    target.containerParent = Utils.findRequiredViewAsType(source, R.id.container_parent, "field 'containerParent'", LinearLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_login_fb, "field 'loginFbBtn' and method 'onLoginFb'");
    target.loginFbBtn = Utils.castView(view, R.id.btn_login_fb, "field 'loginFbBtn'", Button.class);
    view7f08007d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onLoginFb();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login_google, "field 'loginGoogleBtn' and method 'onLoginGoogle'");
    target.loginGoogleBtn = Utils.castView(view, R.id.btn_login_google, "field 'loginGoogleBtn'", Button.class);
    view7f08007e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onLoginGoogle();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login_email, "field 'loginEmailBtn' and method 'onLoginEmail'");
    target.loginEmailBtn = Utils.castView(view, R.id.btn_login_email, "field 'loginEmailBtn'", Button.class);
    view7f08007c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onLoginEmail();
      }
    });
    view = Utils.findRequiredView(source, R.id.textView_terms_conditions, "field 'textViewTermsConditions' and method 'onClickTermsConditions'");
    target.textViewTermsConditions = Utils.castView(view, R.id.textView_terms_conditions, "field 'textViewTermsConditions'", TextView.class);
    view7f0802bd = view;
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
    this.target = null;

    target.containerParent = null;
    target.refreshLayout = null;
    target.loginFbBtn = null;
    target.loginGoogleBtn = null;
    target.loginEmailBtn = null;
    target.textViewTermsConditions = null;

    view7f08007d.setOnClickListener(null);
    view7f08007d = null;
    view7f08007e.setOnClickListener(null);
    view7f08007e = null;
    view7f08007c.setOnClickListener(null);
    view7f08007c = null;
    view7f0802bd.setOnClickListener(null);
    view7f0802bd = null;
  }
}
