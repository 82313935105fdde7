/*
 * Lists and stores background music tracks for listening by combining built-in raw resources with
 * user-imported Uris, which are kept as a JSON array string in one preference file. getTracks
 * turns the built-in definitions into tracks with resource Uris and appends the custom entries
 * that loadCustomTracks parses. loadConfig and saveConfig read and write the enabled flag, the
 * selected track id and the volume. addCustomTrack and removeCustomTrack rewrite the whole JSON
 * string on each change.
 */
package app.listening.bgm

import android.content.Context
import android.net.Uri
import androidx.annotation.RawRes
import androidx.annotation.StringRes
import androidx.core.net.toUri
import app.util2.PrefsUtils
import org.json.JSONArray
import org.json.JSONObject
import resources.R

object BgmRepository {

    data class TrackDefinition(
        val id: String,
        @StringRes val titleRes: Int,
        @RawRes val rawRes: Int,
        val defaultVolume: Float,
    ) {
        /**
         * The title stays a string resource id, and the raw resource is turned into a playable
         * Uri.
         */
        fun toTrack(context: Context): ListeningBookBgmTrack {
            return ListeningBookBgmTrack(
                id = id,
                titleRes = titleRes,
                uri = resolveResourceUri(context, rawRes),
                defaultVolume = defaultVolume,
            )
        }
    }

    private val DEFAULT_TRACKS: List<TrackDefinition> = listOf(
        TrackDefinition(
            id = "calm_focus",
            titleRes = R.string.bgm_track_calm_focus,
            rawRes = R.raw.bgm_default_track,
            defaultVolume = 0.6f,
        ),
    )

    val DEFAULT_CONFIG = ListeningBookBgmConfig()

    // 构建列表展示时使用的 BGM 项（内置项在前，自定义项在后）。
    fun getTracks(context: Context): List<ListeningBookBgmTrack> {
        val defaultTracks = DEFAULT_TRACKS.map { it.toTrack(context) }
        return defaultTracks + loadCustomTracks(context)
    }

    // 读取用户保存的 BGM 相关偏好。
    fun loadConfig(context: Context): ListeningBookBgmConfig {
        val prefs = PrefsUtils.getPrefs(context, PREFS_NAME)
        val enabled = prefs.getBoolean(KEY_ENABLED, DEFAULT_CONFIG.enabled)
        // getString is typed nullable, so the elvis keeps trackId non-null even when the default
        // applies.
        val trackId = prefs.getString(KEY_TRACK, DEFAULT_CONFIG.trackId) ?: DEFAULT_CONFIG.trackId
        // Volume is clamped on read as well as on write, so a stored 1.4 comes back as 1.0.
        val storedVolume = prefs.getFloat(KEY_VOLUME, DEFAULT_CONFIG.volume)
        return ListeningBookBgmConfig(
            enabled = enabled,
            trackId = trackId,
            volume = clampVolume(storedVolume),
        )
    }

    // 调用后持久化当前的 BGM 设置。
    fun saveConfig(context: Context, config: ListeningBookBgmConfig) {
        val normalizedVolume = clampVolume(config.volume)
        PrefsUtils.getPrefs(context, PREFS_NAME).edit()
            .putBoolean(KEY_ENABLED, config.enabled)
            .putString(KEY_TRACK, config.trackId)
            .putFloat(KEY_VOLUME, normalizedVolume)
            .apply()
    }

    // 记录用户本地导入的 BGM Uri
    fun addCustomTrack(context: Context, trackId: String, uri: Uri, title: String?) {
        val prefs = PrefsUtils.getPrefs(context, PREFS_NAME)
        val existing = prefs.getString(KEY_CUSTOM_TRACKS, null)
        // If the stored string cannot be parsed, a fresh array is used, and the earlier entries
        // are overwritten on this write.
        val array = try {
            existing?.let(::JSONArray) ?: JSONArray()
        } catch (e: Exception) {
            JSONArray()
        }
        val obj = JSONObject().apply {
            put("id", trackId)
            put("uri", uri.toString())
            put("title", title ?: "")
        }
        // Ids are not checked for duplicates, so adding the same id twice keeps both entries and
        // both show up in getTracks.
        array.put(obj)
        prefs.edit()
            .putString(KEY_CUSTOM_TRACKS, array.toString())
            .apply()
    }

    // 读取用户导入的自定义 BGM。
    private fun loadCustomTracks(context: Context): List<ListeningBookBgmTrack> {
        val prefs = PrefsUtils.getPrefs(context, PREFS_NAME)
        val existing = prefs.getString(KEY_CUSTOM_TRACKS, null) ?: return emptyList()
        val tracks = mutableListOf<ListeningBookBgmTrack>()
        // The catch wraps the whole loop, so one bad entry stops parsing: tracks read before it
        // are kept and all later ones are dropped.
        try {
            val array = JSONArray(existing)
            for (index in 0 until array.length()) {
                val obj = array.getJSONObject(index)
                val id = obj.getString("id")
                val uriString = obj.getString("uri")
                // With a null default, a missing title gives null, which falls back to the generic
                // custom-track string just like a blank title.
                val explicitTitle = obj.optString("title", null)
                runCatching { Uri.parse(uriString) }.getOrNull()?.let { uri ->
                    val title = explicitTitle?.takeIf { it.isNotBlank() }
                        ?: context.getString(R.string.bgm_track_custom_uri)
                    // Custom tracks carry a plain title instead of titleRes and always start at
                    // volume 0.5.
                    tracks += ListeningBookBgmTrack(id = id, title = title, uri = uri, defaultVolume = 0.5f)
                }
            }
        } catch (e: Exception) {
            // Ignore malformed entries
        }
        return tracks
    }

    // 移除已保存的自定义 BGM 记录。
    fun removeCustomTrack(context: Context, trackId: String) {
        val prefs = PrefsUtils.getPrefs(context, PREFS_NAME)
        val existing = prefs.getString(KEY_CUSTOM_TRACKS, null) ?: return
        // Stored data that cannot be parsed is left untouched, and nothing is removed.
        val array = try {
            JSONArray(existing)
        } catch (e: Exception) {
            return
        }
        val filtered = JSONArray()
        for (index in 0 until array.length()) {
            val obj = array.getJSONObject(index)
            // Every entry with a matching id is dropped, so duplicates added earlier all go.
            if (obj.getString("id") != trackId) {
                filtered.put(obj)
            }
        }
        prefs.edit().putString(KEY_CUSTOM_TRACKS, filtered.toString()).apply()
    }

    // 把 {packageName}/<资源id>格式的 raw 资源转换为可读取的 Uri
    private fun resolveResourceUri(context: Context, @RawRes resId: Int): Uri {
        return "android.resource://${context.packageName}/$resId".toUri()
    }

    private fun clampVolume(volume: Float): Float {
        // For example, -0.2 becomes 0 and 1.5 becomes 1.
        return volume.coerceIn(0f, 1f)
    }

    private const val PREFS_NAME = "listening_book_bgm"
    private const val KEY_ENABLED = "bgm_enabled"
    private const val KEY_TRACK = "bgm_track"
    private const val KEY_VOLUME = "bgm_volume"
    private const val KEY_CUSTOM_TRACKS = "bgm_custom_tracks"
}
