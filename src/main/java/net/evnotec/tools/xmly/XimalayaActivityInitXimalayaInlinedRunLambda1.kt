/*
 * Supplies device details through the SDK's default provider built on the given context, changing
 * only the OAID so it reports the deviceId passed in.
 */
package net.evnotec.tools.xmly

import android.content.Context
import com.ximalaya.ting.android.opensdk.datatrasfer.DeviceInfoProviderDefault

/**
 * com.ximalaya.ting.android.opensdk.datatrasfer.DeviceInfoProviderDefault子类
 * @property deviceId String?
 */
class XimalayaActivityInitXimalayaInlinedRunLambda1(
    context: Context,
    activity: XimalayaActivity,
    first: String,
    second: String,
    private val deviceId: String?
) : DeviceInfoProviderDefault(
    context
) {
    /**
     * A null deviceId yields an empty string, so the SDK never receives null here.
     */
    override fun oaid(): String {
        return deviceId ?: ""
    }
}
