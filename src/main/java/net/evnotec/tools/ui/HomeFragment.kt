/*
 * Builds the home page: a button to the all-entries screen, a child fragment in the frame layout,
 * a course card filled from the last-studied class, and a list of chosen entries rebuilt on every
 * resume. The binding exists only from onCreateView to onDestroyView, so every later step reads it
 * again and stops when it is null. A tapped entry goes through launchEntry, which asks for any
 * missing permissions before it starts the entry's activity.
 */
package net.evnotec.tools.ui

import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.core.FilterSettingsStore
import app.util.AccessEntriesLoader
import app.util2.PrefsUtils
import extensions.handleFragmentHttpResult
import net.evnotec.tools.R
import net.evnotec.tools.databinding.ActivityMainBinding
import net.evnotec.tools.vo.AccessEntry
import resources.ResourceIds
import resources.ResourceIds2
import resources.ResourceIds3
import kotlinx.coroutines.launch

/**
 * 首页：用户选到首页的功能入口（最多 15 个，按保存的顺序），进入全部功能，下方是功能导航列表
 */
class HomeFragment : Hilt_HomeFragment() {

    var binding: ActivityMainBinding? = null

    /** Set by HomeFragmentMembersInjector when the fragment is attached. */
    lateinit var playbackStateDao: FilterSettingsStore

    private val viewModel: HomeViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ActivityMainBinding.inflate(inflater, container, false).also { binding = it }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding?.firstButton?.setOnClickListener {
            startActivity(Intent(requireContext(), AllEntriesActivity::class.java))
        }
        // A restored fragment manager brings the child fragment back by itself, so it is added
        // only on first creation. The child is net.evnotec.tools.HomeFragment, not this class.
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction()
                .replace(ResourceIds.frame_layout, net.evnotec.tools.HomeFragment()).commit()
        }
        // Launched in the view's lifecycle scope, so it is cancelled together with the view.
        viewLifecycleOwner.lifecycleScope.launch(block = CollectMusicRecord(this))
        // The last-studied class (stored by the class player) fills the course card; a failed
        // lookup hides the card.
        val classId = PrefsUtils.getDefaultPrefs(requireContext()).getInt(getString(R.string.key_last_class_id), 0)
        // When no class was ever stored, the id is 0 and is still sent to loadClassInfo. Emissions
        // that arrive after the view is gone are skipped.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.loadClassInfo(classId).collect { result ->
                val binding = binding ?: return@collect
                handleFragmentHttpResult(result, showError = false,
                    onSuccess = CourseInfoUpdater(binding), onError = CourseContainerHider(binding))
            }
        }
    }

    /** The last-played section stands while its music bar is shown. */
    fun updateSectionVisibility() {
        val binding = binding ?: return
        binding.constraintLayout.isVisible = binding.thirdConstraintLayout.isVisible
    }

    override fun onResume() {
        super.onResume()
        // The chosen entries are re-read each time, since the all-entries, manage and sort screens
        // change them while this page is in the back stack.
        binding?.recyclerView?.adapter = EntriesAdapter(loadChosenEntries())
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view in the back stack, and clearing the binding lets the
        // old views go.
        binding = null
    }

    /** The ids saved as one comma-joined string, in their saved order, matched to the catalogue. */
    private fun loadChosenEntries(): List<AccessEntry> {
        // An empty stored string splits into one empty id that matches nothing, so the list comes
        // back empty.
        val ids = PrefsUtils.getDefaultPrefs(requireContext()).getString(
            getString(ResourceIds3.home_page_custom_entries_pref_key),
            getString(ResourceIds3.home_page_custom_entries_pref_default_value)
        ).orEmpty().split(",")
        // The catalogue is grouped, and its children are flattened so that ids are found across
        // all groups.
        val all = AccessEntriesLoader.loadAccessEntries(requireContext()).flatMap { it.children }
        // Order follows the saved ids, unknown ids drop out and a repeated id shows twice: "b,x,a"
        // against a catalogue of a and b gives [b, a].
        return ids.mapNotNull { id -> all.firstOrNull { it.id == id } }
    }

    private fun launchEntry(entry: AccessEntry) {
        // When permissions are missing, the activity starts only from onGranted after the request.
        // Entries that need none, or that already have them, start at once.
        if (!entry.permissions.isNullOrEmpty() &&
            !PermissionController.hasAllPermissions(requireActivity(), entry.permissions.toTypedArray())
        ) {
            PermissionController.requestPermissions(
                requireActivity(), entry.permissions.toTypedArray(), entry.permissionDesc,
                onGranted = { launchEntryActivity(entry) }
            )
            return
        }
        launchEntryActivity(entry)
    }

    private fun launchEntryActivity(entry: AccessEntry) {
        startActivity(Intent().apply { component = ComponentName(requireContext().packageName, entry.activity) })
    }

    /**
     * Inner so that taps reach launchEntry. It reuses the all-entries view holder, and the
     * holder's second callback does nothing here.
     */
    private inner class EntriesAdapter(private val entries: List<AccessEntry>) :
        RecyclerView.Adapter<AllEntriesActivity.EntryViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = AllEntriesActivity.EntryViewHolder(
            LayoutInflater.from(parent.context).inflate(ResourceIds2.item_access_entry2, parent, false),
            { launchEntry(it) }, { }
        )

        override fun onBindViewHolder(holder: AllEntriesActivity.EntryViewHolder, position: Int) =
            holder.bind(entries[position])

        override fun getItemCount() = entries.size
    }
}
