/*
 * Draws a row of page-indicator dots over the bottom of a RecyclerView, one dot per adapter item,
 * with the current page's dot drawn again in the active colour. getItemOffsets reserves a fixed
 * band under each item, and onDrawOver centres the row in that band, paints every dot inactive,
 * then repaints the active one. The active page is the first completely visible item of the
 * LinearLayoutManager, and lastPosition remembers it so the highlight stays put while no item is
 * fully visible, such as mid-swipe.
 */
package it.elnetro.deleat.graphics;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class DotDecoration extends RecyclerView.ItemDecoration {

    private final int mIndicatorHeight;
    final float mIndicatorStrokeWidth;
    private final float mIndicatorItemLength;
    private final float mIndicatorItemPadding;
    private final Paint mPaint;
    private int lastPosition;

    int colorActive = 0xFFFFFFFF;
    int colorInactive = 0x40BBD1EB;
    /**
     * Density of the system display metrics, so the sizes below are in dp: with a density of 2 the
     * band is 96 px tall and each dot 16 px wide with 16 px gaps.
     */
    private static final float DP = Resources.getSystem().getDisplayMetrics().density;

    public DotDecoration() {
        mIndicatorHeight = (int) (DP * 48);

        mIndicatorStrokeWidth = DP * 2;

        mIndicatorItemLength = DP * 8;

        mIndicatorItemPadding = DP * 8;

        mPaint = new Paint();

        lastPosition = RecyclerView.NO_POSITION;

        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(mIndicatorStrokeWidth);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);

        if (parent.getAdapter() != null) {
            int itemCount = parent.getAdapter().getItemCount();

            // A single item or an empty adapter gets no indicator at all.
            if (itemCount <= 1) return;

            // center horizontally, calculate width and subtract half from center
            float totalLength = mIndicatorItemLength * itemCount;
            float paddingBetweenItems = Math.max(0, itemCount - 1) * mIndicatorItemPadding;
            float indicatorTotalWidth = totalLength + paddingBetweenItems;
            // With density 2 and 3 items the row is 3*16 + 2*16 = 80 px wide, so on a 400 px wide
            // parent it starts at x = 160.
            float indicatorStartX = (parent.getWidth() - indicatorTotalWidth) / 2F;

            // center vertically in the allotted space
            float indicatorPosY = parent.getHeight() - mIndicatorHeight / 2F;

            drawInactiveIndicators(c, indicatorStartX, indicatorPosY, itemCount);

            // find active page (which should be highlighted)
            LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
            // The layout manager must be a LinearLayoutManager for the cast above to succeed; with
            // no layout manager only the inactive dots are drawn.
            if (layoutManager == null) return;

            int activePosition = layoutManager.findFirstCompletelyVisibleItemPosition();
            if (activePosition == RecyclerView.NO_POSITION) {
                // no completely visible item, fall back to the last known one
                if (lastPosition == RecyclerView.NO_POSITION) return;
                activePosition = lastPosition;
            } else {
                lastPosition = activePosition;
            }

            drawHighlights(c, indicatorStartX, indicatorPosY, activePosition, itemCount);
        }
    }

    private void drawInactiveIndicators(Canvas c, float indicatorStartX, float indicatorPosY, int
            itemCount) {
        mPaint.setColor(colorInactive);

        // width of item indicator including padding
        final float itemWidth = mIndicatorItemLength + mIndicatorItemPadding;

        float start = indicatorStartX;
        for (int i = 0; i < itemCount; i++) {
            // draw the dot for every item
            c.drawCircle(start, indicatorPosY, mIndicatorItemLength / 2, mPaint);
            start += itemWidth;
        }
    }

    private void drawHighlights(Canvas c, float indicatorStartX, float indicatorPosY,
                                int curPosition, int itemCount) {
        mPaint.setColor(colorActive);

        // Each slot is item length plus padding wide, so position 2 with the sizes above lands at
        // 160 + 32*2 = 224, the same x as the third inactive dot.
        float highlightStart = indicatorStartX + (mIndicatorItemLength + mIndicatorItemPadding) *
                curPosition;
        c.drawCircle(highlightStart, indicatorPosY, mIndicatorItemLength / 2, mPaint);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // Every item gets this bottom offset so the dots are drawn in the reserved space below the
        // item rather than over its content.
        outRect.bottom = mIndicatorHeight;
    }
}
