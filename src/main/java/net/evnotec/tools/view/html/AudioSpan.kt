package net.evnotec.tools.view.html

import android.text.style.ClickableSpan

/**
 *
 * 音频链接的span
 *
 */
abstract class AudioSpan(val audioSource: String, val audioName: String?) : ClickableSpan()
