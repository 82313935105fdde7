package com.vincent.videocompressor;

/**
 * Stand-in for the VideoCompressor library (JitPack only, no Maven Central build): the forum's
 * UploadProcessor compresses videos over 20 MB with it. Here nothing is compressed: convertVideo
 * reports failure and writes no output.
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
        return false;
    }
}
