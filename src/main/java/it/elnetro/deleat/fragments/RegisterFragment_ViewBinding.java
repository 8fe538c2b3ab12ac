/*
 * Connects RegisterFragment's annotated view fields and its create-account click handler to the
 * views of an inflated layout, and undoes that connection in unbind. The constructor looks each
 * view up by id in source, assigns it straight into the fragment's fields and hooks the button's
 * click to onCreateAccount; unbind nulls the same fields and removes the listener.
 */
package it.elnetro.deleat.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

import it.elnetro.deleat.R;

public class RegisterFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as already released.
   */
  private RegisterFragment target;

  /**
   * Kept so unbind can remove the click listener from the exact view it was set on.
   */
  private View createAccountBtnView;

  public RegisterFragment_ViewBinding(final RegisterFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup requires the id to be present in source with the given type; the string names
    // the field in the exception raised when it is not.
    target.containerParent = Utils.findRequiredViewAsType(source, R.id.container_parent, "field 'containerParent'", LinearLayout.class);
    target.inputLayoutName = Utils.findRequiredViewAsType(source, R.id.inputLayout_name, "field 'inputLayoutName'", TextInputLayout.class);
    target.editTextName = Utils.findRequiredViewAsType(source, R.id.editText_name, "field 'editTextName'", EditText.class);
    target.inputLayoutSurname = Utils.findRequiredViewAsType(source, R.id.inputLayout_surname, "field 'inputLayoutSurname'", TextInputLayout.class);
    target.editTextSurname = Utils.findRequiredViewAsType(source, R.id.editText_surname, "field 'editTextSurname'", EditText.class);
    target.inputLayoutEmail = Utils.findRequiredViewAsType(source, R.id.inputLayout_email, "field 'inputLayoutEmail'", TextInputLayout.class);
    target.editTextEmail = Utils.findRequiredViewAsType(source, R.id.editText_email, "field 'editTextEmail'", EditText.class);
    target.inputLayoutPassword = Utils.findRequiredViewAsType(source, R.id.inputLayout_password, "field 'inputLayoutPassword'", TextInputLayout.class);
    target.editTextPassword = Utils.findRequiredViewAsType(source, R.id.editText_password, "field 'editTextPassword'", EditText.class);
    target.inputLayoutInviteFriend = Utils.findRequiredViewAsType(source, R.id.inputLayout_invite_friend, "field 'inputLayoutInviteFriend'", TextInputLayout.class);
    target.editTextInviteFriend = Utils.findRequiredViewAsType(source, R.id.editText_invite_friend, "field 'editTextInviteFriend'", EditText.class);
    target.checkBoxPromotions = Utils.findRequiredViewAsType(source, R.id.checkBox_promotions, "field 'checkBoxPromotions'", CheckBox.class);
    // The button is found once and serves both as the field and as the click source.
    view = Utils.findRequiredView(source, R.id.btn_create_account, "field 'createAccountBtn' and method 'onCreateAccount'");
    target.createAccountBtn = Utils.castView(view, R.id.btn_create_account, "field 'createAccountBtn'", Button.class);
    createAccountBtnView = view;
    // The debouncing listener suppresses repeated clicks arriving in quick succession before
    // forwarding to onCreateAccount.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCreateAccount();
      }
    });
  }

  @Override
  public void unbind() {
    RegisterFragment target = this.target;
    // A second unbind call fails here, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be released while the fragment instance lives on.
    target.containerParent = null;
    target.inputLayoutName = null;
    target.editTextName = null;
    target.inputLayoutSurname = null;
    target.editTextSurname = null;
    target.inputLayoutEmail = null;
    target.editTextEmail = null;
    target.inputLayoutPassword = null;
    target.editTextPassword = null;
    target.inputLayoutInviteFriend = null;
    target.editTextInviteFriend = null;
    target.checkBoxPromotions = null;
    target.createAccountBtn = null;

    createAccountBtnView.setOnClickListener(null);
    createAccountBtnView = null;
  }
}
