package app.util2

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/** Gson reading of the app's JSON lists. */
object JsonUtils {
    private val gson = Gson()

    /** A JSON array of [type] objects as a list. */
    @JvmStatic
    fun <T> parseList(json: String, type: Class<T>): ArrayList<T> =
        gson.fromJson(json, TypeToken.getParameterized(ArrayList::class.java, type).type)
}
