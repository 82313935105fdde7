/*
 * Wraps the course, class and lecturer calls of ToolsApi. Nine of the ten methods build the
 * ToolsApi call right away and pass it to subscribeServerResponse, together with a success
 * callback and an error callback that gets a String? message. getClassInfo instead returns a Flow
 * built with safeRequest and asFlow.
 */
package net.evnotec.tools.network.repository

import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import net.evnotec.tools.network.ToolsApi
import net.evnotec.tools.network.bean.HttpResult
import net.evnotec.tools.vo.Lecturer
import net.evnotec.tools.vo.TrainingClass
import net.evnotec.tools.vo.TrainingCourse

class CourseRepository @Inject constructor(
    private val api: ToolsApi
) : NetworkRepository() {

    /**
     * 获取培训课程
     */
    fun getCourse(courseId: Int, callback: (TrainingCourse) -> Unit, error: (String?) -> Unit): Unit =
        subscribeServerResponse(api.getCourse(courseId), callback, error)


    fun getSubCourse(
        parentId: Int,
        callback: (List<TrainingCourse>) -> Unit,
        error: (String?) -> Unit
    ): Unit = subscribeServerResponse(api.getSubCourse(parentId), callback, error)

    fun medicalExaminationCourse(
        callback: (List<TrainingCourse>) -> Unit,
        error: (String?) -> Unit
    ): Unit = subscribeServerResponse(api.medicalExaminationCourse(), callback, error)

    fun getCourseClasses(
        parentId: Int,
        callback: (List<TrainingClass>) -> Unit,
        error: (String?) -> Unit
    ): Unit = subscribeServerResponse(api.getCourseClasses(parentId), callback, error)

    fun getCourseByType(
        courseType: Int,
        callback: (List<TrainingCourse>) -> Unit,
        error: (String?) -> Unit
    ): Unit =
        subscribeServerResponse(api.getCourseByType(courseType), callback, error)

    fun getClass(classId: Int, callback: (TrainingClass) -> Unit, error: (String?) -> Unit) =
        subscribeServerResponse(api.getClass(classId), callback, error)

    /**
     * The only suspending method. api.getClassInfo is called from the lambda given to safeRequest,
     * so safeRequest decides when it runs. Callers collect the Flow instead of passing callbacks.
     */
    suspend fun getClassInfo(classId: Int): Flow<HttpResult<TrainingClass>> {
        return asFlow(safeRequest { api.getClassInfo(classId) })
    }

    fun getLecturer(lecturerId: Int, callback: (Lecturer) -> Unit, error: (String?) -> Unit) =
        subscribeServerResponse(api.getLecturer(lecturerId), callback, error)


    /**
     * Counts a view of the class. Both callbacks are empty, so the caller learns nothing of
     * success or failure.
     */
    fun addViews(classId: Int) =
        subscribeServerResponse(api.addViews(classId), {}, {})

    fun checkCourseValid(courseId: Int, callback: (Boolean) -> Unit, error: (String?) -> Unit) =
        subscribeServerResponse(api.checkCourseValid(courseId), callback, error)
}
