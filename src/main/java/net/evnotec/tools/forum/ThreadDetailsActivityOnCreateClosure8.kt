/*
 * Click listener whose onClick ignores the view and does nothing.
 */
package net.evnotec.tools.forum

import android.view.View

object ThreadDetailsActivityOnCreateClosure8 : View.OnClickListener {
    override fun onClick(v: View?) {
    }
}
