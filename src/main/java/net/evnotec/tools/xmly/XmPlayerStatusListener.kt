/*
 * Implements every player status callback of IXmPlayerStatusListener with an empty body, so
 * subclasses override only the events they need; the open class keeps no state of its own.
 */
package net.evnotec.tools.xmly

import com.ximalaya.ting.android.opensdk.model.PlayableModel
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException

open class XmPlayerStatusListener : IXmPlayerStatusListener {
    override fun onPlayStart() {

    }

    override fun onPlayPause() {

    }

    override fun onPlayStop() {

    }

    override fun onSoundPlayComplete() {

    }

    override fun onSoundPrepared() {

    }

    override fun onBufferingStart() {

    }

    override fun onBufferingStop() {

    }

    override fun onBufferProgress(percent: Int) {

    }

    override fun onSoundSwitch(lastModel: PlayableModel?, currentModel: PlayableModel?) {
    }

    override fun onPlayProgress(currPos: Int, duration: Int) {

    }

    /**
     * Returns false on every error; a subclass that needs another result must override this.
     */
    override fun onError(exception: XmPlayerException?): Boolean {
        return false
    }

}
