/*
 * Gives the tag search fragment a view model that passes the keyword to the injected forum topic
 * repository and returns that repository's flow of tag responses unchanged.
 */
package net.evnotec.tools.forum.evnotec.search

import androidx.hilt.lifecycle.ViewModelInject
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.Flow
import net.evnotec.tools.network.repository.ForumTopicRepository
import net.evnotec.tools.vo.forum.ForumResponse
import net.evnotec.tools.vo.forum.Tag

class TagSearchViewModel @ViewModelInject constructor(private val repository: ForumTopicRepository) : ViewModel() {
    suspend fun searchTag(keyword: String): Flow<ForumResponse<List<Tag>>> = repository.searchTag(keyword)

}
