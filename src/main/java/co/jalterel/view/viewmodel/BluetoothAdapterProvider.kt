/*
 * Each call returns the platform's default Bluetooth adapter, or null when the device has no
 * Bluetooth.
 */
package co.jalterel.view.viewmodel

import android.bluetooth.BluetoothAdapter

private object BluetoothAdapterProvider : () -> BluetoothAdapter? {
    override fun invoke() = BluetoothAdapter.getDefaultAdapter()
}
