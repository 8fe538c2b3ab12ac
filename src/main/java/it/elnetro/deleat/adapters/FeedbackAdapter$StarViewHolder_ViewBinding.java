/*
 * Fills StarViewHolder's container, question text and rating bar from one star feedback row, and
 * clears them on unbind. All three lookups are required, so both star layouts must contain these
 * ids with matching view classes or the constructor throws.
 */
package it.elnetro.deleat.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.elnetro.deleat.R;

public class FeedbackAdapter$StarViewHolder_ViewBinding implements Unbinder {
  private FeedbackAdapter.StarViewHolder target;

  @UiThread
  public FeedbackAdapter$StarViewHolder_ViewBinding(FeedbackAdapter.StarViewHolder target,
      View source) {
    this.target = target;

    target.container = Utils.findRequiredViewAsType(source, R.id.row_container, "field 'container'", LinearLayout.class);
    target.feedbackText = Utils.findRequiredViewAsType(source, R.id.feedback_text, "field 'feedbackText'", TextView.class);
    target.feedbackRating = Utils.findRequiredViewAsType(source, R.id.feedback_rating, "field 'feedbackRating'", RatingBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackAdapter.StarViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target first makes a repeated unbind hit the null check above and throw.
    this.target = null;

    target.container = null;
    target.feedbackText = null;
    target.feedbackRating = null;
  }
}
