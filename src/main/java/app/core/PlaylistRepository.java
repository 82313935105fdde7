/*
 * Declares three operations over RecentPlayEntity records: a Flow of lists to observe them, and
 * continuation-taking calls to insert one entry and to delete by playlist id.
 */
package app.core;

import java.util.List;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

import app.db.entity.RecentPlayEntity;

public interface PlaylistRepository {
    Flow<List<RecentPlayEntity>> observePlaylists();

    Object insertPlaylistEntry(RecentPlayEntity entry, Continuation continuation);

    Object deletePlaylistWithSongs(long playlistId, Continuation continuation);
}
