/*
 * Gives the reader's view models the application as a plain Context, which outlives any activity.
 */
package net.evnotec.tools.read.base

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel

/** Base of the reader's view models that need the application. */
open class BaseViewModel(application: Application) : AndroidViewModel(application) {
    val context: Context
        get() = getApplication()
}
