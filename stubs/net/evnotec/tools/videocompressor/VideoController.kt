/*
 * Stand-in for the video compressor library (VideoController of "videocompressor", served only
 * from JitPack) that the forum upload calls before sending a large video: it does not re-encode,
 * it copies the video unchanged to the destination and reports it done.
 */
package net.evnotec.tools.videocompressor

import java.io.File

class VideoController private constructor() {
    fun compressVideo(sourcePath: String, destinationPath: String, quality: Int, listener: (Float) -> Unit): Boolean {
        File(sourcePath).copyTo(File(destinationPath), overwrite = true)
        listener(100f)
        return true
    }

    companion object {
        private val instance = VideoController()

        @JvmStatic
        fun getInstance() = instance
    }
}
