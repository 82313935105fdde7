/*
 * Main page of a forum section, hosted inside ForumHomeActivity's navigation graph. It shows a
 * search button and a four-column grid of boards supplied by the view model. Below them, a tab
 * strip is paired with a pager of post lists whose order keys come from the data source. The view
 * model is taken from the activity's store, so it is the same instance that the activity's refresh
 * menu and broadcast receiver reload. Tapping a board navigates to a post list for that board's
 * fid.
 */
package net.evnotec.tools.forum

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import net.evnotec.tools.R
import net.evnotec.tools.databinding.FragmentZdHomeBinding
import app.util2.ScreenUtils
import net.evnotec.tools.utils.ToastUtils
import net.evnotec.tools.vo.zd.ForumBoard

class ForumHomeFragment : Fragment() {
    private var _binding: FragmentZdHomeBinding? = null
    val dataSource: ForumDataSource by lazy {
        InjectorUtils.provideDataSource(requireContext(), (requireActivity() as ForumHomeActivity).forumID)
    }

    lateinit var model: ForumHomeViewModel

    // This property is only valid between onCreateView and
    // onDestroyView.
    val binding get() = _binding!!

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {

        _binding = FragmentZdHomeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Scoping to the activity with the default key returns the instance the activity's
        // viewModels delegate may already have created; this factory is used only when none exists
        // yet.
        val vmProvider = ViewModelProvider(requireActivity(), ForumHomeViewModel.Factory(dataSource))
        model = vmProvider.get(ForumHomeViewModel::class.java).also {
            // Observers are tied to viewLifecycleOwner, so updateClassify never touches binding
            // after onDestroyView clears it.
            it.forumList.observe(viewLifecycleOwner, ::updateClassify)
            it.error.observe(viewLifecycleOwner) { msg ->
                ToastUtils.showShortToast(requireContext(), msg)
            }
        }
        binding.buttonSearch.setOnClickListener {
            startActivity(Intent(requireContext(), SearchActivity::class.java))
        }
        // Initialize the sortLayout
        binding.sortLayout.layoutManager = GridLayoutManager(requireContext(), 4)
        binding.viewPager.adapter = ForumPageAdapter(requireActivity(), dataSource.getHomeTabValues())
        val tabs = dataSource.getHomeTabs()
        tabs.forEach {
            binding.tabs.addTab(
                    binding.tabs.newTab()
            )
        }
        // Labels are looked up by pager position, so getHomeTabs must list the tabs in the same
        // order as getHomeTabValues and have at least as many entries.
        TabLayoutMediator(binding.tabs, binding.viewPager) { tab: TabLayout.Tab, position: Int ->
            tab.text = tabs[position]
        }.attach()
        model.initBlackList()
    }

    override fun onResume() {
        super.onResume()
        // Set on every resume so the title is restored when the user returns to this destination.
        requireActivity().title = dataSource.forumTitle()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    fun updateClassify(boardInfos: List<ForumBoard>) {
        // A fresh adapter replaces the previous one on every emission of the board list.
        binding.sortLayout.adapter = SortAdapter(boardInfos)
    }

    /**
     * Each page is a PostListFragment built from the order value at its position, and the page
     * count is the length of that array.
     */
    class ForumPageAdapter(activity: FragmentActivity, private val orders: Array<String>) : FragmentStateAdapter(activity) {
        override fun getItemCount(): Int = orders.size
        override fun createFragment(position: Int): Fragment {
            return PostListFragment.createFragment(orders[position])
        }
    }

    class SortAdapter(private val items: List<ForumBoard>) : RecyclerView.Adapter<SortViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SortViewHolder {
            return SortViewHolder(LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false))
        }

        override fun onBindViewHolder(holder: SortViewHolder, position: Int) {
            holder.bind(items[position])
        }

        override fun getItemCount(): Int {
            return items.size
        }
    }

    class SortViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(item: ForumBoard) {
            itemView.findViewById<TextView>(android.R.id.text1).also {
                it.ellipsize = TextUtils.TruncateAt.END
                it.textSize = ScreenUtils.dpToPx(it.context, 4).toFloat()
                it.text = item.name
                it.setLines(1)
            }
            // The board id travels to the post-list destination under the key fid.
            itemView.setOnClickListener { v ->
                v.findNavController().navigate(R.id.action_ZDForumHomeFragment_to_postListFragment, bundleOf("fid" to item.fid))
            }
        }
    }
}
