package net.evnotec.tools.course

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import manager.CourseJoinManager
import net.evnotec.tools.databinding.FragmentCourseListBinding
import net.evnotec.tools.vo.TrainingClass

/**
 * A course's class list (hasClass) or its sub-course catalogue, loaded through the hosting
 * activity's CourseViewModel. A host that is an ItemsListener is told the loaded classes.
 */
class CourseListFragment : Fragment() {

    /** Told the classes of the course once they are loaded. */
    interface ItemsListener {
        fun onItemsLoaded(data: List<TrainingClass>)
    }

    private var binding: FragmentCourseListBinding? = null

    private val viewModel: CourseViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentCourseListBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val courseId = requireArguments().getInt(ARG_COURSE_ID)
        if (requireArguments().getBoolean(ARG_HAS_CLASS)) {
            viewModel.classesLiveData.observe(viewLifecycleOwner) {
                showEmpty(it.isEmpty(), "暂无课时")
                binding?.recyclerView?.adapter =
                    TrainingClassAdapter(it, CourseJoinManager.isJoined(courseId))
                (activity as? ItemsListener)?.onItemsLoaded(it)
            }
            viewModel.loadClasses(courseId)
        } else {
            viewModel.subCoursesLiveData.observe(viewLifecycleOwner) {
                showEmpty(it.isEmpty(), "暂无课程")
                binding?.recyclerView?.adapter = CourseAdapter(it)
            }
            viewModel.loadSubCourses(courseId)
        }
    }

    private fun showEmpty(isEmpty: Boolean, text: String) {
        val b = binding ?: return
        b.textView.visibility = if (isEmpty) View.VISIBLE else View.GONE
        b.textView.text = text
        b.recyclerView.visibility = if (isEmpty) View.GONE else View.VISIBLE
    }

    companion object {
        private const val ARG_COURSE_ID = "course_id"
        private const val ARG_HAS_CLASS = "has_class"

        fun newInstance(courseId: Int, hasClass: Boolean): CourseListFragment {
            return CourseListFragment().apply {
                arguments = bundleOf(ARG_COURSE_ID to courseId, ARG_HAS_CLASS to hasClass)
            }
        }
    }
}
