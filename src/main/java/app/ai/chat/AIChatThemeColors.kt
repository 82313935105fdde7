/*
 * Groups six colors for the chat screen: primary, backgrounds, surfaces and text shades.
 */
package app.ai.chat

import androidx.compose.ui.graphics.Color

data class AIChatThemeColors(
    val primary: Color,
    val onPrimary: Color,
    val background: Color,
    val surface: Color,
    val textPrimary: Color,
    val textSecondary: Color
)
