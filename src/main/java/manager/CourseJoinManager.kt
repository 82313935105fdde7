package manager

import net.evnotec.tools.ServiceLocator
import net.evnotec.tools.network.ToolsApi
import net.evnotec.tools.network.repository.subscribeServerResponse

/**
 * Which courses the signed-in user has joined (bought), as the server's course/purchase says.
 * Listeners run each time the list has been fetched, also when fetching failed, so a screen
 * waiting on it always gets one call.
 */
object CourseJoinManager {

    private val joinedCourses = HashSet<Int>()

    private val listeners = ArrayList<() -> Unit>()

    private val api: ToolsApi get() = ServiceLocator.getInstance().getToolsApi()

    fun isJoined(courseId: Int) = courseId in joinedCourses

    /** Adds the listener and fetches the joined courses, which then calls every listener. */
    fun addListener(listener: () -> Unit) {
        listeners.add(listener)
        refresh()
    }

    fun refresh() {
        subscribeServerResponse(api.purchaseCourseList(), {
            joinedCourses.clear()
            joinedCourses.addAll(it)
            listeners.toList().forEach { it() }
        }, {
            listeners.toList().forEach { it() }
        })
    }
}
