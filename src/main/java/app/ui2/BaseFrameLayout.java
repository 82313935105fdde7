package app.ui2;

import android.widget.FrameLayout;

public abstract class BaseFrameLayout extends FrameLayout {

    /**
     * Passes a null Context to FrameLayout, so subclasses get no context from this constructor.
     */
    protected BaseFrameLayout() {
        super(null);
    }
}
