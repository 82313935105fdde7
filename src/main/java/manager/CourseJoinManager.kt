package manager

import net.evnotec.tools.ServiceLocator
import net.evnotec.tools.network.ToolsApi
import net.evnotec.tools.network.repository.subscribeServerResponse

/**
 * Which courses the signed-in user has joined (bought), as the server's course/purchase says.
 * A listener runs once, when the list it asked for has been fetched (also when fetching failed),
 * so a screen waiting on it always gets one call; a screen closed before then takes its listener
 * back with removeListener, so it is not called later.
 */
object CourseJoinManager {

    private val joinedCourses = HashSet<Int>()

    private val listeners = ArrayList<() -> Unit>()

    private val api: ToolsApi get() = ServiceLocator.getInstance().getToolsApi()

    fun isJoined(courseId: Int) = courseId in joinedCourses

    /** Fetches the joined courses, then calls the listener once. */
    fun addListener(listener: () -> Unit) {
        listeners.add(listener)
        refresh()
    }

    /** Takes back a listener that has not run yet. */
    fun removeListener(listener: () -> Unit) {
        listeners.remove(listener)
    }

    fun refresh() {
        subscribeServerResponse(api.purchaseCourseList(), {
            joinedCourses.clear()
            joinedCourses.addAll(it)
            notifyListeners()
        }, {
            notifyListeners()
        })
    }

    private fun notifyListeners() {
        val waiting = listeners.toList()
        listeners.clear()
        waiting.forEach { it() }
    }
}
