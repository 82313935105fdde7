package app.listening.bgm

/**
 * 听书背景音乐配置。
 */
data class ListeningBookBgmConfig(
    val enabled: Boolean = false,
    val trackId: String = "calm_focus",
    val volume: Float = 0.5f
)
