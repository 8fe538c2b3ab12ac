/*
 * Shows a list of feedback questions in a RecyclerView, either as star ratings or as free-text
 * answers, chosen per item by its feedback type. The isDetailLayout flag selects read-only detail
 * layouts or editable ones. It is read when holders are created and bound, so it must be set
 * before the list is first laid out. In editable mode each holder writes user input straight back
 * into the Feedback object at its adapter position, so the caller's list collects the answers as
 * they are given.
 */
package it.elnetro.deleat.adapters;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputLayout;

import it.elnetro.deleat.R;
import it.elnetro.deleat.graphics.FontHelper;
import it.elnetro.deleat.models.Feedback;
import it.elnetro.deleat.util.Util;

import java.util.List;

public class FeedbackAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int STAR_VIEW = 1;
    private static final int FREE_VIEW = 2;

    private Context context;
    private List<Feedback> feedbackList;
    /**
     * Public and not set by the constructor; changing it after holders exist leaves those holders
     * with the old layout and listeners.
     */
    public boolean isDetailLayout = false;
    private FontHelper fontHelper;

    public FeedbackAdapter(Context context, List<Feedback> feedbackList) {
        this.context = context;
        this.feedbackList = feedbackList;

        fontHelper = new FontHelper(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view;

        if(viewType == STAR_VIEW) {
            // The same view type maps to different layouts depending on isDetailLayout, so
            // FreeViewHolder may see either set of views.
            view = LayoutInflater.from(context).inflate(isDetailLayout ? R.layout.detail_star_item : R.layout.star_item, parent, false);
            return new StarViewHolder(view);
        } else {
            view = LayoutInflater.from(context).inflate(isDetailLayout ? R.layout.detail_free_item : R.layout.free_item, parent, false);
            return new FreeViewHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        Feedback feedback = feedbackList.get(position);

        // Star View
        if(holder.getItemViewType() == STAR_VIEW) {

            StarViewHolder starViewHolder = (StarViewHolder) holder;
            // In detail mode the bar becomes an indicator the user cannot move; otherwise it stays
            // editable.
            starViewHolder.feedbackRating.setIsIndicator(isDetailLayout);

            if(!Util.isEmpty(feedback.getFeedbackText()))
                starViewHolder.feedbackText.setText(feedback.getFeedbackText());
            else
                starViewHolder.feedbackText.setText("");

            if(!Util.isEmpty(feedback.getFeedbackAnswer())) {

                try {
                    // A stored answer of "4" shows four stars, while a non-numeric answer such as
                    // "good" falls to the catch and shows none.
                    int numStar = Integer.parseInt(feedback.getFeedbackAnswer());
                    // setRating also notifies the listener with fromUser false, which
                    // onRatingChanged ignores, so binding never writes into the item.
                    starViewHolder.feedbackRating.setRating(numStar);
                } catch (NumberFormatException e) {
                    starViewHolder.feedbackRating.setRating(0);
                }

            } else {
                // An empty answer also resets the bar, clearing whatever rating a recycled row
                // held.
                starViewHolder.feedbackRating.setRating(0);
            }

        } else { // Free View

            FreeViewHolder freeViewHolder = (FreeViewHolder) holder;

            if(isDetailLayout) {

                // Detail rows use the read-only text views, which the optional bindings leave null
                // if the detail layout lacks them.
                if(freeViewHolder.feedbackText != null) {
                    freeViewHolder.feedbackText.setTypeface(fontHelper.getSemiBoldFont());

                    if (!Util.isEmpty(feedback.getFeedbackText()))
                        freeViewHolder.feedbackText.setText(feedback.getFeedbackText());
                    else
                        freeViewHolder.feedbackText.setText("");
                }

                if(freeViewHolder.feedbackAnswer != null) {

                    if(!Util.isEmpty(feedback.getFeedbackAnswer()))
                        freeViewHolder.feedbackAnswer.setText(feedback.getFeedbackAnswer());
                    else
                        freeViewHolder.feedbackAnswer.setText("");
                }

            } else {

                // The editable pair is checked together since both are needed; if either is absent
                // the row is left as inflated.
                if (freeViewHolder.inputLayoutAnswer != null && freeViewHolder.editTextAnswer != null) {

                    // The question becomes the input's hint rather than a separate label.
                    if (!Util.isEmpty(feedback.getFeedbackText()))
                        freeViewHolder.inputLayoutAnswer.setHint(feedback.getFeedbackText());
                    else
                        freeViewHolder.inputLayoutAnswer.setHint("");

                    // setText fires the TextWatcher, which writes this same answer back into the
                    // item.
                    if (!Util.isEmpty(feedback.getFeedbackAnswer()))
                        freeViewHolder.editTextAnswer.setText(feedback.getFeedbackAnswer());
                    else
                        freeViewHolder.editTextAnswer.setText("");
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return feedbackList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The match ignores case, so "star" or "STAR" also give a rating row; every other type,
        // including an empty one, gives a free-text row, and a null type throws here.
        if(feedbackList.get(position).getFeedbackType().equalsIgnoreCase("Star"))
            return STAR_VIEW;
        else
            return FREE_VIEW;
    }

    // ViewHolder
    public class StarViewHolder extends RecyclerView.ViewHolder implements RatingBar.OnRatingBarChangeListener {

        @BindView(R.id.row_container) public LinearLayout container;
        @BindView(R.id.feedback_text) public TextView feedbackText;
        @BindView(R.id.feedback_rating) public RatingBar feedbackRating;

        public StarViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            // The listener is attached only when the holder is built for the editable layout,
            // since isDetailLayout is read at construction.
            if(!isDetailLayout)
                feedbackRating.setOnRatingBarChangeListener(this);
        }

        @Override
        public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
            // A holder with NO_POSITION has no item to update, so such changes are dropped.
            if(fromUser && getAdapterPosition() != RecyclerView.NO_POSITION) {

                int position = getAdapterPosition();

                Feedback feedback = feedbackList.get(position);
                // The float rating is truncated to whole stars before storing, so a rating of 3.5
                // is saved as "3".
                feedback.setFeedbackAnswer(String.valueOf((int)rating));
            }
        }
    }

    public class FreeViewHolder extends RecyclerView.ViewHolder implements TextWatcher {

        @BindView(R.id.row_container) public LinearLayout container;
        @Nullable @BindView(R.id.inputLayout_answer) public TextInputLayout inputLayoutAnswer;
        @Nullable @BindView(R.id.editText_answer) public EditText editTextAnswer;
        @Nullable @BindView(R.id.feedback_text) public TextView feedbackText;
        @Nullable @BindView(R.id.feedback_answer) public TextView feedbackAnswer;

        public FreeViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            // The watcher is registered once per holder and stays while the holder is reused, so
            // it always writes to whatever item the holder is currently bound to.
            if(editTextAnswer != null)
                editTextAnswer.addTextChangedListener(this);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Each keystroke saves the full current text, so the item always holds the latest
            // answer rather than just the change.
            if(getAdapterPosition() != RecyclerView.NO_POSITION) {

                int position = getAdapterPosition();

                Feedback feedback = feedbackList.get(position);
                feedback.setFeedbackAnswer(s.toString());
            }
        }

        @Override
        public void afterTextChanged(Editable editable) { }
    }
}
