/*
 * Decodes the image behind a content URI and re-encodes it as JPEG at quality 80 and full size,
 * returning the bytes.
 */
package net.evnotec.tools.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import java.io.ByteArrayOutputStream
import java.io.IOException

/**
 * Reads a picked image and re-encodes it as JPEG for upload.
 */
object BitmapCompress {
    @Throws(IOException::class)
    fun compress(context: Context, uri: Uri): ByteArray {
        // A URI that can't be opened or decoded ends in an IOException rather than a null result.
        val bitmap = context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
            ?: throw IOException("cannot decode $uri")
        return ByteArrayOutputStream().use {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, it)
            it.toByteArray()
        }
    }
}
