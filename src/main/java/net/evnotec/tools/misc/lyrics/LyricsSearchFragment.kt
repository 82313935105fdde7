/*
 * A song lyrics search screen. It takes a keyword from the navigation arguments or the text field,
 * asks the view model for matching songs, and lists them as "name - singer/singer" rows. The view
 * and its listeners are set up once, guarded by initialized, so when the view is recreated after
 * back navigation the same binding is reused and the first search does not run again. Tapping a
 * row looks the song up locally by songmid. A stored song opens its lyrics directly; otherwise the
 * lyrics are fetched, saved with the song, and then shown.
 */
package net.evnotec.tools.misc.lyrics

import android.os.Bundle
import android.text.Editable
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import dagger.hilt.android.AndroidEntryPoint
import app.dialog.LoadingDialog
import dialog.createLoadingDialog
import helper.handleFragmentHttpResult
import helper.showMessageAlertFragment
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import net.evnotec.tools.databinding.FragmentSearchBinding
import net.evnotec.tools.db.entities.Song
import net.evnotec.tools.read.utils.hide
import net.evnotec.tools.read.utils.show
import net.evnotec.tools.view.SimpleListItemAdapter
import resources.R
import ui.SimpleTextWatcher

@AndroidEntryPoint
class LyricsSearchFragment : Fragment() {
    private val viewModel by viewModels<LyricsViewModel>()
    private var binding: FragmentSearchBinding? = null
    /**
     * Throws if read before the first onCreateView. The binding is never cleared, so it stays
     * valid for the fragment's lifetime.
     */
    private val mBinding get() = binding!!
    private lateinit var loadingDialog: LoadingDialog
    /**
     * Checked by both onCreateView and onViewCreated, so a recreated view returns the old root
     * without inflating again or adding duplicate listeners.
     */
    private var initialized = false
    private var lastKeyword = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (!initialized) {
            binding = FragmentSearchBinding.inflate(inflater, container, false)
        }
        return mBinding.root
    }

    override fun onResume() {
        super.onResume()
        requireActivity().setTitle(getString(R.string.search))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (!initialized) {
            initialized = true
            loadingDialog = createLoadingDialog(requireContext())
            // The editor action can fire with a null event (soft keyboard) or with both down and
            // up events; a null event or a key-up triggers a search, and returning true consumes all of them.
            mBinding.editText.setOnEditorActionListener { _, _, event ->
                if (event == null || event.action == KeyEvent.ACTION_UP) {
                    searchLyrics()
                }
                true
            }
            mBinding.editText.addTextChangedListener(object : SimpleTextWatcher() {
                override fun afterTextChanged(editable: Editable?) {
                    mBinding.clearText.visibility = if (mBinding.editText.editableText.isNotEmpty()) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                }
            })
            mBinding.accessibilityButton.setOnClickListener { searchLyrics() }
            mBinding.imageView.setOnClickListener { findNavController().popBackStack() }
            mBinding.clearText.setOnClickListener {
                mBinding.editText.setText("")
                mBinding.editText.requestFocus()
            }
            // When no keyword argument is given, the field ends up empty. The search below then
            // matches the initial empty lastKeyword and returns without a request.
            mBinding.editText.setText(arguments?.getString("keyword"))
            searchLyrics()
        }
    }

    /**
     * 搜索歌词
     */
    private fun searchLyrics() {
        val sn = mBinding.editText.editableText.toString()
        // Repeating the last keyword is ignored, so a back-stack return or a second key event does
        // not search again; an empty field never searches, and a failed search resets this.
        if (lastKeyword == sn) {
            return
        }
        if (sn.isNotEmpty()) {
            lastKeyword = sn
            loadingDialog.show()
            lifecycleScope.launch {
                // Only the first value the flow emits is used. If the flow completes without
                // emitting, the result handler receives null.
                val result = viewModel.searchLyrics(sn).firstOrNull()
                loadingDialog.dismiss()
                handleFragmentHttpResult(
                    this@LyricsSearchFragment, result, onSuccess = { showSongs(it) },
                    onFailure = { _, msg ->
                        lastKeyword = ""
                        showMessageAlertFragment(msg)
                    })
            }
        }
    }

    /**
     * 显示歌曲列表
     */
    private fun showSongs(songs: List<Song>) {
        // Labels are built before the empty check, so an empty list simply yields an empty array.
        val items = Array(songs.size) { "" }
        for (i in items.indices) {
            val song = songs[i]
            val sb = StringBuilder().apply {
                // For example, songname "A" with singers X and Y appends "A - X/Y/", and the
                // trailing slash is then removed to give "A - X/Y". With no singers the label
                // stays "A - ".
                append(song.songname).append(" - ")
                // Throws if the song has no singer list.
                for (item in song.singer!!) {
                    append(item.name).append("/")
                }
                if (endsWith("/")) {
                    deleteCharAt(length - 1)
                }
            }
            items[i] = sb.toString()
        }
        // With no results, the list is hidden and the empty view is shown instead.
        if (songs.isEmpty()) {
            mBinding.searchList.hide()
            mBinding.emptyList.show()
            return
        }
        mBinding.searchList.show()
        mBinding.emptyList.hide()
        mBinding.searchList.adapter = SimpleListItemAdapter(items) { position ->
            lifecycleScope.launch {
                val song = songs[position]
                // A locally stored song reuses its saved lyric and skips the network request.
                val markSong = viewModel.findSong(song.songmid!!)
                if (markSong != null) {
                    findNavController().navigate(
                        R.id.action_lyricsSearchFragment_to_lyricsShowFragment,
                        bundleOf("lyrics" to markSong.lyric)
                    )
                } else {
                    loadingDialog.show()
                    val result =
                        viewModel.getLyrics(song.songmid!!, items[position]).firstOrNull()
                    loadingDialog.dismiss()
                    handleFragmentHttpResult(this@LyricsSearchFragment, result,
                        onSuccess = {
                            lifecycleScope.launch {
                                song.lyric = it
                                viewModel.insertSong(song)
                            }
                            findNavController().navigate(R.id.action_lyricsSearchFragment_to_lyricsShowFragment,
                                bundleOf("lyrics" to it))
                        },
                        onFailure = { _, msg -> showMessageAlertFragment(msg) })
                }
            }
        }
    }
}
