/*
 * Wires a UserDetailFragment to its layout. The constructor finds each required view by id and
 * casts it into the matching fragment field. It also attaches debounced click listeners to the
 * back and save views, which call onClickBack and onClickSave. Those two clickable views are kept
 * in this object's own fields so that unbind, after nulling every fragment field, can still detach
 * their listeners. unbind may run once; a second call throws.
 */
package it.elnetro.deleat.fragments;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputLayout;

import it.elnetro.deleat.R;

public class UserDetailFragment_ViewBinding implements Unbinder {
  private UserDetailFragment target;

  /**
   * Held separately because unbind nulls target.saveBtn before it removes this view's listener.
   */
  private View saveBtnView;

  /**
   * Same reason as saveBtnView, for the back view.
   */
  private View menuBackView;

  public UserDetailFragment_ViewBinding(final UserDetailFragment target, View source) {
    this.target = target;

    // Reused for the two views that serve as both a field and a click target. findRequiredView
    // followed by castView lets one lookup serve both the field and the listener.
    View view;
    target.containerParent = Utils.findRequiredViewAsType(source, R.id.container_parent, "field 'containerParent'", LinearLayout.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appBarLayout'", AppBarLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.menu_back, "field 'menuBack' and method 'onClickBack'");
    target.menuBack = Utils.castView(view, R.id.menu_back, "field 'menuBack'", ImageView.class);
    menuBackView = view;
    // Forwards the click to the fragment through Butterknife's debouncing listener, so a rapid
    // double tap reaches onClickBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
    target.textViewTitle = Utils.findRequiredViewAsType(source, R.id.textView_title, "field 'textViewTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'saveBtn' and method 'onClickSave'");
    target.saveBtn = Utils.castView(view, R.id.btn_save, "field 'saveBtn'", TextView.class);
    saveBtnView = view;
    // Debounced in the same way; together with the fragment disabling saveBtn, this keeps rapid
    // taps from starting more than one save request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSave();
      }
    });
    target.containerProgress = Utils.findRequiredViewAsType(source, R.id.container_progress, "field 'containerProgress'", RelativeLayout.class);
    target.containerPage = Utils.findRequiredViewAsType(source, R.id.container_page, "field 'containerPage'", RelativeLayout.class);
    target.inputLayoutName = Utils.findRequiredViewAsType(source, R.id.inputLayout_name, "field 'inputLayoutName'", TextInputLayout.class);
    target.editTextName = Utils.findRequiredViewAsType(source, R.id.editText_name, "field 'editTextName'", EditText.class);
    target.inputLayoutSurname = Utils.findRequiredViewAsType(source, R.id.inputLayout_surname, "field 'inputLayoutSurname'", TextInputLayout.class);
    target.editTextSurname = Utils.findRequiredViewAsType(source, R.id.editText_surname, "field 'editTextSurname'", EditText.class);
    target.inputLayoutPhone = Utils.findRequiredViewAsType(source, R.id.inputLayout_phone, "field 'inputLayoutPhone'", TextInputLayout.class);
    target.editTextPhone = Utils.findRequiredViewAsType(source, R.id.editText_phone, "field 'editTextPhone'", EditText.class);
    target.inputLayoutEmail = Utils.findRequiredViewAsType(source, R.id.inputLayout_email, "field 'inputLayoutEmail'", TextInputLayout.class);
    target.editTextEmail = Utils.findRequiredViewAsType(source, R.id.editText_email, "field 'editTextEmail'", EditText.class);
    target.checkBoxDataProcessing = Utils.findRequiredViewAsType(source, R.id.checkBox_data_processing, "field 'checkBoxDataProcessing'", CheckBox.class);
  }

  @Override
  public void unbind() {
    UserDetailFragment target = this.target;
    // One-shot guard: target is nulled immediately after the check, so a repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.containerParent = null;
    target.appBarLayout = null;
    target.toolbar = null;
    target.menuBack = null;
    target.textViewTitle = null;
    target.saveBtn = null;
    target.containerProgress = null;
    target.containerPage = null;
    target.inputLayoutName = null;
    target.editTextName = null;
    target.inputLayoutSurname = null;
    target.editTextSurname = null;
    target.inputLayoutPhone = null;
    target.editTextPhone = null;
    target.inputLayoutEmail = null;
    target.editTextEmail = null;
    target.checkBoxDataProcessing = null;

    // Listeners are removed through the held references, because target.menuBack and
    // target.saveBtn were already nulled above.
    menuBackView.setOnClickListener(null);
    menuBackView = null;
    saveBtnView.setOnClickListener(null);
    saveBtnView = null;
  }
}
