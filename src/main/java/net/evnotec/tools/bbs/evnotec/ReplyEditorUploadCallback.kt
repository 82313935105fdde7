/*
 * Inserts each uploaded media item into the fullscreen reply editor.
 */
package net.evnotec.tools.bbs.evnotec

import app.util.MediaUploader

import net.evnotec.tools.databinding.ViewFullscreenReplyBinding

class ReplyEditorUploadCallback(private val binding: ViewFullscreenReplyBinding) :
    MediaUploader.UploadCallback {
    override fun onUploaded(type: String, url: String) {
        // Note the order change: the callback receives type then url, but insertMedia takes url
        // then type.
        binding.editor.insertMedia(url, type)
    }
}
