/*
 * An abstract clickable span holding a video source and an optional audio name; subclasses must
 * implement onClick.
 */
package net.evnotec.tools.view.html

import android.text.style.ClickableSpan

abstract class VideoSpan(
    val videoSource: String,
    val audioName: String?
) : ClickableSpan()
