/*
 * Declares suspending data-access calls for SafSongEntity rows: read all, bulk insert, delete by a
 * uri list or by folder uri, and per-folder lookups of full rows or of UriModifiedPair values.
 */
package app.core;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import app.db.entity.SafSongEntity;

public interface SafSongDao {
    Object getAll(Continuation<? super List<SafSongEntity>> continuation);

    Object insertAll(List<SafSongEntity> songs, Continuation<? super Unit> continuation);

    Object deleteByUris(List<String> uris, Continuation<? super Unit> continuation);

    Object getSizeInfoByFolderUri(String folderUri, Continuation<? super List<UriModifiedPair>> continuation);

    Object getByFolderUri(String folderUri, Continuation<? super List<SafSongEntity>> continuation);

    Object deleteByFolderUri(String folderUri, Continuation<? super Unit> continuation);
}
