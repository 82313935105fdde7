/*
 * View model holding one mutable read-aloud position, starting at 0.
 */
package net.evnotec.tools.read.ui.read

import android.app.Application
import net.evnotec.tools.read.base.BaseViewModel

class ReadAloudViewModel(application: Application) : BaseViewModel(application) {
    var position = 0
}
