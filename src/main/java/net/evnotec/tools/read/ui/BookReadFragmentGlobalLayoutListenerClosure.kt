/*
 * Starts reading setup after the fragment's page view has been laid out, by passing that view and
 * a callback to the model's initRead. When the callback reports page -1 and autoReadBook is set,
 * navigation to the voice-book destination is posted 100 ms later. The listener then removes
 * itself, so this runs only once.
 */
package net.evnotec.tools.read.ui

import android.view.ViewTreeObserver
import androidx.navigation.fragment.findNavController
import net.evnotec.tools.R

class BookReadFragmentGlobalLayoutListenerClosure(private val fragment: BookReadFragment) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        fragment.model.initRead(fragment.binding.pageView) { page ->
            if (page == -1) {
                if (fragment.autoReadBook) {
                    fragment.mHandler.postDelayed({
                        fragment.findNavController().navigate(R.id.action_voice_book)
                    }, 100)
                }
            }
        }
        fragment.binding.pageView.viewTreeObserver.removeOnGlobalLayoutListener(this)
    }
}
