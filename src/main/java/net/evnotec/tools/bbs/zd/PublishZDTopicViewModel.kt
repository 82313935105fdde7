/*
 * Keeps the draft state of a forum post and hands it to ZDForumRepository: postThread starts a new
 * thread, publishPost edits an existing post with the session token, and loadBoards fetches the
 * boards. Both send calls read fid and typeid1 from editPost, and publishPost also reads its pid,
 * so editPost must be set first.
 */
package net.evnotec.tools.bbs.zd

import app.AppInitializer
import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import net.evnotec.tools.network.bean.zd.EditPost
import net.evnotec.tools.network.bean.zd.ForumBoard
import net.evnotec.tools.network.repository.EvnotecForumRepository
import net.evnotec.tools.network.repository.UserRepository
import net.evnotec.tools.network.repository.ZDForumRepository

@HiltViewModel
class PublishZDTopicViewModel @Inject constructor(
    private val repository: ZDForumRepository,
    private val userRepository: UserRepository,
    val evnotecForumRepository: EvnotecForumRepository,
) : ViewModel() {

    /**
     * Nothing here fills this list; loadBoards returns boards without storing them.
     */
    val boardList = mutableListOf<ForumBoard>()
    var editPost = EditPost()
    suspend fun postThread(content: String, title: String) =
        repository.postingThread(
            fid = editPost.fid,
            message = content,
            subject = title,
            typeid1 = editPost.typeid1,
            typeid2 = if (editPost.fid == 4) {
                41
            } else {
                0
            }
        )

    suspend fun publishPost(title: String, content: String) =
        repository.editPost(
            fid = editPost.fid,
            pid = editPost.pid,
            auth = AppInitializer.sessionToken,
            subject = title,
            message = content,
            typeid1 = editPost.typeid1,
        )


    suspend fun loadBoards() = repository.getBoards()
}
