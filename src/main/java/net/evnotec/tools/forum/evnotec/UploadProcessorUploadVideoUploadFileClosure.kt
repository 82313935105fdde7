package net.evnotec.tools.forum.evnotec

import com.vincent.videocompressor.VideoController

import java.util.concurrent.atomic.AtomicReference

/**
 * Feeds the video compressor's float percent into the progress callback, truncated to an int out
 * of 100, so 42.7 becomes 42; the label reference must be non-null.
 */
class UploadProcessorUploadVideoUploadFileClosure(private val progressCallback: (String, Int, Int) -> Unit, private val loadingText: AtomicReference<String?>) : VideoController.CompressProgressListener {
    override fun onProgress(percent: Float) {
        progressCallback(loadingText.get()!!, percent.toInt(), 100)
    }
}
