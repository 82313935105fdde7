/*
 * Supplies the user screen's data and logout: fetchUser passes the repository's flow to the
 * caller, and logout runs its steps in order inside viewModelScope.
 */
package net.evnotec.tools.ui

import app.ai2.AiChatService
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import net.evnotec.tools.network.repository.UserRepository
import resources.TokenManager

@HiltViewModel
class UserViewModel @Inject constructor(
    private val repository: UserRepository,
    private val aiChatService: AiChatService
) : ViewModel() {

    suspend fun fetchUser() = repository.getUser()

    fun logout(callback: () -> Unit) {
        viewModelScope.launch {
            // Waits for the first logout emission, then clears tokens and the chat cache before
            // callback runs.
            repository.logout().firstOrNull()
            TokenManager.getInstance().clearTokens()
            aiChatService.clearCache("用户退出登录")
            callback()
        }
    }
}
