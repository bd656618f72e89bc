// Stand-in for the Android-ObservableScrollView library (com.github.ksoichiro), which no registry
// serves here: only what this app uses.
package com.github.ksoichiro.android.observablescrollview;

/** Direction of the last scroll of a gesture. */
public enum ScrollState {
    /** The content moved up (the user scrolled towards the end of the list). */
    UP,
    /** The content moved down (the user scrolled towards the start of the list). */
    DOWN
}
