package standin.headset;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothAdapter;

/**
 * The Bluetooth side the stand-in headset needs beyond Robolectric's adapter shadow (test scope;
 * tests with the stand-in headset name it in @Config(shadows = ...)): on a device, a client that
 * closes its profile proxy closes only its own, and the others keep theirs; Robolectric's shadow
 * drops the one shared proxy and disconnects every client. The app has two clients (the headset
 * manager keeps its proxy, the connection check closes its own at once), so closing does nothing
 * here: the headset stays connected for the manager.
 */
@Implements(BluetoothAdapter.class)
public class BluetoothAdapterShadow extends ShadowBluetoothAdapter {
    @Implementation
    @Override
    protected void closeProfileProxy(int profile, BluetoothProfile proxy) {
    }
}
