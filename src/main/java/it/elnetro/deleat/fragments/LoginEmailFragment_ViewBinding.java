/*
 * Binds the views of a LoginEmailFragment layout into the fragment's fields and connects the
 * continue button to onClickContinue; unbind reverses all of it. The constructor needs a fully
 * inflated layout, because each required lookup throws if its id is missing or the view is of
 * another type. unbind may run only once.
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

public class LoginEmailFragment_ViewBinding implements Unbinder {
  private LoginEmailFragment target;

  private View continueBtnView;

  public LoginEmailFragment_ViewBinding(final LoginEmailFragment target, View source) {
    this.target = target;

    View view;
    target.containerParent = Utils.findRequiredViewAsType(source, R.id.container_parent, "field 'containerParent'", LinearLayout.class);
    target.inputLayoutEmail = Utils.findRequiredViewAsType(source, R.id.inputLayout_email, "field 'inputLayoutEmail'", TextInputLayout.class);
    target.editTextEmail = Utils.findRequiredViewAsType(source, R.id.editText_email, "field 'editTextEmail'", EditText.class);
    // The button is kept in continueBtnView so unbind can detach exactly the listener it set. The
    // debouncing listener ignores repeat taps before the first one is handled.
    view = Utils.findRequiredView(source, R.id.btn_continue, "field 'continueBtn' and method 'onClickContinue'");
    target.continueBtn = Utils.castView(view, R.id.btn_continue, "field 'continueBtn'", Button.class);
    continueBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickContinue();
      }
    });
  }

  @Override
  public void unbind() {
    LoginEmailFragment target = this.target;
    // A null target means the bindings were already cleared, so a second unbind throws instead of
    // quietly nulling everything again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.containerParent = null;
    target.inputLayoutEmail = null;
    target.editTextEmail = null;
    target.continueBtn = null;

    // Removing the listener drops its reference to the fragment, so a tap after unbind no longer
    // reaches onClickContinue.
    continueBtnView.setOnClickListener(null);
    continueBtnView = null;
  }
}
