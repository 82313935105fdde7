/*
 * Passes notification requests from the screen to ForumUserRepository.
 */
package net.evnotec.tools.forum.evnotec

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import net.evnotec.tools.network.repository.ForumUserRepository
import net.evnotec.tools.network.bean.forum.ForumResponse
import net.evnotec.tools.network.bean.forum.NotificationDto

class ForumNotificationViewModel(
    private val repository: ForumUserRepository
) : ViewModel() {

    suspend fun getNotificationList(): Flow<ForumResponse<NotificationDto>> =
        repository.getNotificationList()

    fun markRead() {
        // Runs in viewModelScope, so the mark-read work is cancelled when the ViewModel is
        // cleared.
        viewModelScope.launch {
            // The flow is collected only for its effect; every emitted response is ignored.
            repository.markRead().collectLatest {
            }
        }
    }
}
