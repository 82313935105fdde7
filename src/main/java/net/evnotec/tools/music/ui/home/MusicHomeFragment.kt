/*
 * Builds the music home's header, its four-tab pager and pull-to-refresh, all backed by the
 * activity-scoped MusicHomeViewModel. Each time the view is created, the code checks the audio
 * permission. If it is already granted, the view model is told at once; otherwise the system
 * request runs and its answer, granted or not, is forwarded. The refresh spinner follows the view
 * model's isRefreshing while the view is started, and the swipe only asks the view model to
 * rescan.
 */
package net.evnotec.tools.music.ui.home

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.saf.SafFolderManager
import com.google.android.material.tabs.TabLayoutMediator
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import net.evnotec.tools.databinding.FragmentMusicHomeBinding
import net.evnotec.tools.music.viewmodel.MusicHomeViewModel
import resources.Ids
import resources.StringIds

/**
 * The music home: tabs for all songs, folders, playlists and recently played; pull to rescan the
 * library. The library is read once the audio permission is granted.
 */
@AndroidEntryPoint
class MusicHomeFragment : Hilt_MusicHomeFragment() {
    lateinit var safFolderManager: SafFolderManager

    private val viewModel: MusicHomeViewModel by activityViewModels()
    private var _binding: FragmentMusicHomeBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!

    /**
     * Android 13 (TIRAMISU) split up media access, so audio needs READ_MEDIA_AUDIO there and the
     * storage permission on earlier versions.
     */
    private val audioPermission =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) Manifest.permission.READ_MEDIA_AUDIO
        else Manifest.permission.READ_EXTERNAL_STORAGE

    /**
     * Registered as a property so it exists before the fragment starts, as the Activity Result API
     * requires.
     */
    private val permissionRequest = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        viewModel.setStoragePermission(granted)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentMusicHomeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.titleText.setText(StringIds.music_home_title)
        binding.firstImage.setOnClickListener { requireActivity().finish() }
        binding.secondImage.setOnClickListener { findNavController().navigate(Ids.musicSearch) }
        binding.thirdImage.setOnClickListener { findNavController().navigate(Ids.musicSettings) }
        // Pairs each title with a factory. The order here fixes the tab positions, and
        // createFragment builds a new fragment each time it is asked.
        val tabs = listOf(
            StringIds.music_tab_songs to { AllSongsFragment() },
            StringIds.music_tab_folders to { FoldersFragment() },
            StringIds.music_tab_playlists to { PlaylistFragment() },
            StringIds.music_tab_recent to { RecentPlayFragment() },
        )
        // Passing the fragment places the tab fragments in its child fragment manager.
        binding.viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount() = tabs.size
            override fun createFragment(position: Int): Fragment = tabs[position].second()
        }
        // Attached after the adapter is set, since the mediator needs the adapter to create the
        // tabs.
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.setText(tabs[position].first)
        }.attach()
        binding.refreshLayout.setOnRefreshListener { viewModel.refreshLibrary() }
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Collection stops below STARTED and restarts with the latest state on return.
                viewModel.uiState.collect { binding.refreshLayout.isRefreshing = it.isRefreshing }
            }
        }
        if (ContextCompat.checkSelfPermission(requireContext(), audioPermission) == PackageManager.PERMISSION_GRANTED) {
            viewModel.setStoragePermission(true)
        } else {
            permissionRequest.launch(audioPermission)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
