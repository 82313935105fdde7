/*
 * One shared Gson reads and writes the app's JSON, building generic list types at runtime from an
 * element class.
 */
package app.util2

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/** Gson reading of the app's JSON lists. */
object JsonUtils {
    /**
     * Gson instances are thread-safe, so one instance serves all calls.
     */
    private val gson = Gson()

    /** A JSON array of [type] objects as a list. */
    @JvmStatic
    fun <T> parseList(json: String, type: Class<T>): ArrayList<T> =
        gson.fromJson(json, TypeToken.getParameterized(ArrayList::class.java, type).type)

    /** Like [parseList], null for no text or text that is no such list. */
    @JvmStatic
    fun <T> fromJsonList(json: String?, type: Class<T>): List<T>? =
        if (json.isNullOrEmpty()) null else runCatching { parseList(json, type) }.getOrNull()

    /**
     * A null value gives "null"; fromJsonList swallows parse errors, but fromJson lets them throw.
     */
    @JvmStatic
    fun toJson(value: Any?): String = gson.toJson(value)

    /** [json] read as a [type], null for no text. */
    @JvmStatic
    fun <T> fromJson(json: String?, type: Class<T>): T? = if (json.isNullOrEmpty()) null else gson.fromJson(json, type)
}

/** This value as JSON. */
fun Any?.toJson(): String = JsonUtils.toJson(this)
