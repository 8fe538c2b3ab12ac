/*
 * Binds RegisterCodeFragment's layout by id into its fields and sends debounced verify-button
 * clicks to onClickVerify. unbind clears the fields and the listener, and throws if called twice.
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

public class RegisterCodeFragment_ViewBinding implements Unbinder {
  private RegisterCodeFragment target;

  private View verifyBtnView;

  public RegisterCodeFragment_ViewBinding(final RegisterCodeFragment target, View source) {
    this.target = target;

    View view;
    target.containerParent = Utils.findRequiredViewAsType(source, R.id.container_parent, "field 'containerParent'", LinearLayout.class);
    target.inputLayoutCode = Utils.findRequiredViewAsType(source, R.id.inputLayout_code, "field 'inputLayoutCode'", TextInputLayout.class);
    target.editTextCode = Utils.findRequiredViewAsType(source, R.id.editText_code, "field 'editTextCode'", EditText.class);
    // The verify button serves as both field and click target, so it is looked up once and kept
    // for unbind.
    view = Utils.findRequiredView(source, R.id.btn_verify, "field 'verifyBtn' and method 'onClickVerify'");
    target.verifyBtn = Utils.castView(view, R.id.btn_verify, "field 'verifyBtn'", Button.class);
    verifyBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickVerify();
      }
    });
  }

  @Override
  public void unbind() {
    RegisterCodeFragment target = this.target;
    // Clearing target first makes a repeated unbind throw before any view is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.containerParent = null;
    target.inputLayoutCode = null;
    target.editTextCode = null;
    target.verifyBtn = null;

    // Dropping the listener stops the kept button from calling into the fragment after unbind.
    verifyBtnView.setOnClickListener(null);
    verifyBtnView = null;
  }
}
