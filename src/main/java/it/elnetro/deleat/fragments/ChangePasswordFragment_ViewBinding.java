/*
 * Finds the password screen's input layouts, text fields and button inside a root view and assigns
 * them to a ChangePasswordFragment. It also sends button clicks to the fragment's
 * onChangePassword. unbind nulls those fields and removes the click listener, and may run only
 * once.
 */
package it.elnetro.deleat.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

import it.elnetro.deleat.R;

public class ChangePasswordFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which marks the binding as cleared.
   */
  private ChangePasswordFragment target;

  /**
   * Kept so unbind can remove the listener after target.changePasswordBtn has been nulled.
   */
  private View changePasswordBtnView;

  public ChangePasswordFragment_ViewBinding(final ChangePasswordFragment target, View source) {
    this.target = target;

    View view;
    target.containerParent = Utils.findRequiredViewAsType(source, R.id.container_parent, "field 'containerParent'", LinearLayout.class);
    target.inputLayoutPassword = Utils.findRequiredViewAsType(source, R.id.inputLayout_password, "field 'inputLayoutPassword'", TextInputLayout.class);
    target.editTextPassword = Utils.findRequiredViewAsType(source, R.id.editText_password, "field 'editTextPassword'", EditText.class);
    target.inputLayoutConfirmPassword = Utils.findRequiredViewAsType(source, R.id.inputLayout_confirm_password, "field 'inputLayoutConfirmPassword'", TextInputLayout.class);
    target.editTextConfirmPassword = Utils.findRequiredViewAsType(source, R.id.editText_confirm_password, "field 'editTextConfirmPassword'", EditText.class);
    // Throws if the id is absent from the layout; castView then throws if the view is not a
    // Button.
    view = Utils.findRequiredView(source, R.id.btn_change_password, "field 'changePasswordBtn' and method 'onChangePassword'");
    target.changePasswordBtn = Utils.castView(view, R.id.btn_change_password, "field 'changePasswordBtn'", Button.class);
    changePasswordBtnView = view;
    // The debouncing listener ignores rapid repeat taps, adding to the guard of disabling the
    // button during a request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onChangePassword();
      }
    });
  }

  @Override
  public void unbind() {
    ChangePasswordFragment target = this.target;
    // A second unbind throws instead of dereferencing the already-cleared listener view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.containerParent = null;
    target.inputLayoutPassword = null;
    target.editTextPassword = null;
    target.inputLayoutConfirmPassword = null;
    target.editTextConfirmPassword = null;
    target.changePasswordBtn = null;

    // Detaching the listener frees the captured fragment reference held by the view.
    changePasswordBtnView.setOnClickListener(null);
    changePasswordBtnView = null;
  }
}
