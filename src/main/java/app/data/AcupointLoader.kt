/*
 * Turns a bundled raw JSON resource into a mutable list of Acupoint objects.
 */
package app.data

import android.content.Context
import net.evnotec.tools.utils.JsonUtils
import net.evnotec.tools.vo.Acupoint
import resources.OtherResourceIds

/**
 * 从原始资源加载经络与穴位列表
 */
object AcupointLoader {
    /**
     * The raw resource is a UTF-8 JSON array of meridians, each with its points.
     */
    fun loadAcupoints(context: Context): MutableList<Acupoint> {
        // The whole resource is read into memory and decoded as one string before parsing.
        val json = context.resources.openRawResource(OtherResourceIds.acupoints).readBytes().toString(Charsets.UTF_8)
        return JsonUtils.fromJsonArray(json, Acupoint::class.java)
    }
}
