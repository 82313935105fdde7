package com.vincent.videocompressor;

/**
 * Stand-in for the VideoCompressor library (JitPack only, no Maven Central build): the forum's
 * UploadProcessor compresses videos over 20 MB with it. Here nothing is compressed: convertVideo
 * hands on to the other import path's stand-in (net.evnotec.tools.videocompressor), which copies the
 * video unchanged and reports it done.
 */
public class VideoController {
    public interface CompressProgressListener {
        void onProgress(float percent);
    }

    private static final VideoController INSTANCE = new VideoController();

    public static VideoController getInstance() {
        return INSTANCE;
    }

    public boolean convertVideo(String sourcePath, String destinationPath, int quality, CompressProgressListener listener) {
        return net.evnotec.tools.videocompressor.VideoController.getInstance()
                .compressVideo(sourcePath, destinationPath, quality, percent -> {
                    listener.onProgress(percent);
                    return kotlin.Unit.INSTANCE;
                });
    }
}
