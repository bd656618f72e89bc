// The click-callback class the Android data-binding compiler generates for this app's layouts,
// written by hand like the *BindingImpl classes: only what those classes use.
package co.jalterel.generated.callback;

import android.view.View;

/**
 * A View.OnClickListener that reports each click to the binding as (sourceId, view), so one
 * method of the binding can serve all of its click expressions.
 */
public final class OnClickListener implements View.OnClickListener {
    private final Listener mListener;
    private final int mSourceId;

    /**
     * sourceId tells the listener which click expression fired; each view needs its own id.
     */
    public OnClickListener(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onClick(View callbackArg_0) {
        // Forwards the clicked view together with the fixed source id.
        mListener._internalCallbackOnClick(mSourceId, callbackArg_0);
    }

    /** Implemented by the binding that owns the click expressions. */
    public interface Listener {
        void _internalCallbackOnClick(int sourceId, View callbackArg_0);
    }
}
