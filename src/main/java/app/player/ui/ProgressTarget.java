package app.player.ui;

/**
 * Callback for loading-state changes and playback position against total duration.
 */
public interface ProgressTarget {

    void onLoadingChanged(boolean isLoading);

    void onProgress(long currentPos, long duration);
}
