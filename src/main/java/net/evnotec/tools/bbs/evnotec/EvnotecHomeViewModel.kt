/*
 * Home view model for this forum that reads the tab keys and tab titles from two string array
 * resources and passes the unread notification count through from the user repository. The
 * activity calls loadUnreadNotificationCount and uses only the first emitted value.
 */
package net.evnotec.tools.bbs.evnotec

import android.content.Context
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import net.evnotec.tools.bbs.ForumHomeViewModel
import net.evnotec.tools.network.repository.ForumUserRepository
import resources.LayoutIds

@HiltViewModel
class EvnotecHomeViewModel @Inject constructor(
    private val userRepository: ForumUserRepository
) : ForumHomeViewModel() {

    override fun getTabKeys(context: Context): Array<String> {
        return context.resources.getStringArray(LayoutIds.homeTabKeys)
    }

    override fun getTabTitles(context: Context): Array<String> {
        return context.resources.getStringArray(LayoutIds.homeTabTitles)
    }

    suspend fun loadUnreadNotificationCount() = userRepository.getNotReadNotificationCount()
}
