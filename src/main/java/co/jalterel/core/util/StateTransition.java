/*
 * Wraps a state value with two flags so callers can chain ifTransition and ifAction; each runs its
 * consumer on the state only when its own flag is true, and both return this for further chaining.
 */
package co.jalterel.core.util;

import com.annimon.stream.function.Consumer;

public class StateTransition<T> {
    private boolean observeTransition;
    private boolean doAction;
    private T state;

    public StateTransition(boolean observeTransition, boolean doAction, T state) {
        this.observeTransition = observeTransition;
        this.doAction = doAction;
        this.state = state;
    }

    public StateTransition<T> ifTransition(Consumer<T> f) {
        if (observeTransition) {
            f.accept(state);
        }
        return this;
    }

    public StateTransition<T> ifAction(Consumer<T> f) {
        if (doAction) {
            f.accept(state);
        }
        return this;
    }
}
