/*
 * Shows the current song's title and lyrics as a list by collecting the activity-scoped player
 * state while the view is started, rebuilding the adapter on each emission. onViewCreated wires
 * back handling and views before collection starts. The collector stores the joined lyrics in
 * lyricsText, which the copy button reads.
 */
package net.evnotec.tools.music.ui.player.lyrics

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.view.ViewCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import net.evnotec.tools.R
import net.evnotec.tools.databinding.FragmentLyricsDetailBinding
import net.evnotec.tools.music.viewmodel.PlayerViewModel
import net.evnotec.tools.read.ui.widget.recycler.VerticalDivider
import net.evnotec.tools.view.SimpleListItemAdapter
import net.evnotec.tools.copyToClipboard
import app.util2.ToastUtils.showToast

/**
 * 歌词详情页：使用 Activity 范围的 [PlayerViewModel] 展示歌词与当前歌曲标题。
 */
@AndroidEntryPoint
class MusicLyricsDetailFragment : Hilt_MusicLyricsDetailFragment() {

  /**
   * Non-null only between onCreateView and onDestroyView; the binding getter throws outside that
   * window.
   */
  private var _binding: FragmentLyricsDetailBinding? = null
  private val binding: FragmentLyricsDetailBinding get() = _binding!!
  private var lyricsText: String? = null

  private val viewModel: PlayerViewModel by activityViewModels()

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View {
    _binding = FragmentLyricsDetailBinding.inflate(inflater, container, false)
    return binding.root
  }

  override fun onDestroyView() {
    super.onDestroyView()
    _binding = null
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    ViewCompat.setAccessibilityPaneTitle(binding.root, getString(R.string.music_home_lyrics))
    // Registered against viewLifecycleOwner, so the callback is removed together with the view.
    requireActivity().onBackPressedDispatcher.addCallback(
      viewLifecycleOwner,
      object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
          // If there is nothing to navigate up to, this callback disables itself and re-dispatches
          // so the next handler runs instead of this one again.
          if (!findNavController().navigateUp()) {
            isEnabled = false
            requireActivity().onBackPressedDispatcher.onBackPressed()
          }
        }
      },
    )
    setupViews()
    loadLyrics()
  }

  private fun loadLyrics() {
    viewLifecycleOwner.lifecycleScope.launch {
      // Collection is cancelled when the view stops and restarted on start, so binding is only
      // touched while the view is alive.
      viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        viewModel.uiState.collect { state ->
          val song = state.currentSong
          binding.textView.text =
            song?.displayTitle ?: getString(R.string.music_home_lyrics)

          val parsed = state.lyrics
          // A missing or empty lyric set shows one placeholder row and disables copying, since
          // lyricsText is cleared.
          if (parsed == null || parsed.lines.isEmpty()) {
            binding.actionButton.isEnabled = false
            lyricsText = null
            binding.recyclerView.adapter = SimpleListItemAdapter(
              arrayOf(getString(R.string.music_lyrics_empty)),
            ) {}
            // Ends handling of this emission only; collection continues with later states.
            return@collect
          }

          // 去除每行首尾空白并丢弃空行
          val lines = parsed.lines.map { it.text.trim() }.filter { it.isNotEmpty() }
          // Example: texts " a ", "" and "b" become rows "a" and "b" and copy text "a\nb".
          lyricsText = lines.joinToString(separator = "\n")
          binding.actionButton.isEnabled = true
          binding.recyclerView.adapter = SimpleListItemAdapter(
            lines.toTypedArray(),
          ) {}
        }
      }
    }
  }

  private fun setupViews() {
    binding.imageView.setOnClickListener { findNavController().navigateUp() }
    binding.actionButton.setOnClickListener {
      // Does nothing when lyricsText is null, such as when no lyrics are loaded.
      lyricsText?.let { text ->
        requireContext().copyToClipboard(text)
        showToast(requireContext(), R.string.music_lyric)
      }
    }
    // The layout manager and divider are set once here, while the adapter is replaced on each
    // emission.
    binding.recyclerView.layoutManager = LinearLayoutManager(context)
    binding.recyclerView.addItemDecoration(VerticalDivider(requireContext()))
  }
}
