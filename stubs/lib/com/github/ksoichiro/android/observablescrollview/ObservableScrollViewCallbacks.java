// Stand-in for the Android-ObservableScrollView library (com.github.ksoichiro), which no registry
// serves here: only what this app uses.
package com.github.ksoichiro.android.observablescrollview;

/** Told about the scrolling of an ObservableRecyclerView. */
public interface ObservableScrollViewCallbacks {
    /**
     * The content's vertical scroll offset changed.
     *
     * @param scrollY how far the content is scrolled from its top, in pixels
     * @param firstScroll true for the first change after the finger went down
     * @param dragging true while a finger is on the view
     */
    void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging);

    /** A finger went down on the view. */
    void onDownMotionEvent();

    /**
     * The finger was lifted or the gesture cancelled.
     *
     * @param scrollState the direction of the gesture's last scroll, or null if it did not scroll
     */
    void onUpOrCancelMotionEvent(ScrollState scrollState);
}
