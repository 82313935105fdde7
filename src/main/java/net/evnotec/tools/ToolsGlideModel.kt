/*
 * Marks the app's Glide module so Glide's annotation processor generates the app-wide Glide API.
 */
package net.evnotec.tools

import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule

@GlideModule
class ToolsGlideModel : AppGlideModule()
