package colors

import android.content.Context
import android.graphics.drawable.GradientDrawable
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import resources.R
import unnamed.AppConfig
import utils.ColorHelper
import utils.DimenUtils

/** 判断当前主题是否为深色 */
fun Context.isDarkTheme(): Boolean {
    // Light text is taken to mean a dark background, so a light text color makes this true.
    return ColorHelper.isLight(getTextColor())
}

/** 获取指定模式下的颜色 */
fun Context.getColorForMode(isDark: Boolean): Int {
    return if (isDark) {
        ContextCompat.getColor(this, R.color.md_brand_accent_dark)
    } else {
        ContextCompat.getColor(this, R.color.md_brand_accent_light)
    }
}

/** 获取当前主题下的文本颜色 */
fun Fragment.getTextColorOf() = requireContext().getTextColor()

/** 获取指定主题下的颜色 */
fun Context.getColorForTheme(isDark: Boolean): Int {
    return if (isDark) {
        ContextCompat.getColor(this, R.color.md_brand_background_dark)
    } else {
        ContextCompat.getColor(this, R.color.md_brand_background_light)
    }
}

fun Context.getSurfaceColor() = TextMessage.surfaceColor(this)
fun Fragment.getSurfaceColorOf() = requireContext().getSurfaceColor()

fun Context.getTextColor() = TextMessage.textColor(this)

/**
 * Picks the background resource matching whether the current text color is light.
 */
fun Context.getThemedColor() = getColorForTheme(isDarkTheme())

fun Context.getAccentColor() = TextMessage.accentColor(this)
fun Context.getBackgroundColor() = TextMessage.backgroundColor(this)

fun Context.getDisabledTextColor(isDark: Boolean): Int {
    return if (isDark) {
        ContextCompat.getColor(this, androidx.appcompat.R.color.secondary_text_disabled_material_light)
    } else {
        ContextCompat.getColor(this, androidx.appcompat.R.color.secondary_text_disabled_material_dark)
    }
}

fun Context.getCardBackground(): GradientDrawable {
    // Builds a new drawable on each call with a 3dp corner radius, so callers never share one.
    val background = GradientDrawable()
    background.cornerRadius = DimenUtils.dpToPx(3f)
    background.setColor(getBackgroundColor()) // 设置背景颜色
    return background
}

/** 获取 Material Design 默认的阴影高度（单位：px）
 *
 * 若未指定自定义阴影值，则根据系统属性或默认尺寸返回阴影像素
 */
fun Context.getElevationPx(): Float {
    // A negative AppConfig.elevation means no custom value. The theme's elevation attribute is
    // used then, or design_appbar_elevation when it is unset. A value of 4 gives dpToPx(4f).
    return if (AppConfig.elevation < 0) {
        TypedAttrs.getFloat(this, android.R.attr.elevation, resources.getDimension(com.google.android.material.R.dimen.design_appbar_elevation)) // 获取系统默认阴影
    } else {
        DimenUtils.dpToPx(AppConfig.elevation.toFloat()) // 使用用户自定义值
    }
}
