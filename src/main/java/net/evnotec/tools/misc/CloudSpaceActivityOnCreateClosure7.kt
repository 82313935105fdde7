package net.evnotec.tools.misc

import androidx.paging.filter
import java.util.HashSet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

class CloudSpaceActivityOnCreateClosure7(
    private val activity: CloudSpaceActivity,
    private val files: HashSet<Int>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // collectLatest cancels handling of an older page when a newer one arrives, so ids are
        // rebuilt from scratch each time.
        activity.model.files.collectLatest {

            files.clear()
            // The list starts marked empty; the filter below clears that flag once any item
            // passes.
            activity.showEmptyList(true)
            // Every file that passes the filter marks the list as non-empty and records its id
            activity.adapter.submitData(it.filter {
                activity.showEmptyList(false)
                files.add(it.id)
            })
        }
    }
}
