/*
 * Shows one user's posts in a scrolling list, with a loading dialog and an empty-list view on
 * error. onCreateView inflates the binding. onViewCreated gets ZDMyPostViewModel, observes its
 * repoResult, wires the list, the scroll paging and the back-to-top button, and only then shows
 * the dialog and asks for data. The uid comes from the arguments bundle that create fills in. The
 * observer dismisses the dialog and either submits the list or shows the empty view.
 */
package net.evnotec.tools.forum.zd

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import net.evnotec.tools.databinding.FragmentPostListBinding
import net.evnotec.tools.network.PagingResult
import net.evnotec.tools.setupScrollListener
import net.evnotec.tools.view.LoadingDialog
import net.evnotec.tools.vo.zd.MyPost

class ZDMyPostFragment : Fragment() {

    private var _binding: FragmentPostListBinding? = null
    /**
     * This getter throws if used before onCreateView or after onDestroyView, because _binding is
     * null outside that span.
     */
    private val binding: FragmentPostListBinding get() = _binding!!
    lateinit var model: ZDMyPostViewModel
    private val loadingDialog = LoadingDialog()

    private val adapter = MyPostListAdapter()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentPostListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        model = ViewModelProvider(this).get(ZDMyPostViewModel::class.java)
        model.repoResult.observe(viewLifecycleOwner) {
            // The dialog is dismissed on both success and error, so the first result of either
            // kind ends the loading state.
            loadingDialog.dismissDialog()
            if (it is PagingResult.Success) {
                adapter.submitList(it.data as List<MyPost>)
            } else if (it is PagingResult.Error) {
                it.error.printStackTrace()
                showEmptyList(true)
            }
        }
        binding.postList.adapter = adapter
        // Scroll events go to the view model's listScrolled, which decides when to request the
        // next page.
        binding.postList.setupScrollListener(model)
        binding.backToTop.bindRecyclerView(binding.postList)
        binding.backToTop.setOnClickListener {
            binding.postList.scrollToPosition(0)
        }
        binding.sortLayout.visibility = View.GONE
        // The dialog is shown after the observer is attached, so the result of the request below
        // is what dismisses it.
        loadingDialog.create(requireContext()).show()
        // requestData ignores a null uid, so without a "uid" argument no result arrives and the
        // observer never runs.
        model.requestData(arguments?.getString("uid"))
    }

    private fun showEmptyList(isEmpty: Boolean) {
        if (isEmpty) {
            binding.emptyList.visibility = View.VISIBLE
            binding.postList.visibility = View.GONE
        } else {
            binding.emptyList.visibility = View.GONE
            binding.postList.visibility = View.VISIBLE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding keeps the fragment from holding views after its view is gone, while
        // the fragment itself may live on.
        _binding = null
    }


    companion object {
        /**
         * The uid is stored under "uid", the same key onViewCreated reads.
         */
        fun create(uid: String?) = ZDMyPostFragment().apply {
            arguments = bundleOf("uid" to uid)
        }
    }
}
