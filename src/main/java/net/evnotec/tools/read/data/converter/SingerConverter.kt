package net.evnotec.tools.read.data.converter

import androidx.room.TypeConverter
import com.google.gson.reflect.TypeToken
import net.evnotec.tools.db.entities.Song
import net.evnotec.tools.utils.JsonUtils

/**
 * Stores a song's singers as a JSON array in the singer column.
 */
class SingerConverter {
    @TypeConverter
    fun fromSingers(singers: List<Song.Singer>?): String? = singers?.let { JsonUtils.toJson(it) }

    @TypeConverter
    fun toSingers(json: String?): List<Song.Singer>? =
        if (json.isNullOrEmpty()) null
        else com.google.gson.Gson().fromJson(json, object : TypeToken<List<Song.Singer>>() {}.type)
}
