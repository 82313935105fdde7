package net.evnotec.tools.misc.lyrics

/**
 * Callback that hands search results to the activity for display.
 */
class ShowResultsAction(
    private val activity: LyricsSearchActivity
) : Function1<List<LyricsSearchActivity.LyricApiResult>, Unit> {

    override fun invoke(results: List<LyricsSearchActivity.LyricApiResult>) {
        activity.refreshSearchResults(results)
    }
}
