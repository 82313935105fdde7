/*
 * Opens AdActivity for the Ad given at construction, building and starting the intent from the
 * clicked view's context.
 */
package net.evnotec.tools.forum

import android.view.View
import net.evnotec.tools.AdActivity
import net.evnotec.tools.vo.Ad

class ThreadDetailsActivityPostViewHolderBindAdClosure2(private val ad: Ad) : View.OnClickListener {
    override fun onClick(v: View) {
        v.context.startActivity(AdActivity.intentFor(v.context, ad))
    }
}
