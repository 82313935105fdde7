/*
 * Keeps a forum's board list and the state for publishing a thread, exposing results to the UI as
 * LiveData. requestForumList fills forumList from the data source. initBlackList first loads the
 * blacklist and then calls requestForumList. updatePublishForum then picks a board from that list
 * into publishForum. publishThread sends the post under that board and posts either the new thread
 * id or an error. The callbacks write through .value, so the data source must call them on the
 * main thread.
 */
package net.evnotec.tools.forum

import android.os.SystemClock
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import kotlinx.coroutines.runBlocking
import net.evnotec.tools.vo.zd.ForumBoard

class ForumHomeViewModel(val dataSource: ForumDataSource) : ViewModel() {
    val forumList = MutableLiveData<List<ForumBoard>>()
    val error = MutableLiveData<String>()
    val refresh = MutableLiveData<Long>()
    val publishForum = MutableLiveData<ForumBoard>()
    val publishTid = MutableLiveData<String>()
    var currentFid: String? = null
    var subId = 0

    fun refresh() {
        // Each call posts the current uptime, so every refresh is a new value that observers react
        // to.
        refresh.postValue(SystemClock.uptimeMillis())
    }

    fun updatePublishForum() {
        var forumBoard: ForumBoard?
        val fl = forumList.value ?: return
        if (currentFid != null) {
            // Ids are compared as strings. If no board matches, publishForum keeps its old value.
            forumBoard = fl.firstOrNull { TextUtils.equals(currentFid, it.fid.toString()) }
            if (forumBoard == null) return
        } else {
            // requestForumList only stores non-empty lists, so a list from it always has an
            // element 0.
            forumBoard = fl[0]
        }
        publishForum.value = forumBoard
    }

    fun publishThread(subject: String, content: String) {
        if (currentFid == null) {
            val value = publishForum.value ?: return
            val types = value.types
            val typeid1 = types?.typeid1
            // If the board's first typeid1 entry has id 5, currentFid becomes "5"; with no typeid1
            // it becomes the board's fid. Once set, later calls keep it.
            currentFid = if (typeid1 == null || typeid1.isEmpty()) value.fid.toString() else typeid1[0].id.toString()
        }
        dataSource.publishThread(currentFid, subId, subject, content, {
            if (it == null) error.value = "发布失败" else publishTid.value = it
        }, { error.value = it ?: "发布失败" })
    }

    fun initBlackList() {
        // Blocks the calling thread until the blacklist load returns, so board requests start
        // after it.
        runBlocking {
            BlackListManager.getBlackList()
            requestForumList()
        }
    }

    fun requestForumList() {
        dataSource.getBoard({
            if (it.isNullOrEmpty()) {
                error.value = "论坛板块获取失败"
            } else {
                forumList.value = it
            }
        }, { error.value = it ?: "论坛板块获取失败" })
    }

    @Suppress("UNCHECKED_CAST")
    class Factory(val dataSource: ForumDataSource) : ViewModelProvider.NewInstanceFactory() {

        override fun <T : ViewModel> create(modelClass: Class<T>): T = ForumHomeViewModel(dataSource) as T
    }
}
