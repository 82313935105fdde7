/*
 * Handles a tap in the dialog listing playlists for a batch of selected songs, always dismissing
 * the dialog before acting on the choice.
 */
package net.evnotec.tools.music.ui.home

import android.app.Dialog
import com.tencent.mars.xlog.Log
import app.model.Playlist
import app.model.Song2
import resources.ResourceIds3
import app.util2.ToastUtils

class AddToFolderListener(
    private val playlists: List<Playlist>,
    private val songs: List<Song2>,
    private val fragment: FolderDetailFragment
) : (Dialog, Int) -> Unit {

    override fun invoke(dialog: Dialog, which: Int) {
        dialog.dismiss()
        // An index below playlists.size picks an existing playlist, adding the songs one call
        // each; any other index, such as 3 with three playlists, opens the create-playlist dialog
        // instead.
        if (which < playlists.size) {
            val playlist = playlists[which]
            songs.forEach { song ->
                fragment.musicHomeViewModel.addSongToPlaylist(playlist.id, song.id)
            }
            ToastUtils.show(fragment.requireContext(), ResourceIds3.addedToPlaylist)
            Log.i(
                "FolderDetailFragment",
                "批量添加 ${songs.size} 首歌曲到歌单: ${playlist.name}"
            )
            fragment.exitSelectMode()
        } else {
            fragment.showCreatePlaylistDialog(songs)
        }
    }
}
