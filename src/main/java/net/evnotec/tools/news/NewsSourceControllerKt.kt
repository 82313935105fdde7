/*
 * Builds and parses "{ch}_{index}" ids that tie each spoken sentence to its voiceList position.
 */
@file:JvmName("NewsSourceControllerKt")

package net.evnotec.tools.news

fun generateNewsUtteranceId(index: Int, ch: String): String {
    return "${ch}_${index}"
}

fun parseIndexFromUtteranceId(utteranceId: String?): Int {
    val indexes = utteranceId?.split("_") ?: return 0
    // 播报标识 {channel_index} eg 01_1
    if (indexes.size != 2) {
        return 0
    }
    return indexes[1].toInt()
}
