/*
 * Hides the main binding's second constraint layout each time it is invoked with a position and
 * row id.
 */
package net.evnotec.tools.ui

import net.evnotec.tools.databinding.ActivityMainBinding
import net.evnotec.tools.read.utils.hide

/**
 * 课程容器隐藏器
 */
class CourseContainerHider(private val binding: ActivityMainBinding) : (Int, String) -> Unit {
    override fun invoke(position: Int, rowId: String) {
        hideCourseContainer(position, rowId)
    }

    /**
     * 隐藏课程容器
     */
    private fun hideCourseContainer(position: Int, rowId: String) {
        binding.secondConstraintLayout.hide()
    }
}
