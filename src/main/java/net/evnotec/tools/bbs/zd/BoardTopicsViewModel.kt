/*
 * Turns a board id into a paging stream of that board's topics from the repository. The fragment
 * sets typeId and then calls setFid. Each new board id replaces the previous stream, and cachedIn
 * keeps loaded pages in viewModelScope.
 */
package net.evnotec.tools.bbs.zd

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.transformLatest
import net.evnotec.tools.network.repository.ZDForumRepository

/**
 * 版块下帖子列表
 *
 */
@HiltViewModel
class BoardTopicsViewModel
@Inject
constructor(private val repository: ZDForumRepository) : ViewModel() {

    private val fidLiveData = MutableLiveData<String?>()
    var typeId: Int = 0
    // typeId is read only when a board id emits, so changing it later has no effect until the next
    // setFid.
    val topics = fidLiveData.asFlow().transformLatest { emitAll(repository.boardTopics(it!!, typeId)) }.cachedIn(viewModelScope)

    fun setFid(fid: String?) {
        fidLiveData.value = fid
    }
}
