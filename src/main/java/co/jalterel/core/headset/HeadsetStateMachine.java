/*
 * Folds three connection flags into one reported audio-device state. Each synchronized method
 * updates the flags and returns a StateTransition whose first two flags are both true when the
 * state changed and both false when nothing changed; disconnectWiredHeadset falling back to NONE
 * is the one case returning true then false. The two Bluetooth flags are mutually exclusive, since
 * connecting either clears the other. The latest event mostly wins, so the result depends on call
 * order.
 */
package co.jalterel.core.headset;

import co.jalterel.core.Constants;
import co.jalterel.core.util.StateTransition;

class HeadsetStateMachine {
    private boolean connectWiredHeadset = false;
    private boolean connectBonxHeadset = false;
    private boolean connectBluetoothHeadset = false;
    private int state = Constants.BONX_CONNECTED_AUDIO_DEVICE_NONE;

    public HeadsetStateMachine() {
    }

    /**
     * Acts only on the first plug. It switches to WIRED unless a non-supported Bluetooth headset
     * is flagged. Example: with a supported headset connected, plugging wired gives WIRED, and
     * unplugging returns to BONX.
     */
    public synchronized StateTransition<Integer> connectWiredHeadset() {
        if (!this.connectWiredHeadset) {
            connectWiredHeadset = true;
            if (!this.connectBluetoothHeadset) {
                this.state = Constants.BONX_CONNECTED_AUDIO_DEVICE_WIRED;
                return new StateTransition<>(true, true, state);
            }
        }
        return new StateTransition<>(false, false, state);
    }

    public synchronized StateTransition<Integer> disconnectWiredHeadset() {
        if (this.connectWiredHeadset) {
            this.connectWiredHeadset = false;
            // Fallback order is supported headset, then other Bluetooth, then NONE. If the
            // fallback equals the current state (wired plugged while a Bluetooth headset kept the
            // state), it returns no change.
            if (this.connectBonxHeadset && this.state != Constants.BONX_CONNECTED_AUDIO_DEVICE_BONX) {
                this.state = Constants.BONX_CONNECTED_AUDIO_DEVICE_BONX;
                return new StateTransition<>(true, true, state);
            } else if (this.connectBluetoothHeadset && this.state != Constants.BONX_CONNECTED_AUDIO_DEVICE_BTHEADSET) {
                this.state = Constants.BONX_CONNECTED_AUDIO_DEVICE_BTHEADSET;
                return new StateTransition<>(true, true, state);
            } else if (!this.connectBluetoothHeadset && !this.connectBonxHeadset) {
                this.state = Constants.BONX_CONNECTED_AUDIO_DEVICE_NONE;
                return new StateTransition<>(true, false, state);
            }
        }
        return new StateTransition<>(false, false, state);
    }

    /**
     * Ignores the wired flag, so a supported headset takes over from wired; it reports a change
     * only when the state was not already BONX.
     */
    public synchronized StateTransition<Integer> connectBonxHeadset() {
        this.connectBluetoothHeadset = false;
        this.connectBonxHeadset = true;
        if (this.state != Constants.BONX_CONNECTED_AUDIO_DEVICE_BONX) {
            this.state = Constants.BONX_CONNECTED_AUDIO_DEVICE_BONX;
            return new StateTransition<>(true, true, state);
        }
        return new StateTransition<>(false, false, state);
    }

    public synchronized StateTransition<Integer> disconnectBonxHeadset() {
        // Acts only when flagged, falling back to WIRED if wired is flagged, otherwise NONE.
        if (this.connectBonxHeadset) {
            this.connectBonxHeadset = false;
            if (this.connectWiredHeadset) {
                this.state = Constants.BONX_CONNECTED_AUDIO_DEVICE_WIRED;
            } else {
                this.state = Constants.BONX_CONNECTED_AUDIO_DEVICE_NONE;
            }
            return new StateTransition<>(true, true, state);
        }
        return new StateTransition<>(false, false, state);
    }


    public synchronized StateTransition<Integer> connectBluetoothHeadset() {
        this.connectBluetoothHeadset = true;
        this.connectBonxHeadset = false;
        if (this.state != Constants.BONX_CONNECTED_AUDIO_DEVICE_BTHEADSET) {
            this.state = Constants.BONX_CONNECTED_AUDIO_DEVICE_BTHEADSET;
            return new StateTransition<>(true, true, state);
        }
        return new StateTransition<>(false, false, state);
    }


    public synchronized StateTransition<Integer> disconnectBluetoothHeadset() {
        if (this.connectBluetoothHeadset) {
            this.connectBluetoothHeadset = false;
            if (this.connectWiredHeadset) {
                this.state = Constants.BONX_CONNECTED_AUDIO_DEVICE_WIRED;
            } else {
                this.state = Constants.BONX_CONNECTED_AUDIO_DEVICE_NONE;
            }
            return new StateTransition<>(true, true, state);
        }
        return new StateTransition<>(false, false, state);
    }

    /**
     * Resets the state to NONE and clears the wired and Bluetooth flags, but leaves
     * connectBonxHeadset set.
     */
    public synchronized void becomeNoisy() {
        this.connectBluetoothHeadset = false;
        this.connectWiredHeadset = false;
        this.state = Constants.BONX_CONNECTED_AUDIO_DEVICE_NONE;
    }

    public synchronized int getState() {
        return state;
    }
}
