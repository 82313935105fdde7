/*
 * Holds the profile shown by ZDUserActivity and passes its fetch and sign requests straight to
 * ZDForumRepository, returning the repository's flows unchanged.
 */
package net.evnotec.tools.bbs.zd

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import net.evnotec.tools.network.ZDForumApi
import net.evnotec.tools.vo.zd.ZDResponse
import net.evnotec.tools.network.bean.zd.ZDUser
import net.evnotec.tools.network.repository.ZDForumRepository

@HiltViewModel
class ZDUserViewModel @Inject constructor(private val repository: ZDForumRepository) : ViewModel() {
    /**
     * An empty placeholder until ZDUserActivity.bindUser stores the fetched user.
     */
    var user: ZDUser = ZDUser()
    suspend fun fetchUserInfo(uid: String): Flow<ZDResponse<ZDUser>?> {
        return repository.getUserInfo(uid)
    }

    suspend fun sign(uid: String): Flow<ZDForumApi.SignResult?> {
        return repository.sign(uid)
    }
}
