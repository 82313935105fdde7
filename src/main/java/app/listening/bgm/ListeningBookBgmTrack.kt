/*
 * Holds one background track: built-in tracks set titleRes, and imported tracks set title.
 */
package app.listening.bgm

import android.net.Uri
import androidx.annotation.StringRes

data class ListeningBookBgmTrack(
    val id: String,
    @StringRes val titleRes: Int? = null,
    val title: String? = null,
    val uri: Uri,
    val defaultVolume: Float,
)
