/*
 * Shows the threads a user has replied to, fed by ReplyPostListViewModel through LiveData of
 * paging results. onViewCreated wires up the adapter and scrolling, shows a loading dialog and
 * requests data for the uid taken from the fragment arguments. The observer dismisses that dialog
 * on every result. Tapping a thread opens it directly. For a thread with several replies,
 * showMoreReply first lists those replies in a dialog.
 */
package net.evnotec.tools.forum.am

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.core.os.bundleOf
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import net.evnotec.tools.R
import net.evnotec.tools.databinding.FragmentPostListBinding
import net.evnotec.tools.forum.BaseThreadDetailsActivity
import net.evnotec.tools.network.bean.PagingResult
import net.evnotec.tools.setupScrollListener
import net.evnotec.tools.view.AppleThemeDialog
import net.evnotec.tools.view.LoadingDialog
import net.evnotec.tools.vo.am.AMReplyThread

class AMMyPostFragment : Fragment() {

    private var _binding: FragmentPostListBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * because of the non-null assertion.
     */
    private val binding get() = _binding!!

    private val model: ReplyPostListViewModel by viewModels { ReplyPostListViewModel.Factory() }

    /**
     * Created once per fragment instance; it is shown before the first request and dismissed by
     * the observer.
     */
    private val loadingDialog = LoadingDialog()

    private val adapter = AMPostListAdapter {
        // Threads with several of the user's replies show them in a dialog first
        if ((it.posts?.size ?: 0) >= 2) {
            showMoreReply(it)
        } else {
            startActivity(BaseThreadDetailsActivity.intentFor(requireContext(), it.tid))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentPostListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        model.repoResult.observe(viewLifecycleOwner, object : Observer<PagingResult> {
            override fun onChanged(result: PagingResult) {
                loadingDialog.dismissDialog()
                if (result is PagingResult.Success<*>) {
                    // Unchecked cast: Success results from this model are treated as lists of
                    // AMReplyThread.
                    val data = result.data as List<AMReplyThread>
                    adapter.submitList(data)
                } else if (result is PagingResult.Error) {
                    result.error.printStackTrace()
                    // An error hides the list and shows the empty view instead.
                    showEmptyList(true)
                }
            }
        })
        binding.postList.adapter = adapter
        binding.postList.setupScrollListener(model)
        binding.backToTop.attachToRecyclerView(binding.postList, 0)
        binding.backToTop.setOnClickListener { binding.postList.scrollToPosition(0) }
        binding.sortLayout.visibility = View.GONE
        loadingDialog.create(requireContext()).show()
        // uid comes from create(); without arguments, null is passed to the model.
        model.requestData(arguments?.getString("uid"))
    }

    private fun showEmptyList(show: Boolean) {
        if (show) {
            binding.emptyList.visibility = View.VISIBLE
            binding.postList.visibility = View.GONE
        } else {
            binding.emptyList.visibility = View.GONE
            binding.postList.visibility = View.VISIBLE
        }
    }

    private fun showMoreReply(replyThread: AMReplyThread) {
        val posts = replyThread.posts ?: emptyList()
        val dialog = AppleThemeDialog(requireContext())
            .setDialogTitle("回复：${replyThread.subject}")
            .setPositiveButton(R.string.view_thread) { di, i ->
                di.dismiss()
                startActivity(
                    BaseThreadDetailsActivity.intentFor(
                        requireContext(), replyThread.tid
                    )
                )
            }
            .setNegativeButton(android.R.string.cancel) { di, _ ->
                di.dismiss()
            }
        val listView = ListView(requireContext()).apply {
            background = null
            divider = null
        }
        // Each reply's HTML becomes styled text trimmed of leading and trailing newlines and
        // spaces. For example, "<p>hi</p>" renders with trailing line breaks, and the trim leaves
        // "hi". A null message gives an empty row.
        val items = Array(posts.size) { index ->
            val html = posts[index].message ?: ""
            return@Array HtmlCompat
                .fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY)
                .trim('\n', ' ')
        }
        listView.adapter = ArrayAdapter<CharSequence>(
            requireContext(),
            R.layout.list_item_simple,
            R.id.simple_text,
            items
        )
        dialog.setCustomView(listView)
        dialog.show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropped so the view hierarchy is not held after the view is destroyed, since the
        // fragment can outlive it.
        _binding = null
    }

    companion object {
        /**
         * Stores uid under the key that onViewCreated reads; a null uid is stored as well and
         * leads to a null request.
         */
        fun create(uid: String?): AMMyPostFragment {
            val fragment = AMMyPostFragment()
            fragment.arguments = bundleOf("uid" to uid)
            return fragment
        }
    }

}
