/*
 * Turns media and image tags into readable, clickable text while HTML is converted into an
 * Editable. A video or audio tag appends "播放" plus a title, with a clickable span that reports the
 * title, source and SOURCE_VIDEO or SOURCE_AUDIO to sourceClickedListener. An img tag appends alt
 * text and records its character range in imageTags. audioSources keeps audio sources in the order
 * they appear. Every tag, opening or closing, is then passed to the base handler.
 */
package net.evnotec.tools.view.html

import app.html.ImageTag

import android.content.Context
import android.text.Editable
import android.text.SpannableStringBuilder
import android.view.View
import org.xml.sax.Attributes

open class AccessibilityHtmlTagHandler(
  private val context: Context,
  private val sourceClickedListener: (String, String, Int) -> Unit,
) : HtmlTagHandler() {
  /**
   * Each entry holds the image source, its alt text and the start and end offsets of that text in
   * the output, so callers can find it afterwards.
   */
  val imageTags = arrayListOf<ImageTag>()
  val audioSources = arrayListOf<String>()
  /**
   * Set by any audio span click and never cleared in this class.
   */
  var isAudioPlayClicked = false

  companion object {
    const val SOURCE_VIDEO = 1
    const val SOURCE_AUDIO = 2
  }

  override fun handleTag(
    opening: Boolean,
    tag: String?,
    output: Editable?,
    attributes: Attributes?
  ): Boolean {
    if (opening) {
      when (tag) {
        "video" -> {//视频, 在文字前加上播放
          attributes?.let { attrs ->
            val videoSrc = attrs.getValue("src")
            videoSrc?.let {
              val title = attrs.getValue("poster") ?: "视频资源"
              val videoClickableSpan =
                object : VideoSpan(videoSrc, title) {
                  override fun onClick(widget: View) {
                    sourceClickedListener(title, videoSrc, SOURCE_VIDEO)
                  }
                }
              // The prefix "播放" is two characters, so starting the span at 2 makes only the title
              // clickable.
              val spannableStringBuilder = SpannableStringBuilder("播放" + title)
              spannableStringBuilder.setSpan(
                videoClickableSpan,
                2,
                spannableStringBuilder.length,
                0
              )
              output?.append(spannableStringBuilder)
            }
          }
        }
        "img" -> { //图片
          attributes?.let { attrs ->
            val imgSrc = attrs.getValue("src")
            imgSrc?.let {
              var imgAlt = attrs.getValue("alt")
              // The alt text is made to end with "图片": a missing alt becomes "图片", and "logo"
              // becomes "logo 图片".
              if(imgAlt == null || !imgAlt.endsWith("图片")) {
                imgAlt = if (imgAlt == null) "图片" else "$imgAlt 图片"
              }
              output?.let{
                val startIndex = it.length
                it.append(imgAlt)
                imageTags.add(ImageTag(imgSrc, imgAlt, startIndex, it.length))
              }
            }
          }
        }
        // Matches the tag named by HTML_TEXTVIEW_ESCAPED_A_TAG followed by "udio".
        HTML_TEXTVIEW_ESCAPED_A_TAG + "udio" -> { //音频
          attributes?.let { attrs ->
            val audioSrc = attrs.getValue("src")
            audioSrc?.let {
              audioSources.add(it)
              // The source is added before the default title is built, so the first untitled audio
              // is named "音频1", the second "音频2", and so on.
              val title = attrs.getValue("title") ?: "音频" + audioSources.size
              val controllerList = attrs.getValue("controlslist")

              val audioClickableSpan =
                object : AudioSpan(audioSrc, title) {
                  override fun onClick(widget: View) {
                    isAudioPlayClicked = true
                    sourceClickedListener(title, audioSrc, SOURCE_AUDIO)
                  }
                }
              val spannableStringBuilder = SpannableStringBuilder("播放" + title)
              spannableStringBuilder.setSpan(
                audioClickableSpan,
                2,
                spannableStringBuilder.length,
                0
              )
              output?.append(spannableStringBuilder)

            }
          }
        }
      }
    }
    return super.handleTag(opening, tag, output, attributes)
  }
}
