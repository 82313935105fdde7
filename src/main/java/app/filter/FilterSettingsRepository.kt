package app.filter

import app.core.FilterSettingsDao
import app.db.entity.FilterSettingsEntity
import app.model.SortDirection
import app.model.SortOrder
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.json.JSONArray

/** Repository for tunable scan settings. */
class FilterSettingsRepository(
    private val dao: FilterSettingsDao
) {
    /**
     * Every DAO call in this class, and the upstream part of settingsFlow, runs on this IO
     * dispatcher rather than on the caller's thread.
     */
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO

    /**
     * Used whenever no row is stored, both when reading and inside update, so the first setter
     * call writes these values plus its own change.
     */
    private val defaultSettings = ScanSettings(
        durationFilterSeconds = 60,
        excludedFolderIds = emptySet(),
        sortOrder = SortOrder.FILE_NAME,
        sortDirection = SortDirection.ASC
    )

    /**
     * This is the shared source for the four observe functions; a missing row maps to the
     * defaults, so collectors always receive a complete ScanSettings.
     */
    private val settingsFlow = dao.observeSettings()
        .map { entity -> entity?.toSettings() ?: defaultSettings }
        .flowOn(dispatcher)

    /** Returns the current persisted settings or defaults when none are stored. */
    suspend fun loadSettings(): ScanSettings = withContext(dispatcher) {
        dao.getSettings()?.toSettings() ?: defaultSettings
    }

    /** Emits the duration filter in seconds. */
    fun observeLimit(): Flow<Int> = settingsFlow.map { it.durationFilterSeconds }

    /** Emits the folder exclusion list. */
    fun observeFilters(): Flow<Set<String>> = settingsFlow.map { it.excludedFolderIds }

    /** Emits the current sort order direction. */
    fun observeSortOrder(): Flow<SortDirection> = settingsFlow.map { it.sortDirection }

    /** Emits the key to sort by. */
    fun observeSortKey(): Flow<SortOrder> = settingsFlow.map { it.sortOrder }

    /**
     * Input outside the range is clamped before it is stored, so 200 becomes 120 and -5 becomes 0.
     */
    suspend fun setLimit(seconds: Int) = update { current ->
        current.copy(durationFilterSeconds = seconds.coerceIn(0, 120))
    }

    suspend fun setFilters(ids: Set<String>) = update { current ->
        current.copy(excludedFolderIds = ids.toSet())
    }

    suspend fun setSortOrder(order: SortDirection) = update { current ->
        current.copy(sortDirection = order)
    }

    suspend fun setSortKey(order: SortOrder) = update { current ->
        current.copy(sortOrder = order)
    }

    /**
     * Only update takes this lock; loadSettings and the flows read without it, so a reader can see
     * the row between two setter writes, such as a new sort key with the old direction.
     */
    private val updateLock = Mutex()

    /**
     * Read-modify-write of the one row, one at a time: concurrent setters (a sort pick sets key and
     * direction together) each read the row the one before wrote, so no change is dropped.
     */
    private suspend fun update(transform: (ScanSettings) -> ScanSettings): Unit = updateLock.withLock {
        withContext(dispatcher) {
            val current = dao.getSettings()?.toSettings() ?: defaultSettings
            dao.upsert(transform(current).toEntity())
        }
    }

    /**
     * Decoding tolerates bad stored values: a duration outside 0..120 is clamped, and an ordinal
     * with no matching constant, such as 7 for a shorter enum, falls back to FILE_NAME or ASC.
     */
    private fun FilterSettingsEntity.toSettings(): ScanSettings {
        return ScanSettings(
            durationFilterSeconds = durationFilterSeconds.coerceIn(0, 120),
            excludedFolderIds = parseFilters(excludedFoldersJson),
            sortOrder = SortOrder.values().getOrNull(sortOrder) ?: SortOrder.FILE_NAME,
            sortDirection = SortDirection.values().getOrNull(sortDirection) ?: SortDirection.ASC
        )
    }

    /**
     * Sort fields are stored as enum ordinals, so reordering or inserting SortOrder or
     * SortDirection constants changes what existing rows decode to.
     */
    private fun ScanSettings.toEntity(): FilterSettingsEntity {
        return FilterSettingsEntity(
            durationFilterSeconds = durationFilterSeconds,
            excludedFoldersJson = serializeFilters(excludedFolderIds),
            sortOrder = sortOrder.ordinal,
            sortDirection = sortDirection.ordinal
        )
    }

    private fun parseFilters(json: String): Set<String> {
        // An empty column and unparsable JSON both read as no exclusions instead of throwing.
        if (json.isEmpty()) {
            return emptySet()
        }
        return runCatching {
            val array = JSONArray(json)
            buildSet {
                for (i in 0 until array.length()) {
                    // optString turns non-string elements into text, and repeated ids collapse
                    // into one set entry, so ["a","a"] yields {a}.
                    add(array.optString(i))
                }
            }
        }.getOrDefault(emptySet())
    }

    /**
     * This produces the JSON array text that parseFilters reads back; an empty set becomes [].
     */
    private fun serializeFilters(filters: Set<String>): String {
        val array = JSONArray()
        filters.forEach { array.put(it) }
        return array.toString()
    }
}
