package net.evnotec.tools.forum.evnotec

import java.util.concurrent.atomic.AtomicReference

/**
 * Adapts a two-argument progress listener to the three-argument callback, reading the label on
 * each call so later changes show; the reference must be non-null.
 */
class UploadProcessorUploadVideoResponseClosure(private val progressCallback: (String, Int, Int) -> Unit, private val loadingText: AtomicReference<String?>) : ((progress: Int, max: Int) -> Unit) {
    override fun invoke(progress: Int, max: Int) {
        progressCallback(loadingText.get()!!, progress, max)
    }
}
