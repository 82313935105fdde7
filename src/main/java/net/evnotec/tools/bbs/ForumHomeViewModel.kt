/*
 * Declares the per-forum source of matching tab title and tab key arrays for the forum home
 * screen.
 */
package net.evnotec.tools.bbs

import android.content.Context
import androidx.lifecycle.ViewModel

abstract class ForumHomeViewModel : ViewModel() {

    abstract fun getTabTitles(context: Context): Array<String>
    abstract fun getTabKeys(context: Context): Array<String>
}
