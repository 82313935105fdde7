/*
 * Lists the user's study records, read from an activity-scoped ClassPlayViewModel so that other
 * fragments in the same activity share the same data. After the view is created, the fragment
 * observes recordList and then asks the view model to load. Each emission switches between an
 * empty-state message and the RecyclerView. CourseRecordAdapter turns each record into a row
 * through RecordViewHolder, and tapping a row opens ClassPlayActivity for that record's class.
 */
package net.evnotec.tools.course

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import net.evnotec.tools.databinding.FragmentCourseListBinding
import net.evnotec.tools.db.entities.CourseStudyRecord
import resources.Layouts
import resources.ResourceIds2
import app.util2.DateUtils

class StudyRecordFragment : Fragment() {

    private var binding: FragmentCourseListBinding? = null

    /**
     * Throws when called outside the span from onCreateView to onDestroyView.
     */
    private fun requireBinding() = binding!!

    private fun updateEmptyState(isEmpty: Boolean) {
        if (isEmpty) {
            requireBinding().textView.apply {
                visibility = View.VISIBLE
                text = "暂无学习记录"
            }
            requireBinding().recyclerView.visibility = View.GONE
        } else {
            requireBinding().textView.visibility = View.GONE
            requireBinding().recyclerView.visibility = View.VISIBLE
        }
    }


    private lateinit var model: ClassPlayViewModel


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = FragmentCourseListBinding.inflate(inflater, container, false)
        return requireBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Scoped to the activity, not the fragment, so the model and its recordList outlive this
        // view.
        model = ViewModelProvider(requireActivity())[ClassPlayViewModel::class.java]
        model.recordList.observe(viewLifecycleOwner) {
            updateEmptyState(it.isEmpty())
            // On an empty list the previous adapter is left in place, only hidden.
            if (it.isNotEmpty()) {
                requireBinding().recyclerView.adapter = CourseRecordAdapter(it)
            }
        }
        // Runs on every view creation, so returning to this fragment reloads the records.
        model.requestRecords()
    }

    class RecordViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun bind(record: CourseStudyRecord) {
            itemView.findViewById<TextView>(ResourceIds2.courseNameText).text = record.courseName
            itemView.findViewById<TextView>(ResourceIds2.classNameText).text =
                "第${record.ordering}课 ${record.className}"
            itemView.findViewById<TextView>(ResourceIds2.lastStudyTimeText).text =
                "上次学习:${DateUtils.formatDefaultDate(record.lastStudyTime)}"
            // The row's own context starts the activity, so the holder needs no reference to the
            // fragment.
            itemView.setOnClickListener {
                val intent = ClassPlayActivity.createIntent(
                    it.context,
                    record.classId
                )
                it.context.startActivity(intent)
            }
        }

    }

    class CourseRecordAdapter(val items: List<CourseStudyRecord>) :
        RecyclerView.Adapter<RecordViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecordViewHolder =
            RecordViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(Layouts.studyRecordItem, parent, false)
            )

        override fun onBindViewHolder(holder: RecordViewHolder, position: Int) {
            holder.bind(items[position])
        }

        override fun getItemCount(): Int = items.size

    }
}
