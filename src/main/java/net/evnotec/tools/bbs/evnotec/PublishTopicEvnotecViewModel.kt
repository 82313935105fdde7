/*
 * Forwards tag, topic-detail, create and edit requests to the forum repository one to one, with no
 * caching or state of its own.
 */
package net.evnotec.tools.bbs.evnotec

import androidx.lifecycle.ViewModel
import net.evnotec.tools.network.repository.EvnotecForumRepository

/**
 * 发布/编辑社区话题：可选标签与待编辑话题的加载；发布与上传经 [repository] 进行。
 */
class PublishTopicEvnotecViewModel(val repository: EvnotecForumRepository) : ViewModel() {
    suspend fun fetchTags() = repository.getValidTags()

    suspend fun fetchTopic(topicId: Int) = repository.topicDetail(topicId)

    suspend fun createTopic(title: String, tag: String, content: String?) = repository.createTopic(title, tag, content)

    suspend fun editTopic(topicId: Int, title: String, content: String?) = repository.editTopic(topicId, title, content)
}
