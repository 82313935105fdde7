/*
 * Reports whether a line of text, once trimmed, equals the trimmed title of any chapter in the
 * list. An empty line or an empty list gives false.
 */
package net.evnotec.tools.read

import android.text.TextUtils

import net.evnotec.tools.read.vo.Chapter

/**
 * 判断某行文字是否是章节标题
 */
class BookParserLoadEpubFromUriClosure1x1x2(private val chapters: ArrayList<Chapter>) : (String) -> Boolean {

    override fun invoke(line: String): Boolean {
        return if (line.isNotEmpty()) {
            val it = chapters.iterator()
            while (it.hasNext()) {
                val chapter = it.next()
                // Because line.trim() is never null, a chapter with a null title never matches. A
                // line of only spaces still gets here and matches a chapter whose title is blank.
                if (TextUtils.equals(chapter.title?.trim(), line.trim())) {
                    return true
                }
            }
            false
        } else {
            false
        }
    }
}
