/*
 * Handles logout for the settings screen and loads the list of news channels. getCats reports back
 * through a success callback and a failure callback, and each callback writes to one of the two
 * LiveData fields that the activity observes.
 */
package net.evnotec.tools.user

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import resources.TokenManager
import net.evnotec.tools.forum.evnotec.ForumLoginUser
import net.evnotec.tools.network.ToolsApi
import net.evnotec.tools.network.repository.MiscRepository
import net.evnotec.tools.network.repository.NewsRepository
import net.evnotec.tools.network.repository.UserRepository

class SettingViewModel : ViewModel() {
    val userRepository = UserRepository()
    val newsRepository = NewsRepository()
    private val miscRepository = MiscRepository()

    val newsChannels = MutableLiveData<List<ToolsApi.NewsChannels>>()
    val error = MutableLiveData<String>()

    fun logout(context: Context) {
        // The stored tokens and user are cleared first, then forum login state, then the
        // repository's own logout.
        TokenManager.getInstance().clearTokens()
        ForumLoginUser.logout(context)
        viewModelScope.launch { userRepository.logout() }
    }

    fun requestSiteSource() {
        newsRepository.getCats({
            if (it.isNotEmpty()) {
                // setValue must be called on the main thread, so both getCats callbacks have to
                // run there.
                newsChannels.value = it
            } else {
                // An empty channel list is reported as an error with an empty message, so
                // observers treat no channels the same as a failed request.
                error.value = ""
            }
        }, {
            error.value = it
        })
    }
}
