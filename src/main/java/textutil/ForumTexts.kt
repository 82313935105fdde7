package textutil

import android.content.Context
import android.content.res.Configuration
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** A date (yyyy-MM-dd) from a Unix time in seconds given as text; the text itself if it is no number. */
fun formatTimestamp(seconds: String): String =
    seconds.toLongOrNull()?.let { SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date(it * 1000)) } ?: seconds

/** Over a dark header the status bar icons must turn light; in night mode they already are. */
fun Context.shouldUseLightStatusBarIcons(): Boolean =
    resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK != Configuration.UI_MODE_NIGHT_YES
