/*
 * Shows track search results for a keyword passed in through the fragment arguments, using a view
 * model that publishes results, errors, messages, categories and play tracks as observable values.
 * Each user action (the first search, changing the sort order, picking a category, tapping a
 * track) shows the shared loading dialog and then calls the model. Each observer closes that
 * dialog when its answer arrives. The nested adapter binds tracks through TrackViewHolder and
 * always adds one footer row after the last track.
 */
package net.evnotec.tools.xmly.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.ximalaya.ting.android.opensdk.model.category.Category
import com.ximalaya.ting.android.opensdk.model.track.Track
import net.evnotec.tools.R
import net.evnotec.tools.databinding.ActivityXmlyCategoryContentBinding
import net.evnotec.tools.dp2px
import net.evnotec.tools.setupScrollListener
import net.evnotec.tools.utils.NumberUtils
import utils.TimeUtils
import net.evnotec.tools.view.ListEndViewHolder
import net.evnotec.tools.view.LoadingDialog
import net.evnotec.tools.view.SingleButtonAdapter
import net.evnotec.tools.view.alertMessage
import net.evnotec.tools.xmly.CategoryPopupWindow
import net.evnotec.tools.xmly.album.TrackAdapter
import net.evnotec.tools.xmly.album.TrackPlayActivity
import net.evnotec.tools.xmly.observeNewValues

class TrackSearchResultFragment : Fragment() {

    companion object {
        /**
         * The keyword goes into the arguments bundle rather than a field, so it is still there
         * when the system recreates the fragment; onViewCreated reads it back under the same key.
         */
        fun create(
            keyword: String
        ): TrackSearchResultFragment {
            val fragment = TrackSearchResultFragment()
            fragment.arguments = bundleOf("keyword" to keyword)
            return fragment
        }
    }

    /**
     * The model is scoped to this fragment, and NewInstanceFactory builds it through its
     * no-argument constructor.
     */
    val model: TrackSearchViewModel by viewModels {
        ViewModelProvider.NewInstanceFactory()
    }

    /**
     * Holds a value only between onCreateView and onDestroyView.
     */
    var _binding: ActivityXmlyCategoryContentBinding? = null

    /**
     * A single dialog instance is reused: each request calls create().show() on it, and each
     * observer below calls dismissDialog().
     */
    val loadingDialog = LoadingDialog()

    /**
     * Built lazily, so Glide.with(this) runs once the view exists rather than at construction; a
     * tap asks the model for play tracks, and the playTracks observer then opens the player.
     */
    val adapter by lazy {
        TrackSearchAdapter(Glide.with(this)) {
            loadingDialog.create(requireContext()).show()
            model.getPlayTracks(it)
        }
    }

