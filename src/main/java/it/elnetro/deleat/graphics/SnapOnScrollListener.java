/*
 * Reports which item a SnapHelper has snapped to, but only once scrolling comes to rest and only
 * when that position differs from the one last reported. The stored position starts at
 * NO_POSITION, so the first idle state with a snap view always fires the callback.
 */
package it.elnetro.deleat.graphics;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

public class SnapOnScrollListener extends RecyclerView.OnScrollListener {

    public interface OnSnapPositionChangeListener {
        void onSnapPositionChange(int position);
    }
    private SnapHelper snapHelper;
    private OnSnapPositionChangeListener onSnapPositionChangeListener;
    private int snapPosition = RecyclerView.NO_POSITION;

    public SnapOnScrollListener(SnapHelper snapHelper, OnSnapPositionChangeListener onSnapPositionChangeListener) {
        this.snapHelper = snapHelper;
        this.onSnapPositionChangeListener = onSnapPositionChangeListener;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            maybeNotifySnapPositionChange(recyclerView);
        }
    }

    /**
     * A move from a real position to NO_POSITION, when no snap view is found, counts as a change
     * like any other, so the listener receives NO_POSITION too.
     */
    private void maybeNotifySnapPositionChange(RecyclerView recyclerView) {
        int snapPosition = getSnapPosition(recyclerView);
        boolean snapPositionChanged = this.snapPosition != snapPosition;
        if (snapPositionChanged) {
            onSnapPositionChangeListener.onSnapPositionChange(snapPosition);
            this.snapPosition = snapPosition;
        }
    }

    /**
     * Returns the adapter position of the view the SnapHelper picks as its snap target, or
     * NO_POSITION when there is no layout manager or no such view.
     */
    private int getSnapPosition(RecyclerView recyclerView) {

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        View snapView = snapHelper.findSnapView(layoutManager);
        if (layoutManager != null && snapView != null) {
            return layoutManager.getPosition(snapView);
        }
        return RecyclerView.NO_POSITION;
    }
}
