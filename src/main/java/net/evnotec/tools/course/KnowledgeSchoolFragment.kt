/*
 * Shows the courses of one type plus a card for the latest study record, both supplied by
 * KnowledgeSchoolViewModel. newInstance stores the course type in the arguments. Each time the
 * fragment resumes, onResume reads the type back and reloads the record and the courses.
 * onViewCreated shows a loading dialog and observes the three LiveData streams, dismissing the
 * dialog when courses or an error arrive. The binding lives only from onCreateView to
 * onDestroyView, so every observer is tied to viewLifecycleOwner.
 */
package net.evnotec.tools.course

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import dagger.hilt.android.AndroidEntryPoint
import app.dialog.LoadingDialog
import app.dialog.showLoadingDialog
import app.ui.showToastFragment
import net.evnotec.tools.databinding.FragmentMedicalExaminationBinding
import net.evnotec.tools.db.entities.CourseStudyRecord
import net.evnotec.tools.vo.TrainingCourse

@AndroidEntryPoint
class KnowledgeSchoolFragment : Hilt_KnowledgeSchoolFragment() {
    companion object {
        fun newInstance(courseType: Int): KnowledgeSchoolFragment {
            return KnowledgeSchoolFragment().apply {
                this.arguments = bundleOf("course_type" to courseType)
            }
        }
    }

    /**
     * Throws if read before onCreateView or after onDestroyView, when the backing field is null.
     */
    private val binding: FragmentMedicalExaminationBinding
        get() {
            return _binding!!
        }

    private val viewModel: KnowledgeSchoolViewModel by viewModels()

    private var _binding: FragmentMedicalExaminationBinding? = null

    private lateinit var loadingDialog: LoadingDialog

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        _binding = FragmentMedicalExaminationBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        viewModel.requestLatestRecord()
        // Bundle.getInt returns 0 for a missing key, so the fallback of 1 applies only when there
        // are no arguments at all.
        val type = arguments?.getInt("course_type")?:1
        viewModel.loadCourses(type)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The dialog is created only here, so reloads from later onResume calls run without one.
        loadingDialog = showLoadingDialog(requireActivity())
        viewModel.getCoursesLiveData().observe(viewLifecycleOwner) {
            loadingDialog.dismiss()
            updateCourseList(it)
        }
        viewModel.getRecordLiveData().observe(viewLifecycleOwner) { bindRecord(it) }
        viewModel.getErrorLiveData().observe(viewLifecycleOwner) {
            loadingDialog.dismiss()
            showToastFragment(it)
        }
    }

    private fun bindRecord(record: CourseStudyRecord) {
        binding.cardView.visibility = View.VISIBLE
        binding.textView.text = "第${record.ordering}课 ${record.className}"
        // Each new record replaces the click listener, so the button opens the class of the most
        // recently bound record.
        binding.thirdTextView.setOnClickListener {
            startActivity(ClassPlayActivity.createIntent(requireContext(), record.classId))
        }
    }

    private fun updateCourseList(courses: List<TrainingCourse>) {
        if (courses.isEmpty()) {
            binding.recyclerView.visibility = View.GONE
            binding.secondTextView.visibility = View.VISIBLE
        } else {
            binding.recyclerView.visibility = View.VISIBLE
            binding.secondTextView.visibility = View.GONE
            // A new adapter is built for every emission rather than updating the old one.
            binding.recyclerView.adapter = CourseAdapter(courses)
        }
    }
}