    /**
     * Throws if read before onCreateView or after onDestroyView.
     */
    val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = ActivityXmlyCategoryContentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Null when the fragment was built without create(); it is passed to searchTracks
        // unchanged.
        val keyword = arguments?.getString("keyword")
        binding.albumList.adapter = adapter
        initDimension()
        // Bound to viewLifecycleOwner, so these observers stop when the view is destroyed even
        // though the model lives on.
        model.reposResult.observe(viewLifecycleOwner) {
            loadingDialog.dismissDialog()
            adapter.submitList(it)
            adapter.notifyDataSetChanged()
        }
        model.error.observe(viewLifecycleOwner) {
            loadingDialog.dismissDialog()
        }
        // Values already held when the view is recreated were handled before; skip their redelivery.
        model.message.observeNewValues(viewLifecycleOwner) {
            loadingDialog.dismissDialog()
            alertMessage(requireContext(), it)
        }
        model.categories.observeNewValues(viewLifecycleOwner) {
            loadingDialog.dismissDialog()
            showSortPupWindow(it)
        }
        model.playTracks.observeNewValues(viewLifecycleOwner) {
            loadingDialog.dismissDialog()
            TrackPlayActivity.startActivityWithAnim(requireContext())
        }
        // Categories are fetched only on the first tap, or while the cached list is empty; the
        // categories observer opens the popup once they arrive, and later taps reuse
        // model.categories.value directly.
        binding.subCategorySelect.setOnClickListener {
            if (model.categories.value.isNullOrEmpty()) {
                loadingDialog.create(requireContext()).show()
                model.getCategories()
            } else showSortPupWindow(model.categories.value!!)
        }
        loadingDialog.create(requireContext()).show()
        model.searchTracks(keyword)
        binding.albumList.setupScrollListener(model)
    }

    fun initDimension() {
        // Titles and sort keys are paired by index: choosing the item at index 2 sends sorts[2],
        // "play", to searchTracks.
        val titles = arrayListOf("综合排序", "最近更新", "最多播放")
        val sorts = arrayOf("relation", "recent", "play")
        val adapter = SingleButtonAdapter(
            titles,
            layout = R.layout.item_single_choice,
            selectItem = 0,
            dataBindCallback = { item, title -> item.findViewById<TextView>(R.id.radio_item).text = title },
            selectChangedListener = {
                loadingDialog.create(requireContext()).show()
                model.searchTracks(calcDimension = sorts[it])
                binding.albumList.scrollToPosition(0)
            }
        )
        binding.orderList.adapter = adapter

    }

    fun showSortPupWindow(categories: List<Category>) {
        // The popup is sized to the fragment root's current width and height.
        val sortWindow = CategoryPopupWindow(
            context = requireContext(),
            width = binding.root.width,
            height = binding.root.height,
            categories = categories,
            clickedListener = {
                loadingDialog.create(requireContext()).show()
                model.searchTracks(categoryId = it.id)
                binding.subCategorySelect.text = it.categoryName
            }
        )
        sortWindow.show(binding.root)
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment, which can outlive its view, stops holding destroyed
        // views.
        _binding = null
    }

    /**
     * Uses TrackAdapter's comparator to diff submitted lists.
     */
    class TrackSearchAdapter(
        val glide: RequestManager,
        val clickedListener: (Track) -> Unit
    ) : ListAdapter<Track, RecyclerView.ViewHolder>(TrackAdapter.REPO_COMPARATOR) {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            when (viewType) {
                0 -> TrackViewHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.item_xmly_search_track, parent, false),
                    clickedListener
                )
                1 -> ListEndViewHolder.create(parent)
                else -> throw IllegalArgumentException("unknown view type $viewType")
            }

        /**
         * The footer row (type 1) needs no binding, so only track rows are bound.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            when (getItemViewType(position)) {
                0 -> (holder as TrackViewHolder).bind(
                    getItem(position),
                    glide
                )

            }
        }

        // one extra row at the end for the list end footer
        override fun getItemCount() = currentList.size + 1

        override fun getItemViewType(position: Int): Int {
            // With 3 tracks, positions 0 to 2 are tracks (type 0) and position 3 is the footer
            // (type 1).
            return if (position == currentList.size) 1 else 0
        }

    }

    class TrackViewHolder(
        view: View,
        val trackClicked: (Track) -> Unit
    ) : RecyclerView.ViewHolder(view) {
        fun bind(track: Track, glide: RequestManager) = with(itemView) {
            findViewById<TextView>(R.id.track_title).text = track.trackTitle
            val trackIcon = findViewById<ImageView>(R.id.track_icon)
            // The cover image gets corners rounded by 5 dp, converted to pixels for this view.
            glide.load(track.coverUrlMiddle)
                .optionalTransform(RoundedCorners(trackIcon.dp2px(5)))
                .into(trackIcon)
            val playCount = NumberUtils.formatNumber(track.playCount.toLong())
            findViewById<TextView>(R.id.play_count).text = playCount
            // track.duration is multiplied by 1000 before formatting, so a value of 125 becomes
            // 125000L and is formatted with the mm:ss pattern.
            val duration = TimeUtils.getTimeString(track.duration * 1000L, "mm:ss")
            findViewById<TextView>(R.id.duration).text = duration
            val updateDate = TimeUtils.getTimeFormatText(track.createdAt.toString(), "yyyy-MM-dd")
            findViewById<TextView>(R.id.update_date).text = updateDate
            // If the track has no album, the string template inserts the text "null".
            val fromAlbum = "来自专辑:${track.album?.albumTitle}"
            findViewById<TextView>(R.id.from).text = fromAlbum
            // Joins title, album, play count, duration and date into one description, so
            // accessibility services read the row as a single item.
            contentDescription = "${track.trackTitle}," + fromAlbum + playCount + "次播放,时长${duration},${updateDate}更新"
            // The listener captures the track bound here, so a recycled holder reports the track
            // it is currently showing.
            setOnClickListener { trackClicked(track) }
        }
    }
}
