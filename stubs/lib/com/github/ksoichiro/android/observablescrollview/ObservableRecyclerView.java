// Stand-in for the Android-ObservableScrollView library (com.github.ksoichiro), which no registry
// serves here: only what this app uses.
package com.github.ksoichiro.android.observablescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView that reports its vertical scroll offset and touch gestures to an
 * ObservableScrollViewCallbacks.
 *
 * <p>The offset is the height of the items above the first one shown (heights remembered from
 * when they were laid out; an item never seen counts as high as the first one shown) plus how far
 * that first item has moved above the top padding.
 */
public class ObservableRecyclerView extends RecyclerView {
    /**
     * Unlike the library, this view saves no instance state, so these heights and the offset start
     * over when it is recreated.
     */
    private final SparseIntArray mItemHeights = new SparseIntArray();
    private ObservableScrollViewCallbacks mCallbacks;
    private int mScrollY;
    private boolean mDragging;
    private boolean mFirstScroll;
    private ScrollState mScrollState;

    public ObservableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewCallbacks(ObservableScrollViewCallbacks listener) {
        mCallbacks = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mCallbacks != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mDragging = true;
                    mFirstScroll = true;
                    mScrollState = null;
                    mCallbacks.onDownMotionEvent();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mDragging = false;
                    mFirstScroll = false;
                    mCallbacks.onUpOrCancelMotionEvent(mScrollState);
                    break;
                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (mCallbacks == null || getChildCount() == 0) {
            return;
        }
        int scrollY = computeScrollY();
        if (scrollY == mScrollY) {
            return;
        }
        mScrollState = scrollY > mScrollY ? ScrollState.UP : ScrollState.DOWN;
        mScrollY = scrollY;
        boolean firstScroll = mFirstScroll;
        mFirstScroll = false;
        mCallbacks.onScrollChanged(scrollY, firstScroll, mDragging);
    }

    private int computeScrollY() {
        LayoutManager layoutManager = getLayoutManager();
        View first = null;
        int firstPosition = NO_POSITION;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int position = getChildAdapterPosition(child);
            if (position == NO_POSITION) {
                continue;
            }
            mItemHeights.put(position, layoutManager.getDecoratedMeasuredHeight(child));
            if (firstPosition == NO_POSITION || position < firstPosition) {
                firstPosition = position;
                first = child;
            }
        }
        if (first == null) {
            return mScrollY;
        }
        int firstHeight = layoutManager.getDecoratedMeasuredHeight(first);
        int above = 0;
        for (int position = 0; position < firstPosition; position++) {
            above += mItemHeights.get(position, firstHeight);
        }
        return above + getPaddingTop() - layoutManager.getDecoratedTop(first);
    }
}
