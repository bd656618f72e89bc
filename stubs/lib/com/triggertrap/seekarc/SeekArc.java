// Stand-in for com.triggertrap.seekarc.SeekArc (the SeekArc library), which no registry serves
// here: only what this app uses - inflation from a layout and reading/setting the progress.
package com.triggertrap.seekarc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * A ring showing progress out of a maximum of 100: a faint full circle as the track, and over it
 * an arc from the top, clockwise, whose sweep is progress / max of the circle.
 */
public class SeekArc extends View {
    /**
     * No touch handling or change listener, so unlike the library the user can't drag the
     * progress.
     */
    private static final int MAX = 100;
    private static final float STROKE_WIDTH_DP = 4f;

    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArcBounds = new RectF();
    private int mProgress;

    /**
     * Ignores SeekArc's own layout attributes, such as max or progress, which the library applies.
     */
    public SeekArc(Context context, AttributeSet attrs) {
        super(context, attrs);
        float strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                STROKE_WIDTH_DP, getResources().getDisplayMetrics());
        int progressColor = themeColor(context, android.R.attr.colorAccent, Color.DKGRAY);
        mTrackPaint.setStyle(Paint.Style.STROKE);
        mTrackPaint.setStrokeWidth(strokeWidth);
        mTrackPaint.setColor(progressColor);
        mTrackPaint.setAlpha(0x40);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(strokeWidth);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint.setColor(progressColor);
    }

    public int getProgress() {
        return mProgress;
    }

    /** Sets the progress, kept within 0..100, and redraws if it changed. */
    public void setProgress(int progress) {
        int clamped = Math.max(0, Math.min(MAX, progress));
        if (clamped != mProgress) {
            mProgress = clamped;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = mTrackPaint.getStrokeWidth() / 2f;
        float left = getPaddingLeft() + inset;
        float top = getPaddingTop() + inset;
        float width = getWidth() - getPaddingRight() - inset - left;
        float height = getHeight() - getPaddingBottom() - inset - top;
        float diameter = Math.min(width, height);
        if (diameter <= 0f) {
            return;
        }
        // Centre a square in the available space so the ring stays round.
        float x = left + (width - diameter) / 2f;
        float y = top + (height - diameter) / 2f;
        mArcBounds.set(x, y, x + diameter, y + diameter);
        canvas.drawArc(mArcBounds, 0f, 360f, false, mTrackPaint);
        float sweep = 360f * mProgress / MAX;
        if (sweep > 0f) {
            canvas.drawArc(mArcBounds, -90f, sweep, false, mProgressPaint);
        }
    }

    private static int themeColor(Context context, int attr, int fallback) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(attr, value, true)
                && value.type >= TypedValue.TYPE_FIRST_COLOR_INT
                && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return value.data;
        }
        return fallback;
    }
}
