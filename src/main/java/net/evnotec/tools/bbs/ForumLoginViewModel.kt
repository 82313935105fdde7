/*
 * Passes the credentials unchanged to the injected ZDForumRepository; the activity reads only the
 * first value its result emits.
 */
package net.evnotec.tools.bbs

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import net.evnotec.tools.network.repository.ZDForumRepository

/**
 * 论坛登录界面 ViewModel
 */
@HiltViewModel
class ForumLoginViewModel @Inject constructor(
    private val zdRepository: ZDForumRepository
) : ViewModel() {
    suspend fun login(username:String ,password:String) = zdRepository.login(username,password)
}
