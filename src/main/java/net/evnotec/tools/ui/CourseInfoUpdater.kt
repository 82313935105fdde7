/*
 * Shows a training class in the main binding: course name in the fourth text view, class name
 * after the 上次学习 prefix in the third.
 */
package net.evnotec.tools.ui

import net.evnotec.tools.databinding.ActivityMainBinding
import net.evnotec.tools.vo.TrainingClass

/**
 * 课程信息更新器
 */
class CourseInfoUpdater(private val binding: ActivityMainBinding) : (TrainingClass) -> Unit {
    override fun invoke(training: TrainingClass) {
        updateCourseInfo(training)
    }

    /**
     * 更新课程信息
     */
    private fun updateCourseInfo(training: TrainingClass) {
        binding.fourthTextView.text = training.courseName
        binding.thirdTextView.text = "上次学习：${training.className}"
    }
}
