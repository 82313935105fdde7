/*
 * Four independent loaders each call one CourseRepository method and assign its result to their
 * own LiveData. All four share errorMessageLiveData, so an observer sees only the latest failure
 * and can't tell which load produced it. A failure without a message is shown as 加载失败.
 */
package net.evnotec.tools.course

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import net.evnotec.tools.network.repository.CourseRepository
import net.evnotec.tools.vo.Lecturer
import net.evnotec.tools.vo.TrainingClass
import net.evnotec.tools.vo.TrainingCourse

/**
 * A course's detail, its classes or sub-courses and its lecturer, loaded through CourseRepository;
 * failures arrive as a message.
 */
@HiltViewModel
class CourseViewModel @Inject constructor(
    private val repository: CourseRepository
) : ViewModel() {
    val courseLiveData = MutableLiveData<TrainingCourse?>()
    val classesLiveData = MutableLiveData<List<TrainingClass>>()
    val subCoursesLiveData = MutableLiveData<List<TrainingCourse>>()
    val lecturerLiveData = MutableLiveData<Lecturer>()
    /**
     * Shared by every loader and assigned through value, which LiveData allows only on the main
     * thread.
     */
    val errorMessageLiveData = MutableLiveData<String>()

    fun loadCourse(courseId: Int) {
        // courseLiveData accepts null, so observers must handle a course that is absent.
        repository.getCourse(courseId, { courseLiveData.value = it }, {
            errorMessageLiveData.value = it ?: "加载失败"
        })
    }

    fun loadClasses(courseId: Int) {
        repository.getCourseClasses(courseId, { classesLiveData.value = it }, {
            errorMessageLiveData.value = it ?: "加载失败"
        })
    }

    fun loadSubCourses(parentId: Int) {
        repository.getSubCourse(parentId, { subCoursesLiveData.value = it }, {
            errorMessageLiveData.value = it ?: "加载失败"
        })
    }

    fun loadLecturer(lecturerId: Int) {
        repository.getLecturer(lecturerId, { lecturerLiveData.value = it }, {
            errorMessageLiveData.value = it ?: "加载失败"
        })
    }
}
