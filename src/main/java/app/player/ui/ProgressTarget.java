/*
 * Callback that shows or hides a progress display and updates it with total and current values.
 */
package app.player.ui;

public interface ProgressTarget {

    void setVisible(boolean visible);

    void update(long total, long current);
}
