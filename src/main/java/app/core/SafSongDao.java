package app.core;

import java.util.List;

import kotlin.coroutines.Continuation;

/**
 * Suspend-style access to saf_songs; each method returns its result through the continuation.
 */
public interface SafSongDao {
    Object getAll(Continuation continuation);

    Object insertAll(List songs, Continuation continuation);

    Object deleteByUris(List uris, Continuation continuation);

    Object getSizeInfoByFolderUri(String folderUri, Continuation continuation);

    Object getByFolderUri(String folderUri, Continuation continuation);

    Object deleteByFolderUri(String folderUri, Continuation continuation);
}
