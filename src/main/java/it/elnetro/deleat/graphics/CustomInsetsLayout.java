/*
 * A RelativeLayout that lets through only the bottom system window inset when window insets are
 * dispatched to it, so its own inset handling sees zero on the top, left and right.
 */
package it.elnetro.deleat.graphics;

import android.content.Context;
import android.util.AttributeSet;
import android.view.WindowInsets;
import android.widget.RelativeLayout;

public class CustomInsetsLayout extends RelativeLayout {

    private int[] mInsets = new int[4];

    public CustomInsetsLayout(Context context) {
        super(context);
    }

    public CustomInsetsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomInsetsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public final int[] getInsets() {
        return mInsets;
    }

    /**
     * For insets of left 0, top 80, right 0, bottom 120, the default handling receives 0, 0, 0,
     * 120.
     */
    @Override
    public final WindowInsets onApplyWindowInsets(WindowInsets insets) {
        // Keep only the bottom system window inset
        return super.onApplyWindowInsets(insets.replaceSystemWindowInsets(0, 0, 0, insets.getSystemWindowInsetBottom()));
    }
}
