package net.evnotec.tools.forum.evnotec

/**
 * Adapts a two-argument progress listener to the shared three-argument callback, always passing
 * the same fixed loading text.
 */
class UploadProcessorUploadAudioResponseClosure(private val progressCallback: (String, Int, Int) -> Unit, private val loadingText: String) : ((progress: Int, max: Int) -> Unit) {
    override fun invoke(progress: Int, max: Int) {
        progressCallback(loadingText, progress, max)
    }
}
