/*
 * A Robolectric shadow: its constructor keeps the raw bytes and the image size. compressToJpeg
 * converts the requested rectangle pixel by pixel into an ARGB bitmap, then JPEG-encodes that
 * bitmap with Bitmap.compress at the given quality.
 */
package net.evnotec.tools.vision

import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.YuvImage
import java.io.OutputStream
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/** Robolectric's YuvImage writes no JPEG; this one converts the NV21 picture the camera screen hands it. */
@Implements(YuvImage::class)
class YuvImageShadow {
    private lateinit var data: ByteArray
    private var width = 0
    private var height = 0

    @Implementation
    fun __constructor__(yuv: ByteArray, format: Int, width: Int, height: Int, strides: IntArray?) {
        data = yuv
        this.width = width
        this.height = height
    }

    @Implementation
    fun compressToJpeg(rect: Rect, quality: Int, stream: OutputStream): Boolean {
        val bitmap = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.ARGB_8888)
        for (y in 0 until rect.height()) for (x in 0 until rect.width()) {
            val px = x + rect.left
            val py = y + rect.top
            val luma = (data[py * width + px].toInt() and 0xff) - 16
            // Each 2x2 block of pixels shares one V,U pair after the luma plane. For a 4x2 image,
            // pixel (3,1) reads its chroma at 8 + 0*4 + 1*2 = 10.
            val chroma = width * height + (py / 2) * width + (px / 2) * 2
            val v = (data[chroma].toInt() and 0xff) - 128
            val u = (data[chroma + 1].toInt() and 0xff) - 128
            fun clamp(c: Int) = c.coerceIn(0, 255)
            // For a luma byte of 235 with neutral chroma (V and U both 128), r = (298*219 + 128)
            // shr 8 = 255. clamp keeps overshoots within 0..255.
            val r = clamp((298 * luma + 409 * v + 128) shr 8)
            val g = clamp((298 * luma - 100 * u - 208 * v + 128) shr 8)
            val b = clamp((298 * luma + 516 * u + 128) shr 8)
            bitmap.setPixel(x, y, (0xff shl 24) or (r shl 16) or (g shl 8) or b)
        }
        return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream)
    }
}
