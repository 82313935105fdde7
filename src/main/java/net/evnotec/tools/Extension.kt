/*
 * Small Android helpers: reading a name, size or MIME type from a Uri through ContentResolver
 * queries, trimming text, choosing a Palette swatch, and clipboard, colour, permission and dp
 * conversions. fileName falls back on fileNameFromUri when the TITLE column cannot be read.
 */
package net.evnotec.tools

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.SystemClock
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.palette.graphics.Palette
import java.io.File

fun Uri.fileName(context: Context): String {
  var fileName = ""
  when {
    TextUtils.equals(scheme, "content") -> {
      val projection = arrayOf(MediaStore.Images.ImageColumns.TITLE)
      // A null query result skips this block, and the name stays empty, as it does for schemes
      // other than content and file. A missing TITLE column or an empty cursor throws into the
      // fallback.
      context.contentResolver.query(this, projection, null, null, null)?.use { cursor ->
        try {
          val nameIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.TITLE)
          cursor.moveToFirst()
          fileName = cursor.getString(nameIndex)
        } catch (e: Exception) {
          // The fallback tries the provider's display name first, then the Uri's last path
          // segment, then the current uptime in milliseconds.
          fileName = fileNameFromUri(context, this)
            ?: lastPathSegment
                    ?: SystemClock.uptimeMillis().toString()
        }
      }
    }
    TextUtils.equals(scheme, "file") -> fileName = File(path!!).name
  }
  return fileName
}

/**
 * Reads OpenableColumns.SIZE from the first row as text and parses it to Int. A null query result
 * or a null size gives 0.
 */
fun Uri.fileSize(context: Context): Int {
  var fileSize = 0
  context.contentResolver.query(this, null, null, null, null)?.use { cursor ->
    cursor.moveToFirst()
    val sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE)
    fileSize = if (!cursor.isNull(sizeIndex)) {
      cursor.getString(sizeIndex).toInt()
    } else {
      0
    }
  }
  return fileSize
}

fun String.trimText(): String {
  var startPos = 0
  var endPos = this.length - 1
  var stillTrim = false
  while (startPos <= endPos) {
    val ch = this[if (!stillTrim) startPos else endPos]
    val isBlank = ch <= ' ' || ch == '\u3000'
    if (!stillTrim) {
      if (isBlank) {
        startPos++
      } else {
        stillTrim = true
      }
    } else {
      if (isBlank) {
        endPos--
      } else {
        break
      }
    }
  }
  return this.subSequence(startPos, endPos + 1).toString()
}

fun fileNameFromUri(context: Context, uri: Uri): String? {
  return context.contentResolver.query(uri, null, null, null, null)?.use { cursor ->
    cursor.moveToFirst()
    // This return leaves fileNameFromUri from inside use, which still closes the cursor. A null
    // query result returns null.
    return cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME))
  }
}

/**
 * 获取Uri的类型
 */
fun Uri.type(context: Context): String? {
  // Returns the first row's MIME type. It returns null if the query throws, the cursor has no row,
  // or the value is null.
  var type: String? = null
  var cursor: Cursor? = null
  try {
    cursor = context.contentResolver.query(
      this,
      arrayOf(MediaStore.MediaColumns.MIME_TYPE),
      null,
      null,
      null
    )
  } catch (e: Exception) {
    e.printStackTrace()
    return null
  }
  try {
    // A null cursor makes the !! throw, and the catch below turns that into a null result.
    if (cursor!!.moveToFirst() && !cursor.isNull(0)) {
      type = cursor.getString(0)
    }
  } catch (e: Exception) {
    e.printStackTrace()
  }
  cursor?.close()
  return type
}

/**
 * Tries dark muted, dark vibrant, muted and vibrant in that order. Returns null if the palette has
 * none of the four.
 */
fun Palette.getBestSwatch(): Palette.Swatch? {
  var swatch = darkMutedSwatch
  if (swatch == null) {
    swatch = darkVibrantSwatch
  }
  if (swatch == null) {
    swatch = mutedSwatch
  }
  if (swatch == null) {
    swatch = vibrantSwatch
  }
  return swatch
}

fun Context.copyToClipboard(text: CharSequence) {
  val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
  clipboard.setPrimaryClip(ClipData.newPlainText("", text))
}

/**
 * From API 23 (M) it calls getColor with no theme; below that it uses the one-argument form.
 */
@Suppress("DEPRECATION")
fun Context.getColorCompat(@ColorRes id: Int) = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
  resources.getColor(id, null)
} else {
  resources.getColor(id)
}

fun Context.isPermissionGranted(permission: String?): Boolean {
  return ContextCompat.checkSelfPermission(this, permission!!) == PackageManager.PERMISSION_GRANTED
}

fun hasReadExternalStoragePermission(context: Context) =
  context.isPermissionGranted(android.Manifest.permission.READ_EXTERNAL_STORAGE)

/**
 * 像素转换
 * @param dp Int
 * @return Int
 */
fun View.dp2px(dp: Int): Int {
  // Scales dp by screen density and truncates, so 10 dp at density 1.5 gives 15 px and 1 dp gives
  // 1 px.
  return TypedValue.applyDimension(
    TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics
  ).toInt()
}
