// Stand-in for the androidx data-binding runtime, which no registry serves here: only the members
// this app's generated binding classes and view models call.
package androidx.databinding;

/** A boolean that notifies its callbacks (with property id 0) when it is set to a new value. */
public class ObservableBoolean extends BaseObservable {
    private volatile boolean mValue;

    public ObservableBoolean(boolean initialValue) {
        mValue = initialValue;
    }

    public boolean get() {
        return mValue;
    }

    public void set(boolean value) {
        if (value != mValue) {
            mValue = value;
            notifyChange();
        }
    }
}
