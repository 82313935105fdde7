/*
 * Shows progress for the given Song2 with its duration as the total and hides the target when
 * there is no song.
 */
package app.player.ui

import app.model.Song2

class ProgressPresenter(private val target: ProgressTarget) {

    fun update(player: Song2?, position: Long) {
        if (player == null) {
            target.setVisible(false)
            return
        }

        target.setVisible(true)
        target.update(player.duration, position)
    }
}
