/*
 * Reads the raw muscles resource as UTF-8 JSON and parses it into a list of Muscle objects through
 * JsonUtils.
 */
package app.muscle

import android.content.Context
import net.evnotec.tools.vo.Muscle
import resources.OtherResourceIds
import net.evnotec.tools.utils.JsonUtils

/**
 * 从原始资源加载肌肉列表
 * @param context Context
 * @return MutableList<Muscle>
 */
object MuscleLoader {
fun loadMuscles(context: Context): MutableList<Muscle> {
    val json = context.resources.openRawResource(OtherResourceIds.muscles).readBytes().toString(Charsets.UTF_8)
    return JsonUtils.fromJsonArray(json, Muscle::class.java)
}
}
