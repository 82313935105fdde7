/*
 * Wraps SeekBar with a single progress listener. User changes are reported when a drag ends, or at
 * once when they come without a drag. Player updates through progress are ignored during a drag so
 * the thumb doesn't jump. cacheProgressPercent maps a percent onto secondary progress.
 */
package net.evnotec.tools.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * Play progress bar in seconds: the player sets the length and position, the buffered part is shown
 * as secondary progress, and a position the user picks (by touch or accessibility action) is handed to
 * the listener.
 */
public class CustomSeekBar extends SeekBar {
    public interface IProgressListener {
        void progress(int progress);
    }

    /** The listening screen's form of {@link IProgressListener}. */
    public interface ProgressListener {
        void onProgressChanged(int progress);
    }

    /** Text told to accessibility for a position, e.g. "3 / 10". */
    public interface Formatter {
        String format(int progress, int max);
    }

    private Formatter formatter;

    private IProgressListener listener;
    /**
     * True between the start and the stop of a touch drag.
     */
    private boolean tracking;

    public CustomSeekBar(Context context) {
        this(context, null);
    }

    public CustomSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Moves during a drag are held back until onStopTrackingTouch. User changes
                // without a drag, such as key presses or accessibility actions, are reported right
                // away.
                if (fromUser && !tracking && listener != null) listener.progress(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                tracking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                tracking = false;
                if (listener != null) listener.progress(seekBar.getProgress());
            }
        });
    }

    public void setProgressListener(IProgressListener listener) {
        this.listener = listener;
    }

    public void setProgressListener(ProgressListener listener) {
        // Both setters fill the one listener field, so the later call replaces the earlier
        // listener.
        this.listener = listener::onProgressChanged;
    }

    public void setCustomProgressTextStyle(Formatter formatter) {
        this.formatter = formatter;
    }

    /** As {@link #progress(int)}, and describes the position with the formatter when one is set. */
    public void updateProgress(int progress) {
        progress(progress);
        // setStateDescription exists from API 30. getProgress is read because during a drag the
        // new position was not applied.
        if (formatter != null && android.os.Build.VERSION.SDK_INT >= 30) setStateDescription(formatter.format(getProgress(), getMax()));
    }

    public void setMaxProgress(int max) {
        setMax(max);
    }

    /** The player's position; ignored while the user drags. */
    public void progress(int progress) {
        if (!tracking) setProgress(progress);
    }

    public void cacheProgressPercent(int percent) {
        // Multiplying before dividing keeps precision, and percents over 100 are capped: max 30 at
        // 50 gives 15, and max 200 at 150 gives 200.
        setSecondaryProgress(getMax() * Math.min(percent, 100) / 100);
    }
}
