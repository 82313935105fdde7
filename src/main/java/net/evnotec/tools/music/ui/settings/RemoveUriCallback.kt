/*
 * Runs when a folder entry is removed. It drops the URI from the shared list, has the fragment
 * refresh the empty-state view, shows a toast, and asks the home view model to reload songs.
 */
package net.evnotec.tools.music.ui.settings

import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import resources.ResourceIds3

class RemoveUriCallback(
    private val uris: MutableList<String>,
    private val fragment: SettingsFragment,
    private val recyclerView: RecyclerView,
    private val emptyView: View,
) : (String) -> Unit {
    override fun invoke(removedUri: String) {
        // Removes only the first match, and an unknown URI leaves the list unchanged.
        uris.remove(removedUri)
        fragment.refreshEmptyState(uris, recyclerView, emptyView)
        Toast.makeText(
            fragment.requireContext(),
            ResourceIds3.folder_selection_removed,
            Toast.LENGTH_SHORT,
        ).show()
        fragment.musicHomeViewModel.refreshSongs() }
}
