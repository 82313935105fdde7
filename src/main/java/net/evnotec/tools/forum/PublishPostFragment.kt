/*
 * Shows a dialog form whose behaviour depends on whether create set params before it was shown.
 * Without params it observes the activity-scoped ForumHomeViewModel for the target board, the new
 * thread's id and errors, and publish() only calls publishThread; the form closes when publishTid
 * delivers an id. With params the board picker is hidden, and publish() writes the title and body
 * back into that same object before handing it to publishCallback. The binding exists only between
 * onCreateView and onDestroyView.
 */
package net.evnotec.tools.forum

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import net.evnotec.tools.R
import net.evnotec.tools.databinding.FragmentPublishPostBinding
import net.evnotec.tools.utils.ToastUtils
import net.evnotec.tools.vo.zd.ForumBoard
import net.evnotec.tools.vo.zd.PostingParams

/**
 * The older forum copy's publish form: a title, the post body and the board it goes to. A new
 * thread is published through the home's ForumHomeViewModel and then opened; with params (editing
 * a thread's first floor) the form is prefilled and the edited params go back to publishCallback.
 * A system-recreated form gets neither params nor a callback, so it publishes a new thread.
 */
class PublishPostFragment(private val publishCallback: (PostingParams) -> Unit = {}) : DialogFragment() {
    private var _binding: FragmentPublishPostBinding? = null
    // Throws if read before onCreateView or after onDestroyView.
    val binding get() = _binding!!
    private var params: PostingParams? = null

    lateinit var model: ForumHomeViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentPublishPostBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val dataSource = InjectorUtils.provideDataSource(requireContext())
        // Scoped to the activity, so the form shares the board, the board list and the publish
        // result with the screen that opened it.
        model = ViewModelProvider(requireActivity(), ForumHomeViewModel.Factory(dataSource))
            .get(ForumHomeViewModel::class.java)
        val editing = params
        binding.title.text = getString(if (editing == null) R.string.forum_menu_post else R.string.edit_post)
        binding.cancel.setOnClickListener { dismiss() }
        if (editing != null) {
            binding.editTitle.setText(editing.subject)
            binding.posting.setPostingText(editing.message)
            binding.selectForum.visibility = View.GONE
        } else {
            model.publishForum.observe(viewLifecycleOwner) { binding.selectForum.text = it?.name }
            model.publishTid.observe(viewLifecycleOwner) { tid ->
                if (tid == null) return@observe
                // Cleared before anything else because LiveData hands its last value to every new
                // observer. A stale id would otherwise dismiss a reopened form and open the thread
                // again.
                model.publishTid.value = null
                dismiss()
                ForumHomeActivity.refreshThread(requireContext())
                startActivity(BaseThreadDetailsActivity.intentFor(requireContext(), tid))
            }
            model.error.observe(viewLifecycleOwner) {
                if (!it.isNullOrEmpty()) ToastUtils.showShortToast(requireContext(), it)
            }
            model.updatePublishForum()
            binding.selectForum.setOnClickListener { showSwitchForumDialog() }
        }
        binding.publish.setOnClickListener { publish() }
    }

    private fun publish() {
        // The title is trimmed, so a title of only spaces counts as empty.
        val subject = binding.editTitle.text?.toString()?.trim() ?: ""
        val message = binding.posting.generatePostingText()
        if (subject.isEmpty() || message.isEmpty()) {
            ToastUtils.showShortToast(requireContext(), R.string.empty_input)
            return
        }
        val editing = params
        if (editing != null) {
            // The caller's own params object is changed in place, and the dialog closes before the
            // callback runs.
            editing.subject = subject
            editing.message = message
            dismiss()
            publishCallback(editing)
        } else {
            // No dismiss here: the form stays open until publishTid reports the new thread, and a
            // failure arrives through error.
            model.publishThread(subject, message)
        }
    }

    private fun showSwitchForumDialog() {
        // Does nothing until the board list has loaded. Labels are built in the list's order, so a
        // picked position indexes straight into items, and a board without a name shows as an
        // empty row.
        val items: List<ForumBoard> = model.forumList.value ?: return
        showListDialog(getString(R.string.switch_forum), Array(items.size) { items[it].name ?: "" },
            PublishPostFragmentShowSwitchForumDialogClosure2(this, items))
    }

    fun showListDialog(title: String, items: Array<String>, picked: (Int) -> Unit) {
        val list = ListView(requireContext()).apply { divider = null }
        list.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, android.R.id.text1, items)
        val dialog = AlertDialog.Builder(requireContext()).setTitle(title).setView(list)
            .setPositiveButton(android.R.string.cancel, null).create()
        list.setOnItemClickListener { _, _, position, _ ->
            dialog.dismiss()
            picked(position)
        }
        dialog.show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    companion object {
        fun create(params: PostingParams, publishCallback: (PostingParams) -> Unit) =
            PublishPostFragment(publishCallback).apply { this.params = params }
    }
}
