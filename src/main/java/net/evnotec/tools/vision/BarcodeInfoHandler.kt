/*
 * Routes a barcode lookup result to the result screen, or shows the activity's error display when
 * no result was found.
 */
package net.evnotec.tools.vision

import net.evnotec.tools.network.bean.BarcodeInfo

class BarcodeInfoHandler(private val activity: CameraXLivePreviewActivity) : (BarcodeInfo) -> Unit {
    override fun invoke(info: BarcodeInfo) {
        val goods = info.goods
        val drug = info.drug
        // Goods data wins over drug data when both exist.
        val barcode = goods ?: drug
        if (barcode != null) {
            val intent = BarcodeResultActivity.createIntent(activity, barcode)
            activity.startActivity(intent)
        } else {
            activity.showAuthError(-1, "无结果")
        }
    }
}
