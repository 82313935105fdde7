/*
 * Exposes the repository's paged points log as a flow for the detail screen.
 */
package net.evnotec.tools.AI.ui.points

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import net.evnotec.tools.AI.data.model.AIPointsLog
import conversationrepo.AIPointsLogPagingRepository

@HiltViewModel
class AIPointsDetailViewModel @Inject constructor(
    repository: AIPointsLogPagingRepository,
) : ViewModel() {
    /**
     * cachedIn keeps loaded pages in viewModelScope, so a collector that restarts after rotation
     * or a return to STARTED reuses them instead of reloading.
     */
    val pagingData: Flow<PagingData<AIPointsLog>> = repository.pagingFlow().cachedIn(viewModelScope)
}
