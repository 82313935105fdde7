/*
 * Shows the player's current queue, lets the user start a track from it, flip the list order and
 * cycle through play modes. The queue is read from XmlyPlayManager into TrackListViewModel, whose
 * repos LiveData feeds the adapter; pull-to-refresh asks the model for earlier tracks and the
 * scroll listener asks for later ones. A tap on a row hands the whole current list, the tapped
 * index and the order switch state to XmlyPlayManager.playList. The order switch and the play-mode
 * button both write their state back to the manager or the model as well as the UI.
 */
package net.evnotec.tools.xmly.album

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ximalaya.ting.android.opensdk.model.track.Track
import com.ximalaya.ting.android.opensdk.player.service.XmPlayListControl
import net.evnotec.tools.R
import net.evnotec.tools.databinding.FragmentXmlyPlayListBinding
import net.evnotec.tools.getColorCompat
import net.evnotec.tools.setupScrollListener
import net.evnotec.tools.xmly.XmlyPlayManager

class PlayListFragment : Fragment() {
    /**
     * NewInstanceFactory builds the model through its no-argument constructor, scoped to this
     * fragment.
     */
    private val model: TrackListViewModel by viewModels { ViewModelProvider.NewInstanceFactory() }
    private var _binding: FragmentXmlyPlayListBinding? = null

    // This property is only valid between onCreateView and onDestroyView.
    private val binding get() = _binding!!
    /**
     * The adapter is built with the fragment, but its click lambda reads binding and the model
     * only when a row is tapped, which can only happen while the view exists.
     */
    private val adapter = PlayListAdapter {
        XmlyPlayManager.playList(
            model.repos.value ?: emptyList(), it,
            binding.switchOrder.isChecked
        )
    }
    /**
     * Maps each play mode to its label and icon; setPlayMode does nothing for a mode that has no
     * entry here.
     */
    private val playModeSources = hashMapOf(
        XmPlayListControl.PlayMode.PLAY_MODEL_LIST to Pair(
            R.string.play_in_order,
            R.drawable.ic_play_in_order
        ),
        XmPlayListControl.PlayMode.PLAY_MODEL_SINGLE_LOOP to Pair(
            R.string.single_loop,
            R.drawable.ic_single_loop
        ),
        XmPlayListControl.PlayMode.PLAY_MODEL_RANDOM to Pair(
            R.string.random_play,
            R.drawable.ic_shuffle_play
        ),
        XmPlayListControl.PlayMode.PLAY_MODEL_LIST_LOOP to Pair(
            R.string.list_loop,
            R.drawable.ic_list_loop
        )
    )
    /**
     * Fixes the cycling order used by switchPlayMode; it holds the same four modes that are keys
     * of playModeSources.
     */
    private val playModes = arrayListOf(
        XmPlayListControl.PlayMode.PLAY_MODEL_LIST,
        XmPlayListControl.PlayMode.PLAY_MODEL_SINGLE_LOOP,
        XmPlayListControl.PlayMode.PLAY_MODEL_RANDOM,
        XmPlayListControl.PlayMode.PLAY_MODEL_LIST_LOOP
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentXmlyPlayListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        model.repos.observe(viewLifecycleOwner, {
            adapter.submitList(it)
            // ListAdapter ignores a submitted list that is the same instance as the current one,
            // so the full rebind makes the playing-track highlight refresh.
            adapter.notifyDataSetChanged()
        })

        model.refreshing.observe(viewLifecycleOwner, {
            binding.swipeToRefresh.isRefreshing = it
        })
        binding.swipeToRefresh.setOnRefreshListener { model.requirePrevious() }
        binding.switchOrder.setOnClickListener {
            // The new order is the inverse of the state read here; switchOrderChecked writes it
            // back so label and checked state match, and the model reverses its list to the same
            // order.
            val isChecked = !binding.switchOrder.isChecked
            switchOrderChecked(isChecked)
            model.reverseList(isChecked)
        }
        binding.playOrder.setOnClickListener {
            switchPlayMode()
        }

        binding.list.adapter = adapter
        val playList = XmlyPlayManager.getPlayList()
        // The model is seeded even with an empty queue, so the list shows empty rather than stale
        // data.
        model.setList(playList)
        if (playList.isNotEmpty()) {
            binding.list.scrollToPosition(XmlyPlayManager.getCurrentPlayIndex())
            // The last queued track anchors the follow-up request; its album id falls back to 0
            // when the track has no album.
            val track = playList.last()
            model.albumId = track.album?.albumId ?: 0
            val sortAsc = XmlyPlayManager.isSortAsc
            model.requestLastPlayTracks(model.albumId, track, sortAsc)
            switchOrderChecked(sortAsc)
        }
        // Applying the manager's current mode also writes it back to the manager through
        // setPlayMode.
        setPlayMode(XmlyPlayManager.getPlayMode())
        binding.list.setupScrollListener(model)
    }

