// Stand-in for the androidx data-binding runtime, which no registry serves here: only the members
// this app's generated binding classes and view models call.
package androidx.databinding;

/**
 * A value holder that notifies its callbacks (with property id 0) when a different object is set.
 * Setting the same instance again does not notify; after changing the held object in place,
 * call notifyChange().
 */
public class ObservableField<T> extends BaseObservable {
    private volatile T mValue;

    public ObservableField() {
    }

    public ObservableField(T value) {
        mValue = value;
    }

    public T get() {
        return mValue;
    }

    public void set(T value) {
        if (value != mValue) {
            mValue = value;
            notifyChange();
        }
    }
}
