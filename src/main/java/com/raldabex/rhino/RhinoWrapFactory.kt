/*
 * A Rhino wrap factory that never wraps class loaders, Class objects, reflection members or
 * Android Contexts. Any other object is wrapped only when RhinoClassShutter.visibleToScripts
 * accepts its class name.
 */
package com.raldabex.rhino

import java.lang.reflect.Member

import org.mozilla.javascript.Context
import org.mozilla.javascript.Scriptable
import org.mozilla.javascript.WrapFactory

@Suppress("unused")
object RhinoWrapFactory : WrapFactory() {
    override fun wrapAsJavaObject(cx: Context, scope: Scriptable?, javaObject: Any, staticType: Class<*>?): Scriptable? {
        return when (javaObject) {
            is ClassLoader, is Class<*>, is Member, is android.content.Context -> null
            else -> if (RhinoClassShutter.visibleToScripts(javaObject.javaClass.name))
                super.wrapAsJavaObject(cx, scope, javaObject, staticType)
            else null
        }
    }
}
