/*
 * Builds a context whose configuration uses the language and font scale stored in preferences,
 * falling back to system values for unknown or out-of-range settings.
 */
package app.locale

import android.content.Context
import android.os.LocaleList
import java.util.Locale
import utils.SystemConfig
import utils.TextFormatter

/**
 * 根据偏好设置语言与字号的上下文包装器
 */
object LocaleContextWrapper {

    fun wrapContext(context: Context): Context {
        val configuration = context.resources.configuration
        val locale = readLocale(context)
        configuration.setLocale(locale)
        // The locale list is replaced by this single locale, so resource lookup does not fall back
        // to other preferred languages.
        configuration.setLocales(LocaleList(locale))
        configuration.fontScale = readFontScale(context)
        return context.createConfigurationContext(configuration)
    }

    private fun readLocale(context: Context): Locale {
        return when (TextFormatter.getString(context, "language")) {
            "en" -> Locale.ENGLISH
            "tw" -> Locale.TRADITIONAL_CHINESE
            "zh" -> Locale.SIMPLIFIED_CHINESE
            else -> systemLocale()                 // 其他值跟随系统首选语言
        }
    }

    private fun systemLocale(): Locale =
        SystemConfig.current().locales[0]

    // 偏好中的字号以十倍整数存储，超出 0.8~1.6 时回退到系统字号
    fun readFontScale(context: Context): Float {
        val stored = TextFormatter.getInt(context, "fontScale")
        // A stored 12 gives 1.2; a stored 0 gives 0.0, which is out of range, so the system scale
        // is used.
        val scale = stored / 10f
        return if (scale in 0.8f..1.6f) scale else SystemConfig.current().fontScale
    }
}
