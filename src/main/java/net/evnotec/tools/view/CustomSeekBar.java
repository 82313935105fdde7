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

    private IProgressListener listener;
    private boolean tracking;

    public CustomSeekBar(Context context) {
        this(context, null);
    }

    public CustomSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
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

    public void setMaxProgress(int max) {
        setMax(max);
    }

    /** The player's position; ignored while the user drags. */
    public void progress(int progress) {
        if (!tracking) setProgress(progress);
    }

    public void cacheProgressPercent(int percent) {
        setSecondaryProgress(getMax() * Math.min(percent, 100) / 100);
    }
}
