/*
 * Connects the form fragment's annotated fields to views in its inflated layout, and routes clicks
 * on the delivery field and the save and delete buttons to their handlers. The constructor looks
 * up each view by id and type; a missing view fails with the quoted field description. unbind
 * nulls the fields, removes the listeners and may run only once.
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

public class AddressFormFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; its null check detects a second call.
   */
  private AddressFormFragment target;

  /**
   * The three clickable views are kept so unbind can remove their listeners.
   */
  private View deliveryView;

  private View saveView;

  private View deleteView;

  public AddressFormFragment_ViewBinding(AddressFormFragment target, View source) {
    this.target = target;

    View view;
    target.containerParent = Utils.findRequiredViewAsType(source, R.id.container_parent, "field 'containerParent'", LinearLayout.class);
    target.inputLayoutName = Utils.findRequiredViewAsType(source, R.id.inputLayout_name, "field 'inputLayoutName'", TextInputLayout.class);
    target.editTextName = Utils.findRequiredViewAsType(source, R.id.editText_name, "field 'editTextName'", EditText.class);
    target.inputLayoutDelivery = Utils.findRequiredViewAsType(source, R.id.inputLayout_delivery, "field 'inputLayoutDelivery'", TextInputLayout.class);
    // Views that are both fields and click targets are found first and cast afterwards, so the raw
    // view can be kept for its listener.
    view = Utils.findRequiredView(source, R.id.editText_delivery, "field 'editTextDelivery' and method 'onClickAddressDelivery'");
    target.editTextDelivery = Utils.castView(view, R.id.editText_delivery, "field 'editTextDelivery'", EditText.class);
    deliveryView = view;
    // The debouncing listener filters out rapid repeated clicks before they reach the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAddressDelivery();
      }
    });
    target.inputLayoutPhone = Utils.findRequiredViewAsType(source, R.id.inputLayout_phone, "field 'inputLayoutPhone'", TextInputLayout.class);
    target.editTextPhone = Utils.findRequiredViewAsType(source, R.id.editText_phone, "field 'editTextPhone'", EditText.class);
    target.inputLayoutNote = Utils.findRequiredViewAsType(source, R.id.inputLayout_note, "field 'inputLayoutNote'", TextInputLayout.class);
    target.editTextNote = Utils.findRequiredViewAsType(source, R.id.editText_note, "field 'editTextNote'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'saveBtn' and method 'onClickSave'");
    target.saveBtn = Utils.castView(view, R.id.btn_save, "field 'saveBtn'", Button.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSave();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_delete, "field 'deleteBtn' and method 'onClickDelete'");
    target.deleteBtn = Utils.castView(view, R.id.btn_delete, "field 'deleteBtn'", Button.class);
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDelete();
      }
    });
  }

  @Override
  public void unbind() {
    AddressFormFragment target = this.target;
    // A second unbind throws instead of clearing anything twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.containerParent = null;
    target.inputLayoutName = null;
    target.editTextName = null;
    target.inputLayoutDelivery = null;
    target.editTextDelivery = null;
    target.inputLayoutPhone = null;
    target.editTextPhone = null;
    target.inputLayoutNote = null;
    target.editTextNote = null;
    target.saveBtn = null;
    target.deleteBtn = null;

    // Removing the listeners stops these views from calling into the fragment after unbinding.
    deliveryView.setOnClickListener(null);
    deliveryView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
  }
}
