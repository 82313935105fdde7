/*
 * Declares a ViewModel built from a ForumTopicRepository, with no members of its own.
 */
package net.evnotec.tools.forum.evnotec

import androidx.lifecycle.ViewModel

import net.evnotec.tools.network.repository.ForumTopicRepository

class TagViewModel(repository: ForumTopicRepository) : ViewModel()
