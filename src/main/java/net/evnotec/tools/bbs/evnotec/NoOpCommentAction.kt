/*
 * A comment callback that does nothing, for callers with no extra work to do.
 */
package net.evnotec.tools.bbs.evnotec

import net.evnotec.tools.network.bean.forum.Comment

object NoOpCommentAction : (Comment) -> Unit {
    override fun invoke(comment: Comment) {
    }
}
