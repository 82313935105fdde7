/*
 * Sort key that negates durChapterTime so an ascending sort puts newer chapters first.
 */
package net.evnotec.tools.read.ui.bookshelf

import net.evnotec.tools.read.data.entities.Book

 /*
  * 书架排序键：章节时间较新的排在前面
  * @param it 比较对象
  */
object ChapterTimeSortKey : (Book) -> Comparable<*>? {
    override operator fun invoke(it: Book): Comparable<*>? = -it.durChapterTime
}
