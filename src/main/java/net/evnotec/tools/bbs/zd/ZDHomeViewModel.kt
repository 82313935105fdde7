/*
 * Supplies the zd home screen's tab keys and tab titles from the string array resources. These two
 * methods are all it overrides in ForumHomeViewModel.
 */
package net.evnotec.tools.bbs.zd

import android.content.Context
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import net.evnotec.tools.bbs.ForumHomeViewModel
import net.evnotec.tools.network.repository.ZDForumRepository
import resources.ArrayIds

@HiltViewModel
class ZDHomeViewModel @Inject constructor(private val repository: ZDForumRepository) :
    ForumHomeViewModel() {
    override fun getTabKeys(context: Context): Array<String> {
        return context.resources.getStringArray(ArrayIds.zd_tab_keys)
    }

    override fun getTabTitles(context: Context): Array<String> {
        return context.resources.getStringArray(ArrayIds.zd_tab_titles)
    }
}
