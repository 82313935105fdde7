/*
 * Extracts URL-like substrings, audio sources and voice-message links from text. findUrls returns
 * distinct regex matches in order of appearance. The two tag scanners pair the nth opening tag
 * with the nth closing tag and stop when either runs out. findVoiceMessage reuses findUrls on each
 * button's text.
 */
package net.evnotec.tools.utils

import android.text.TextUtils
import java.util.regex.Pattern

fun findUrls(text: CharSequence?): List<String> {
    if (TextUtils.isEmpty(text)) {
        return emptyList()
    }
    val result = mutableListOf<String>()
    // Matches either an optional scheme, a dotted host ending in a letters-only label and trailing
    // path or query characters, or an optional scheme with a four-part dotted numeric address.
    val urlPattern = Pattern.compile("(([a-zA-Z0-9]+:\\/\\/)?[-a-zA-Z0-9]+(\\.[a-zA-Z0-9]+)*" + "(\\.[a-zA-Z]+)[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*)|" + "(([a-zA-Z0-9]+:\\/\\/)?[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3})")
    val matcher = urlPattern.matcher(text)
    while (matcher.find()) {
        val url = matcher.group(0)
        if (!result.contains(url)) result.add(matcher.group(0))
    }
    return result
}

fun findAudios(text: String?): List<String> {
    if (text == null) {
        return emptyList()
    }
    val startCode = "<audio"
    val endCode = "</audio>"
    var start = text.indexOf(startCode)
    var end = text.indexOf(endCode)
    val result = mutableListOf<String>()
    // Each audio tag is expected to contain src= followed by a double-quoted value, since both
    // splits index element 1.
    while (start != -1 && end != -1) {
        val audio = text.substring(start, end)
        // Takes the first quoted src value and removes "amp;", turning "&amp;" back into "&".
        result.add(audio.split("src=")[1].split("\"")[1].replace("amp;", ""))
        start = text.indexOf(startCode, start + 1)
        end = text.indexOf(endCode, end + 1)
    }
    return result
}

fun findVoiceMessage(text: String?): List<String> {
    text ?: return emptyList()
    val startCode = "<button"
    val endCode = "</button>"
    var start = text.indexOf(startCode)
    var end = text.indexOf(endCode)
    val result = mutableListOf<String>()
    while (start != -1 && end != -1) {
        val voiceMessage = text.substring(start, end)
        val urls = findUrls(voiceMessage)
        urls.forEach {
            // Only http(s) matches are kept, cut at the first "&quot" that trails into the
            // attribute text.
            if (it.startsWith("http")) result.add(it.split("&quot")[0])
        }
        start = text.indexOf(startCode, start + 1)
        end = text.indexOf(endCode, end + 1)
    }
    return result
}
