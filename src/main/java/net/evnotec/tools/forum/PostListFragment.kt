/*
 * Lists forum threads, either ordered for the home page or from one board, depending on the
 * fragment arguments. The fragment's own PostListViewModel supplies paged results. The
 * ForumHomeViewModel is shared with the activity and supplies a refresh signal and the forum list.
 * requestData reads the arguments and asks for the first page. For a board, the forum list also
 * sets the title and a row of type filters that reload the board. The view binding is usable only
 * between onCreateView and onDestroyView.
 */
package net.evnotec.tools.forum

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import net.evnotec.tools.R
import net.evnotec.tools.databinding.FragmentPostListBinding
import net.evnotec.tools.network.bean.PagingResult
import net.evnotec.tools.setupScrollListener
import net.evnotec.tools.view.LoadingDialog
import net.evnotec.tools.view.SingleButtonAdapter
import net.evnotec.tools.vo.zd.ForumThread

/**
 * Fragment to show a list of Posts.
 *
 *  - From a board.
 *  - Ordered for the home page.
 */
@Suppress("EXPERIMENTAL_API_USAGE")
class PostListFragment : Fragment() {
    private var _binding: FragmentPostListBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!

    private val dataSource by lazy { InjectorUtils.provideDataSource(requireContext()) }
    private val postViewModel: PostListViewModel by viewModels { PostListViewModel.Factory(dataSource) }
    /**
     * Activity-scoped and assigned in onViewCreated, so it must not be read before then.
     */
    private lateinit var model: ForumHomeViewModel
    /**
     * Last refresh value handled. It is a fragment field, so it outlives view recreation.
     */
    private var lastRefresh: Long = 0
    /**
     * Dialog shown while posts are being loaded.
     */
    private val loadingDialog = LoadingDialog()

    private val adapter = ForumThreadAdapter()

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        _binding = FragmentPostListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        model = ViewModelProvider(requireActivity(), ForumHomeViewModel.Factory(dataSource)).get(ForumHomeViewModel::class.java)
        binding.postList.adapter = adapter
        setupScrollListener(binding.postList, postViewModel)
        postViewModel.repoResult.observe(viewLifecycleOwner) { result ->
            loadingDialog.dismissDialog()
            if (result is PagingResult.Success<*>) {
                @Suppress("UNCHECKED_CAST")
                adapter.submitList(result.data as List<ForumThread>)
                showEmptyList(false)
            } else if (result is PagingResult.Error) {
                result.error.printStackTrace()
                showEmptyList(true)
            }
        }
        model.refresh.observe(viewLifecycleOwner) {
            if (it == null || lastRefresh != it) {
                lastRefresh = it
                binding.postList.scrollToPosition(0)
                requestData()
            }
        }
        binding.backToTop.attachToRecyclerView(binding.postList, 0)
        binding.backToTop.setOnClickListener { binding.postList.scrollToPosition(0) }
        requestData()
    }

    private fun requestData() {
        loadingDialog.create(requireContext()).show()
        val orderBy = arguments?.getString("order_by")
        // With no arguments this becomes "null". With arguments but no "fid" key, getInt gives 0
        // and this becomes "0".
        val fid = arguments?.getInt("fid").toString()
        // A non-empty order_by wins, so the board branch runs only without one.
        if (!TextUtils.isEmpty(orderBy)) {
            postViewModel.isHomePage = true
            postViewModel.requestRepo(orderBy!!, 0)
        } else if (!TextUtils.equals("null", fid)) {
            postViewModel.isHomePage = false
            adapter.showFromSource = false
            postViewModel.requestRepo(fid, 0)
            // For example, fid "12" shows the sub-types of the forum whose fid is 12 and records
            // "12" as the current board.
            showSubTypes(fid.toInt())
            model.currentFid = fid
        }
    }

    private fun showSubTypes(fid: Int) {
        // If the forum list has not loaded yet, the title and filters are left unchanged.
        val list = model.forumList.value ?: return
        val forum = list.firstOrNull { it.fid == fid }
        requireActivity().title = forum?.name
        adapter.forumName = forum?.name
        val typeList = forum?.types?.typeid1
        // The filter row appears only when the forum has at least one type.
        typeList?.takeIf { it.isNotEmpty() }?.let { types ->
            binding.sortLayout.visibility = View.VISIBLE
            val sortAdapter =
                    SingleButtonAdapter(types, R.layout.item_single_choice, 0, { itemView, type ->
                        itemView.findViewById<TextView>(R.id.radio_item).text = if (type.id == 0) {
                            "全部"
                        } else {
                            type.name
                        }
                    }, { index ->
                        postViewModel.requestRepo(fid.toString(), types[index].id)
                    })
            binding.sortList.adapter = sortAdapter
        }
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

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment keeps no reference to the destroyed views.
        _binding = null
    }

    companion object {

        /**
         * Creates a PostListFragment for showing the posts in the given order.
         *
         * @return A new instance of fragment PostListFragment.
         */
        fun createFragment(
                orderBy: String
        ): PostListFragment {
            val fragment = PostListFragment()
            // Only order_by is set, so fragments made here always take the home-page branch.
            fragment.arguments = bundleOf(
                    "order_by" to orderBy
            )
            return fragment
        }
    }
}
