package net.evnotec.tools.vo

/**
 * vivo的语音识别实体类
 */
data class VivoRecognize(
    var is_last: Boolean = false,
    var text: String = "",
)
