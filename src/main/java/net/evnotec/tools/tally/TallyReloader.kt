package net.evnotec.tools.tally

// Extracted lambda for reloading tally data
internal class TallyReloader(private val activity: TallyActivity) : () -> Unit {
    override fun invoke() {
        // Passed as the completion callback after a save, so the list reflects the new entry.
        activity.reload()
    }
}
