package co.jalterel.core.headset;

import android.bluetooth.BluetoothDevice;

/**
 * A Bluetooth headset seen by the app. A BONX grip advertises its serial as the device name: "BX",
 * then the generation digit, then the rest of the serial (e.g. "BX2..."). Any other name is a
 * plain Bluetooth headset.
 */
public class BonxHeadset {

    private static final String BONX_SERIAL_PREFIX = "BX";

    /**
     * Lowest index of the Bluetooth SCO stream; the grip's volume wheel at its bottom puts the
     * headset into standby.
     */
    private static final int MINIMUM_VOLUME = 0;

    private final BluetoothDevice device;

    public BonxHeadset(BluetoothDevice device) {
        this.device = device;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    /**
     * The device name, which for a grip is its serial; "" when the name is not known yet.
     */
    public String getName() {
        String name = device.getName();
        return name == null ? "" : name;
    }

    public boolean isSupportedHeadset() {
        return isSupportedHeadset(getName());
    }

    /**
     * Generation of the grip taken from the serial's third character (1 to 4); 0 for a headset
     * that is not a grip or whose serial carries no generation digit.
     */
    public int getGeneration() {
        String name = getName();
        if (!isSupportedHeadset(name) || name.length() <= BONX_SERIAL_PREFIX.length()) return 0;
        char c = name.charAt(BONX_SERIAL_PREFIX.length());
        return Character.isDigit(c) ? c - '0' : 0;
    }

    public static boolean isSupportedHeadset(String serial) {
        return serial != null && serial.startsWith(BONX_SERIAL_PREFIX);
    }

    public static boolean isMinimumVol(int vol) {
        return vol == MINIMUM_VOLUME;
    }
}
