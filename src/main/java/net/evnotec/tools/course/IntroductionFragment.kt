/*
 * Shows either a fixed introduction passed in the arguments or, when the arguments carry a
 * lecturer id, the lecturer's name and introduction loaded through the activity-scoped
 * CourseViewModel. showText splits the text into paragraphs for ContentAdapter and falls back to a
 * placeholder when none remain.
 */
package net.evnotec.tools.course

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import net.evnotec.tools.databinding.FragmentCourseListBinding

/**
 * A course's introduction, or its lecturer's (fetched through the hosting activity's
 * CourseViewModel), shown paragraph by paragraph with ContentAdapter.
 */
class IntroductionFragment : Fragment() {

    private var binding: FragmentCourseListBinding? = null

    /**
     * Shared with the activity, so a lecturer already loaded there is delivered as soon as the
     * observer below registers.
     */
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
        val args = requireArguments()
        if (args.containsKey(ARG_LECTURER_ID)) {
            // Registered before loadLecturer and bound to the view's lifecycle, so no update
            // reaches a cleared binding.
            viewModel.lecturerLiveData.observe(viewLifecycleOwner) {
                showText(listOfNotNull(it.lecturerName, it.introduction).joinToString("\n"))
            }
            viewModel.loadLecturer(args.getInt(ARG_LECTURER_ID))
        } else {
            showText(args.getString(ARG_INTRODUCTION))
        }
    }

    private fun showText(text: String?) {
        val b = binding ?: return
        // Splits after each </p> and at each newline, then drops blank pieces:
        // "<p>a</p><p>b</p>\nc" gives "<p>a</p>", "<p>b</p>", "", "c", filtered to three
        // paragraphs.
        val paragraphs = (text ?: "").split(Regex("(?<=</p>)|\n")).filter { it.isNotBlank() }
        // The placeholder text view shows only when no paragraph remains, such as for a null or
        // blank introduction.
        b.textView.visibility = if (paragraphs.isEmpty()) View.VISIBLE else View.GONE
        b.textView.text = "暂无介绍"
        b.recyclerView.adapter = ContentAdapter(paragraphs)
    }

    companion object {
        private const val ARG_INTRODUCTION = "introduction"
        private const val ARG_LECTURER_ID = "lecturer_id"

        fun newInstanceWithIntroduction(introduction: String?): IntroductionFragment {
            return IntroductionFragment().apply {
                arguments = bundleOf(ARG_INTRODUCTION to introduction)
            }
        }

        fun newInstanceForLecturer(lecturerId: Int): IntroductionFragment {
            return IntroductionFragment().apply {
                arguments = bundleOf(ARG_LECTURER_ID to lecturerId)
            }
        }
    }
}