    private fun switchOrderChecked(isChecked: Boolean) {
        binding.switchOrder.text = if (isChecked) "正序" else "反序"
        binding.switchOrder.isChecked = isChecked
    }

    private fun setPlayMode(playMode: XmPlayListControl.PlayMode) {
        playModeSources[playMode]?.let { pair ->
            XmlyPlayManager.setPlayMode(playMode)
            binding.playOrder.setText(pair.first)
            val drawable = ContextCompat.getDrawable(requireContext(), pair.second)?.apply {
                // setCompoundDrawables draws nothing without bounds, so they are set from the
                // drawable's minimum size.
                setBounds(0, 0, minimumWidth, minimumHeight)
            }
            binding.playOrder.setCompoundDrawables(drawable, null, null, null)
        }
    }

    private fun switchPlayMode() {
        val playMode = XmlyPlayManager.getPlayMode()
        // Steps to the next mode with wrap-around: LIST_LOOP at index 3 equals size - 1, becomes
        // -1, and index 0, PLAY_MODEL_LIST, is chosen; a mode missing from the list gives -1 from
        // indexOf and also leads to index 0.
        var index = playModes.indexOf(playMode)
        if (index == playModes.size - 1) {
            index = -1
        }
        setPlayMode(playModes[index + 1])
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the view tree, which the fragment can outlive.
        _binding = null
    }

    class PlayListAdapter(private val clickedListener: (Int) -> Unit) :
        ListAdapter<Track, TrackInListViewHolder>(TrackAdapter.REPO_COMPARATOR) {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TrackInListViewHolder {
            val v = LayoutInflater.from(parent.context).inflate(
                R.layout.item_voice_news_list,
                parent, false
            )
            // After the click is passed on, every row is rebound so the highlight moves to the
            // newly playing track.
            return TrackInListViewHolder(v) {
                clickedListener.invoke(it)
                this.notifyDataSetChanged()
            }
        }

        override fun onBindViewHolder(holder: TrackInListViewHolder, position: Int) {
            holder.bind(getItem(position))
        }

    }

    class TrackInListViewHolder(view: View, val clickedListener: (Int) -> Unit) :
        RecyclerView.ViewHolder(view) {
        fun bind(track: Track) = itemView.run {
            val manImage = findViewById<ImageView>(R.id.image_voicing)
            val title = findViewById<TextView>(R.id.title)
            title.text = track.trackTitle
            // A row is marked as playing when its dataId equals the manager's playingDataId, and
            // its content description changes with it for accessibility.
            if (track.dataId == XmlyPlayManager.playingDataId) {
                manImage.visibility = View.VISIBLE
                title.setTextColor(context.getColorCompat(R.color.colorRed))
                title.contentDescription = "正在播放：${track.trackTitle}"
            } else {
                manImage.visibility = View.GONE
                title.setTextColor(context.getColorCompat(R.color.textColorOnBackground))
                title.contentDescription = ""
            }
            // The listener is set again on every bind and reads adapterPosition at click time, so
            // it reports the row's position when tapped rather than when bound.
            setOnClickListener {
                clickedListener(adapterPosition)
            }
        }
    }

}
