/*
 * Turns a list of detections into one string with one line per paragraph. Detections whose
 * AdvancedInfo JSON has Parag.ParagNo are grouped by that number and merged. The rest are appended
 * unchanged, and then everything is sorted by paragraph index.
 */
@file:JvmName("TencentCloudOCRKt")

package net.evnotec.tools.network.bean

import org.json.JSONObject

// Merges detections of the same paragraph (ordered top to bottom) and joins paragraphs by line
fun getResult(words: List<TencentCloudOCR.TencentCloudTextDetection>?): String {
    val tencentCloudWords = ArrayList<TencentCloudOCR.TencentCloudTextDetection>()
    // A null list gives an empty string.
    if (words == null) return ""
    val map = HashMap<Int, MutableList<TencentCloudOCR.TencentCloudTextDetection>>()
    val wordList = words.toMutableList()
    val iterator = wordList.listIterator()
    while (iterator.hasNext()) {
        val word = iterator.next()
        val advancedInfo = word.advancedInfo ?: ""
        // A null AdvancedInfo is parsed as an empty string, which org.json rejects with a
        // JSONException.
        val info = JSONObject(advancedInfo)
        if (info.has("Parag")) {
            val parag = info.getJSONObject("Parag")
            if (parag.has("ParagNo")) {
                val id = parag.getInt("ParagNo")
                var list = map[id]
                if (list == null) {
                    list = ArrayList()
                    list.add(word)
                    map[id] = list
                } else {
                    list.add(word)
                }
                // Leaves only detections without a ParagNo in wordList, and these are added back
                // later.
                iterator.remove()
            }
        }
    }
    map.forEach { (id, value) ->
        if (value.size == 1) {
            // A lone detection is reused whole, keeping its polygon.
            value[0].paragraphIndex = id
            tencentCloudWords.add(value[0])
        } else {
            // A merged detection carries only text and index, and its polygon stays null.
            val newWord = TencentCloudOCR.TencentCloudTextDetection()
            if (value.size > 1) {
                // Orders parts by the y of their first vertex. A null y sorts first. Parts "B" at
                // y=40 and "A" at y=10 join as "AB".
                value.sortWith(compareBy {
                    it.polygon?.get(0)?.y
                })
            }
            newWord.detectedText = value.joinToString("") {
                it.detectedText ?: ""
            }
            newWord.paragraphIndex = id
            tencentCloudWords.add(newWord)
        }
    }
    // Detections without a paragraph number are kept as they are
    tencentCloudWords.addAll(wordList)
    if (tencentCloudWords.size > 1) {
        // Detections without a paragraph number keep index 0. The sort is stable, so equal indices
        // keep the order they were added in, whatever order the HashMap gave.
        tencentCloudWords.sortWith(compareBy(nullsLast()) { it.paragraphIndex })
    }

    // Paragraph 1 "AB" and paragraph 2 "C" give "AB\nC".
    return tencentCloudWords.joinToString("\n") {
        it.detectedText ?: ""
    }
}
