package net.evnotec.tools.course

import android.content.Context
import android.content.Intent
import android.os.Bundle
import dagger.hilt.android.AndroidEntryPoint
import resources.ResourceIds2

/**
 * The sub-courses of a course (a course that is a catalogue of others), shown by CourseListFragment.
 */
@AndroidEntryPoint
class CourseListActivity : Hilt_CourseListActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = intent.getStringExtra(EXTRA_TITLE)
        setContentView(ResourceIds2.activity_course_list)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(
                    ResourceIds2.course_list_container,
                    CourseListFragment.newInstance(intent.getIntExtra(EXTRA_ID, 0), false)
                )
                .commit()
        }
    }

    companion object {
        private const val EXTRA_ID = "id"
        private const val EXTRA_TITLE = "title"

        fun newIntent(context: Context, courseId: Int, title: String?): Intent {
            return Intent(context, CourseListActivity::class.java).apply {
                putExtra(EXTRA_ID, courseId)
                putExtra(EXTRA_TITLE, title)
            }
        }
    }
}
