/*
 * Declares the filter settings contract: a suspend upsert, a suspend one-shot read, and a Flow for
 * observing the same row.
 */
package app.core;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

import app.db.entity.FilterSettingsEntity;

public interface FilterSettingsDao {
   Object upsert(FilterSettingsEntity settings, Continuation<? super Unit> $completion);

   Object getSettings(Continuation<? super FilterSettingsEntity> $completion);

   Flow<FilterSettingsEntity> observeSettings();
}
