/*
 * Keeps the current user in memory and persists their VIP flag in the default SharedPreferences,
 * refreshing both from UserRepository at most once an hour. refresh runs only after privacy
 * acceptance and fetches the user on the activity's lifecycleScope. It passes any non-null result
 * to updateUser, which callers that already hold a User can also call directly.
 */
package resources

import android.content.Context
import android.content.SharedPreferences
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.di.RepositoryEntryPoint
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import net.evnotec.tools.SdkInitializer
import net.evnotec.tools.network.bean.User
import net.evnotec.tools.network.repository.UserRepository
import splitties.init.appCtx
import app.util2.Logger2
import app.util2.PrefsUtils

object UserManager {
    val prefs: SharedPreferences by lazy {
        PrefsUtils.getDefaultPrefs(appCtx)
    }
    private var lastRefreshTime = 0L
    var currentUser = User()
    /**
     * Reads the persisted flag, so it reflects the last updateUser even across restarts, while
     * currentUser starts as an empty User.
     */
    fun isVip(): Boolean {
        return prefs.getBoolean("key_svip", false)
    }


    private var userRepository: UserRepository? = null
    /**
     * Obtains the repository once through the Hilt entry point and caches it for later calls.
     */
    private fun getUserRepository(context: Context): UserRepository {
        return userRepository ?: EntryPointAccessors.fromApplication(
            context, RepositoryEntryPoint::class.java
        ).getUserRepository().also { userRepository = it }
    }

    fun refresh(activity: AppCompatActivity){
        if (!SdkInitializer.isPrivacyAccepted()){
            return
        }
        //1小时刷新一次
        if (System.currentTimeMillis() - lastRefreshTime < 60 * 60 * 1000){
            return
        }
        Logger2.log("ToolsUserManager", "refresh ${activity.localClassName}")
        // Stamped before the request, so a failed or empty fetch still blocks retries for
        // 3,600,000 ms; the initial 0 lets the first call through.
        lastRefreshTime = System.currentTimeMillis()
        activity.lifecycleScope.launch {
            val repository = getUserRepository(activity)
            repository.getUser().firstOrNull()?.data?.let {
                updateUser(it)
            }
        }
    }
    fun updateUser(user: User){
        Logger2.log("ToolsUserManager", "refresh user ${user.nickname} ${user.isVip}")
        // Memory and prefs are updated together, so isVip and currentUser.isVip agree after this
        // call.
        currentUser = user
        prefs.edit().putBoolean("key_svip", user.isVip).apply()
    }
}
