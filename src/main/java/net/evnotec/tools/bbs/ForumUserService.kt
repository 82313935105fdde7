/*
 * Keeps the blocked user ids for each forum in memory, locked on the map, and sends every local
 * change through one LiveData, which both getters return. syncUser replaces the whole cache,
 * bindUser and the remove methods change single entries, and isBlocked reads it. load syncs once
 * per process after setEnabled(true); refreshUser syncs every time.
 */
package net.evnotec.tools.bbs

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.flow.firstOrNull
import net.evnotec.tools.network.bean.HttpResult
import net.evnotec.tools.network.repository.ForumUserRepository

/**
 * 论坛用户服务：缓存当前账号在各论坛（evnotec、zd）的黑名单，供列表和详情页判断楼层/话题是否屏蔽，
 * 并在黑名单变化时发出事件，让打开的列表刷新。
 */
object ForumUserService {
    /** 黑名单变化：forumId 为论坛，type 为 [TYPE_ADD]、[TYPE_REMOVE] 或 [TYPE_SYNC]，uid 为涉及的用户。 */
    data class BlacklistEvent(val forumId: String, val type: String, val uid: String?)

    const val TYPE_ADD = "add"
    const val TYPE_REMOVE = "remove"
    const val TYPE_SYNC = "sync"

    private val blocked = HashMap<String, HashSet<String>>()
    private val events = MutableLiveData<BlacklistEvent>()

    @Volatile
    private var enabled = false

    @Volatile
    private var loaded = false

    /** 进入论坛时打开；打开后 [load] 才会拉取黑名单。 */
    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    fun blacklistEvents(): LiveData<BlacklistEvent> = events

    fun blacklistUpdates(): LiveData<BlacklistEvent> = events

    /** 从服务器同步黑名单到缓存；未登录或请求失败时缓存保持原样。 */
    suspend fun syncUser(repository: ForumUserRepository) {
        // An empty flow or a nonzero code returns without touching the cache or setting loaded, so
        // the next load tries again.
        val result = repository.getBlacklist().firstOrNull() ?: return
        if (result.code != 0) return
        synchronized(blocked) {
            blocked.clear()
            // Entries missing a forum or a uid are skipped; e.g. (evnotec, 12), (zd, 12), (null,
            // 7) give evnotec → {12} and zd → {12}.
            for (user in result.data.orEmpty()) {
                val forum = user.forumPlat ?: continue
                val uid = user.blackUid ?: continue
                blocked.getOrPut(forum) { HashSet() }.add(uid)
            }
        }
        loaded = true
    }

    /** 列表加载前调用：每次都重新同步。 */
    suspend fun refreshUser(repository: ForumUserRepository) = syncUser(repository)

    /** 列表加载前调用：论坛已打开且还没同步过时同步一次。 */
    suspend fun load(repository: ForumUserRepository) {
        if (enabled && !loaded) syncUser(repository)
    }

    /** 把用户加入黑名单；成功（code 0）后更新缓存并发出事件。 */
    suspend fun bindUser(
        repository: ForumUserRepository,
        uid: String,
        platform: String,
        nickname: String?
    ): HttpResult<Boolean> {
        // An empty flow becomes a code -1 result, so the caller always gets a failure value rather
        // than null.
        val result = repository.addToForumBlacklist(uid, platform, nickname).firstOrNull()
            ?: HttpResult(-1, null, false)
        if (result.code == 0) {
            synchronized(blocked) { blocked.getOrPut(platform) { HashSet() }.add(uid) }
            post(BlacklistEvent(platform, TYPE_ADD, uid))
        }
        return result
    }

    fun removeCachedUser(forumId: String, uid: String) {
        // Changes only the cache, and posts the event even when the uid was not cached.
        synchronized(blocked) { blocked[forumId]?.remove(uid) }
        post(BlacklistEvent(forumId, TYPE_REMOVE, uid))
    }

    fun removeCachedUsers(forumId: String, uids: List<String>) {
        synchronized(blocked) { blocked[forumId]?.removeAll(uids.toSet()) }
        // A null uid marks a removal of several users at once.
        post(BlacklistEvent(forumId, TYPE_REMOVE, null))
    }

    fun isBlocked(forumId: String, uid: String?): Boolean {
        if (uid == null) return false
        return synchronized(blocked) { blocked[forumId]?.contains(uid) == true }
    }

    private fun post(event: BlacklistEvent) {
        // postValue works from any thread, but of several events posted before the main thread
        // runs, only the last one is delivered.
        events.postValue(event)
    }
}
