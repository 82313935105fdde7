/*
 * Resolves a forum id to the matching home or topic-list view model for evnotec or zd. Each lookup
 * goes through ViewModelProvider on the given owner, so the owner's ViewModelStore keeps one
 * instance per view model class.
 */
package app.bbs.di

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import net.evnotec.tools.bbs.ForumHomeViewModel
import net.evnotec.tools.bbs.TopicListViewModel
import net.evnotec.tools.bbs.evnotec.EvnotecHomeViewModel
import net.evnotec.tools.bbs.evnotec.EvnotecTopicListViewModel
import net.evnotec.tools.bbs.zd.ZDHomeViewModel
import net.evnotec.tools.bbs.zd.ZDTopicListViewModel

object ForumViewModels {
    fun getHomeViewModel(owner: ViewModelStoreOwner, forumId: String): ForumHomeViewModel {
        // Throws for any forumId other than evnotec or zd, unlike ForumNames, which returns an
        // empty string.
        return when (forumId) {
            "evnotec" -> ViewModelProvider(owner).get(EvnotecHomeViewModel::class.java)
            "zd" -> ViewModelProvider(owner).get(ZDHomeViewModel::class.java)
            else -> throw IllegalArgumentException("unknown forumId $forumId")
        }
    }

    /**
     * Uses the same dispatch as getHomeViewModel, so repeated calls with the same owner and id
     * return the instance already held by that owner.
     */
    fun getTopicListViewModel(owner: ViewModelStoreOwner, forumId: String): TopicListViewModel {
        return when (forumId) {
            "evnotec" -> ViewModelProvider(owner).get(EvnotecTopicListViewModel::class.java)
            "zd" -> ViewModelProvider(owner).get(ZDTopicListViewModel::class.java)
            else -> throw IllegalArgumentException("unknown forumId $forumId")
        }
    }
}
