/*
 * Sort key that negates isTopping so an ascending sort puts pinned books first.
 */
package net.evnotec.tools.read.ui.bookshelf

import net.evnotec.tools.read.data.entities.Book

 /*
  * 书架排序键：置顶书籍排在前面
  * @param it 比较对象
  */
object ToppingSortKey : (Book) -> Comparable<*>? {
    override operator fun invoke(it: Book): Comparable<*>? = -it.isTopping
}
