/*
 * Runs image recognition for a screen and publishes each outcome through LiveData fields that
 * observers watch. In `detect`, the bitmap is JPEG-compressed on the IO thread and sent to the
 * repository for goods detection. In `detectBarcode`, the bitmap is scanned on the device with ML
 * Kit, and each barcode found is looked up as a drug or as goods according to `isDrugs`.
 * Background work uses `postValue`, while several callbacks assign `value` directly.
 */
package net.evnotec.tools.recognize

import android.graphics.Bitmap
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.android.gms.tasks.Task
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage
import net.evnotec.tools.IOExecutor
import net.evnotec.tools.network.repository.RecognizeRepository
import net.evnotec.tools.recognize.barcode.BarCode
import net.evnotec.tools.recognize.barcode.Drug
import net.evnotec.tools.recognize.barcode.Goods
import net.evnotec.tools.vo.DetectGoods
import java.io.ByteArrayOutputStream
import java.net.HttpURLConnection

class DetectViewModel : ViewModel() {
    var bitmap: Bitmap? = null
    val repository: RecognizeRepository = RecognizeRepository()
    val error = MutableLiveData<String>()
    /**
     * Holds the HTTP status and message from barcode lookups that fail with 401 or 403, so those
     * replies can be handled apart from ordinary results.
     */
    val errorBarcode = MutableLiveData<Pair<Int, String>>()
    val detectResult = MutableLiveData<List<DetectGoods>>()
    /**
     * Receives either a `Drug` or a `Goods`, including ones built only from a failure message or a
     * notice text.
     */
    val detectResultBarCode = MutableLiveData<BarCode>()
    val isDrugs = MutableLiveData<Boolean>()

    /**
     * An unset `isDrugs` counts as false, so lookups default to goods.
     */
    fun isDrugsChecked(): Boolean {
        return isDrugs.value ?: false
    }

    fun detect(bitmap: Bitmap) {
        IOExecutor.runOnIOThread(object : IOExecutor.IOTask<Any> {
            override fun run() {
                // Keeps the submitted bitmap on the view model after the request is made.
                this@DetectViewModel.bitmap = bitmap
                ByteArrayOutputStream().use {
                    // Larger bitmaps are compressed with a lower JPEG quality
                    val ratio = when (bitmap.byteCount) {
                        in 0..100 * 1024 -> 100
                        in 1024 * 100..1024 * 1000 -> 80
                        in 1024 * 1000..1024 * 5000 -> 50
                        else -> 40
                    }
                    // For example, a `byteCount` of 2,000,000 falls in the third range and gives
                    // quality 50. The ranges share their boundary values, and `when` takes the
                    // first match, so exactly 102,400 bytes gives 100.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, ratio, it)
                    val bs = it.toByteArray()
                    // A null result or a nonzero code becomes an error message. Data that is a
                    // list is published as results, and anything else becomes a generic error.
                    repository.goodsDetection(bs).also { jsonObjectHttpResult ->
                        if (jsonObjectHttpResult == null) {
                            error.postValue("识别错误，无结果")
                        } else if (jsonObjectHttpResult.code != 0) {
                            error.postValue(jsonObjectHttpResult.msg)
                        } else if (jsonObjectHttpResult.data is List<*>) {
                            // Only the list type itself is checked, not the type of its elements.
                            @Suppress("UNCHECKED_CAST") val detectGoods =
                                jsonObjectHttpResult.data as List<DetectGoods>
                            detectResult.postValue(detectGoods)
                        } else {
                            error.postValue("未知错误，识别失败")
                        }
                    }
                }
            }
        })
    }

    fun detectBarcode(bitmap: Bitmap) {
        IOExecutor.runOnIOThread(object : IOExecutor.IOTask<Task<List<Barcode>>> {
            override fun run(): Task<List<Barcode>> {
                // A rotation of 0 means the bitmap is scanned as it is, with no turning.
                val image = InputImage.fromBitmap(bitmap, 0)
                val scanner = BarcodeScanning.getClient()
                val task =
                    scanner.process(image)
                        .addOnSuccessListener { barcodes: List<Barcode> ->
                            if (barcodes.isEmpty()) {
                                // An empty list still reaches `barcodeDetect`, which then posts
                                // nothing further.
                                error.postValue("未识别到相关内容")
                            }
                            barcodeDetect(barcodes)
                        }
                        .addOnFailureListener {
                            // Unlike `postValue`, this sets the value at once on the thread that
                            // runs the listener.
                            error.value = "识别失败"
                        }
                // The listeners fire when ML Kit finishes, not before `run` returns.
                return task
            }
        })
    }

    fun barcodeDetect(barcodes: List<Barcode>) {
        // Each barcode posts its own result, and LiveData may merge rapid `postValue` calls so
        // that observers see only the last one.
        for (barcode in barcodes) {
            // A null raw value throws here.
            val value = barcode.rawValue!!
            // The length is measured after trimming, but the prefix check and the lookup use the
            // untrimmed value.
            val barCodeLength = value.trim().length
            // Only 13 or 14 digit codes starting with "69" are looked up
            if (value.startsWith("69") && (barCodeLength == 13 || barCodeLength == 14)) {
                if (isDrugsChecked()) {
                    repository.barCodeDrugDetection(value, onSuccess = { drug ->
                        drug?.let {
                            detectResultBarCode.postValue(drug)
                        } ?: run {
                            error.value = "识别失败"
                        }
                    }, onFailed = { code, msg ->
                        when (code) {
                            HttpURLConnection.HTTP_FORBIDDEN, HttpURLConnection.HTTP_UNAUTHORIZED -> {
                                errorBarcode.value = Pair(code, msg)
                            }
                            else -> {
                                detectResultBarCode.postValue(Drug(msg))
                            }
                        }
                    })
                } else {
                    // This goods path mirrors the drug path, using `Goods` in place of `Drug`.
                    repository.barCodeGoodsDetection(
                        value,
                        onSuccess = { goods ->
                            goods?.let {
                                detectResultBarCode.postValue(goods)
                            } ?: run {
                                error.value = "识别失败"
                            }
                        },
                        onFailed = { code, msg ->
                            when (code) {
                                HttpURLConnection.HTTP_FORBIDDEN, HttpURLConnection.HTTP_UNAUTHORIZED -> {
                                    errorBarcode.value = Pair(code, msg)
                                }
                                else -> {
                                    detectResultBarCode.postValue(Goods(msg))
                                }
                            }
                        }
                    )
                }
            } else {
                // A code such as "4006381333931" reaches this branch because it lacks the "69"
                // prefix, so a `Goods` carrying a notice is posted instead of a lookup.
                detectResultBarCode.postValue(Goods("仅支持国内商品识别"))
            }
        }
    }
}
