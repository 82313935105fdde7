/*
 * Parses the bundled JSON catalogue into category objects with a new Gson on each call.
 */
package app.util

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import net.evnotec.tools.R
import net.evnotec.tools.vo.AccessEntriesCategory

/**
 * The catalogue of entries (tools by category) shipped with the app in res/raw/access_entries.json.
 */
object AccessEntriesLoader {
    /** Reads the catalogue afresh each call, so callers may change the entries they get. */
    @JvmStatic
    fun loadAccessEntries(context: Context): List<AccessEntriesCategory> {
        // The use block closes the resource stream; the bytes are decoded as UTF-8.
        val json = context.resources.openRawResource(R.raw.access_entries).use { it.readBytes().toString(Charsets.UTF_8) }
        // The TypeToken keeps the list's element type, so Gson builds AccessEntriesCategory
        // objects.
        return Gson().fromJson(json, object : TypeToken<List<AccessEntriesCategory>>() {}.type)
    }
}
