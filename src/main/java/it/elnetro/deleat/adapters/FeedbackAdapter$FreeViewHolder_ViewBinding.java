/*
 * Binds FreeViewHolder's fields to views found by id in one feedback row, then clears them on
 * unbind. Only the container is required. The other four are looked up optionally, since the
 * editable and the read-only row layouts carry different views. Each comes back null when its id
 * is absent, which is why FeedbackAdapter null-checks them before use.
 */
package it.elnetro.deleat.adapters;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

import it.elnetro.deleat.R;

public class FeedbackAdapter$FreeViewHolder_ViewBinding implements Unbinder {
  private FeedbackAdapter.FreeViewHolder target;

  @UiThread
  public FeedbackAdapter$FreeViewHolder_ViewBinding(FeedbackAdapter.FreeViewHolder target,
      View source) {
    this.target = target;

    // A missing container or a view of another class throws here; the optional lookups below still
    // throw on a wrong class but return null for an absent id.
    target.container = Utils.findRequiredViewAsType(source, R.id.row_container, "field 'container'", LinearLayout.class);
    target.inputLayoutAnswer = Utils.findOptionalViewAsType(source, R.id.inputLayout_answer, "field 'inputLayoutAnswer'", TextInputLayout.class);
    target.editTextAnswer = Utils.findOptionalViewAsType(source, R.id.editText_answer, "field 'editTextAnswer'", EditText.class);
    target.feedbackText = Utils.findOptionalViewAsType(source, R.id.feedback_text, "field 'feedbackText'", TextView.class);
    target.feedbackAnswer = Utils.findOptionalViewAsType(source, R.id.feedback_answer, "field 'feedbackAnswer'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackAdapter.FreeViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.inputLayoutAnswer = null;
    target.editTextAnswer = null;
    target.feedbackText = null;
    target.feedbackAnswer = null;
  }
}
