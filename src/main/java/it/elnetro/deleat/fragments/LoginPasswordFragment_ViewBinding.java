/*
 * Binds LoginPasswordFragment's five view fields and routes taps on the forgot-password and login
 * buttons to onForgotPassword and onClickLogin. Each button uses a debouncing listener, so a burst
 * of taps triggers one call. unbind clears the fields and both listeners and may run only once.
 */
package it.elnetro.deleat.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

import it.elnetro.deleat.R;

public class LoginPasswordFragment_ViewBinding implements Unbinder {
  private LoginPasswordFragment target;

  /**
   * Each clickable view is kept in its own field so unbind can detach exactly the listener set
   * here, even though the fragment's own fields are nulled first.
   */
  private View forgotPasswordBtnView;

  private View loginBtnView;

  public LoginPasswordFragment_ViewBinding(final LoginPasswordFragment target, View source) {
    this.target = target;

    View view;
    target.containerParent = Utils.findRequiredViewAsType(source, R.id.container_parent, "field 'containerParent'", LinearLayout.class);
    target.inputLayoutPassword = Utils.findRequiredViewAsType(source, R.id.inputLayout_password, "field 'inputLayoutPassword'", TextInputLayout.class);
    target.editTextPassword = Utils.findRequiredViewAsType(source, R.id.editText_password, "field 'editTextPassword'", EditText.class);
    // The description string names both the field and the method, so a missing or wrong view
    // produces an exception message that points at both bindings.
    view = Utils.findRequiredView(source, R.id.btn_forgot_password, "field 'forgotPasswordBtn' and method 'onForgotPassword'");
    target.forgotPasswordBtn = Utils.castView(view, R.id.btn_forgot_password, "field 'forgotPasswordBtn'", TextView.class);
    forgotPasswordBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onForgotPassword();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'loginBtn' and method 'onClickLogin'");
    target.loginBtn = Utils.castView(view, R.id.btn_login, "field 'loginBtn'", Button.class);
    loginBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLogin();
      }
    });
  }

  @Override
  public void unbind() {
    LoginPasswordFragment target = this.target;
    // A second unbind throws because the target was already cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.containerParent = null;
    target.inputLayoutPassword = null;
    target.editTextPassword = null;
    target.forgotPasswordBtn = null;
    target.loginBtn = null;

    // Without this the listeners would keep a reference to the fragment and could still call
    // onForgotPassword or onClickLogin after unbind.
    forgotPasswordBtnView.setOnClickListener(null);
    forgotPasswordBtnView = null;
    loginBtnView.setOnClickListener(null);
    loginBtnView = null;
  }
}
