/*
 * Declares the cue_songs data access contract as Kotlin suspend functions seen from Java: each
 * method takes a Continuation and returns an Object result.
 */
package app.core;

import java.util.List;

import app.db.entity.CueSongEntity;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface CueSongDao {
    Object getAll(Continuation<? super List<CueSongEntity>> $completion);

    Object insertAll(List<CueSongEntity> songs, Continuation<? super Unit> $completion);

    Object deleteAll(Continuation<? super Unit> $completion);

    Object deleteByPath(String path, Continuation<? super Unit> $completion);
}
