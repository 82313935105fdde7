/*
 * Declares a Flow of PlaybackStateEntity, plus suspend calls that save one PlaybackStateEntity and
 * read the current one back.
 */
package app.core;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

import app.db.entity.PlaybackStateEntity;

public interface FilterSettingsStore {
   Flow<PlaybackStateEntity> getSettings();

   Object save(PlaybackStateEntity state, Continuation<? super kotlin.Unit> continuation);

   Object getState(Continuation<? super PlaybackStateEntity> continuation);
}
