/*
 * Gives the SDK response a result that maps strings to Booleans and is null until assigned.
 */
package net.evnotec.tools.xmly

import com.ximalaya.ting.android.opensdk.datatrasfer.XimalayaResponse

class IsSubscribeCallback : XimalayaResponse() {
    var result: Map<String, Boolean>? = null
}
