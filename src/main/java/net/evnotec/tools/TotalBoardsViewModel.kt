package net.evnotec.tools

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import net.evnotec.tools.network.repository.EvnotecForumRepository
import net.evnotec.tools.network.repository.ZDForumRepository

@HiltViewModel
class TotalBoardsViewModel @Inject constructor(
    val repository: EvnotecForumRepository,
    val zdForumRepository: ZDForumRepository
): ViewModel() {
    /**
     * Tags come from the Evnotec repository while boards come from the ZD forum repository.
     */
    suspend fun loadValidTags() = repository.getValidTags()

    suspend fun loadBoards() = zdForumRepository.getBoards()
}
