package app.filter

/** Seconds skipped at the start and at the end of each song, 0..120. */
data class SkipSettings(
    val introSkipSeconds: Int,
    val outroSkipSeconds: Int,
)
