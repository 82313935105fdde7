/*
 * Room calls these two converters to turn the singer list into text and back; a null list and a
 * null column map to each other.
 */
package net.evnotec.tools.read.data.converter

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import net.evnotec.tools.db.entities.Song

/**
 * Stores a song's singers in the song table's singer column as a JSON array.
 */
object SingerConverter {
    @TypeConverter
    @JvmStatic
    fun fromList(singers: List<Song.Singer>?): String? = singers?.let { Gson().toJson(it) }

    /**
     * The TypeToken keeps the element type, so entries come back as Song.Singer.
     */
    @TypeConverter
    @JvmStatic
    fun toList(json: String?): List<Song.Singer>? =
        json?.let { Gson().fromJson(it, object : TypeToken<List<Song.Singer>>() {}.type) }
}
