/*
 * Reads the adapter's name. A missing manager or adapter, a SecurityException or an empty name all
 * fall back to Build.MODEL.
 */
package net.evnotec.tools.utils

import android.bluetooth.BluetoothManager
import android.content.Context
import android.os.Build

/** The device's Bluetooth name (what others see it as); the model name when that can't be read. */
fun Context.getBlueToothName(): String {
    val name = try {
        getSystemService(BluetoothManager::class.java)?.adapter?.name
    } catch (e: SecurityException) {
        null
    }
    return if (name.isNullOrEmpty()) Build.MODEL else name
}
