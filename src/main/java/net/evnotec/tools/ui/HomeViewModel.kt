/*
 * A Hilt-injected view model with two suspend loaders that pass straight to the user and course
 * repositories, so callers must run them from a coroutine.
 */
package net.evnotec.tools.ui

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import net.evnotec.tools.network.repository.CourseRepository
import net.evnotec.tools.network.repository.UserRepository

@HiltViewModel
class HomeViewModel @Inject constructor(
    private val repository: UserRepository,
    private val courseRepository: CourseRepository
) : ViewModel() {
    suspend fun loadUser() = repository.getUser()

    suspend fun loadClassInfo(classId: Int) = courseRepository.getClassInfo(classId)
}
