package app.inject.read

/**
 * Pure state holder for search mode lifecycle management.
 *
 * @param isActive Whether search mode is currently active.
 * @param resultIndex The index of the current search result, or -1 if none.
 * @param preSearchPosition Saved reading position as (chapterIndex, paragraphIndex) before search started, or null.
 */
data class SearchModeState(
    val isActive: Boolean = false,
    val resultIndex: Int = -1,
    val preSearchPosition: Pair<Int, Int>? = null,
) {
    /**
     * Activates search mode with the given result index and pre-search reading position.
     *
     * @return A new [SearchModeState] with search mode active.
     */
    fun activate(resultIndex: Int, chapterIndex: Int, paragraphIndex: Int): SearchModeState = copy(
        isActive = true,
        resultIndex = resultIndex,
        preSearchPosition = chapterIndex to paragraphIndex,
    )

    /**
     * Resets search mode to the default inactive state, clearing all search data.
     *
     * @return A new [SearchModeState] with all fields reset to defaults.
     */
    fun reset(): SearchModeState = SearchModeState()
}
