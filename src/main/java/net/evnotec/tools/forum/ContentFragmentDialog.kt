/*
 * Shows a piece of HTML text full screen as a list of short sentences. create stores the text in
 * the arguments, and onCreateDialog builds a full-screen dialog with no title and a transparent
 * background. onCreateView inflates the content layout, and onViewCreated splits the text and
 * wires up the list and the close and copy buttons. Audio items play through the hosting activity.
 */
package net.evnotec.tools.forum

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.RelativeLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import net.evnotec.tools.R
import net.evnotec.tools.copyToClipboard
import net.evnotec.tools.showShortToast
import net.evnotec.tools.view.html.AccessibilityHtmlTagHandler
import net.evnotec.tools.view.html.HtmlAdapter
import net.evnotec.tools.view.html.htmlContentToList

class ContentFragmentDialog : DialogFragment() {
    companion object {
        /**
         * The text goes into the arguments under "_text", which is the key onViewCreated reads
         * back.
         */
        fun create(text: CharSequence) = ContentFragmentDialog().apply {
            arguments = bundleOf("_text" to text)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val layout = RelativeLayout(activity)
        layout.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        val dialog = Dialog(requireActivity())
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(layout)
        val window = dialog.window
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The window is set to MATCH_PARENT so the dialog fills the screen instead of wrapping its
        // content.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.layout_post_content, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val recyclerView = view.findViewById<RecyclerView>(R.id.list)
        val argText = arguments?.getCharSequence("_text")
        // With no text argument, nothing is wired up, including the close button.
        argText?.let {
            val list = htmlContentToList(argText.toString())
            val items = mutableListOf<String>()
            // Each chunk is split at newlines and at Chinese full stops, exclamation marks and
            // question marks, which are dropped, and blank pieces or the literal "null" are
            // skipped. For example, "你好。再见！" becomes "你好" and "再见".
            list.forEach { text ->
                val trimmed = text.split("\n", "。", "！", "？").filter { it.trim().isNotEmpty() && it != "null" }
                items.addAll(trimmed)
            }
            // Only audio items react to a click. The host activity must be a
            // BaseThreadDetailsActivity, or the cast fails.
            val adapter = HtmlAdapter(items) { _, url, type ->
                //类型 2 为音频
                if (type == AccessibilityHtmlTagHandler.SOURCE_AUDIO) {
                    (requireActivity() as BaseThreadDetailsActivity).playAudio(url)
                }
            }
            recyclerView.adapter = adapter
            view.findViewById<View>(R.id.close).setOnClickListener { dismiss() }
            view.findViewById<View>(R.id.copy).setOnClickListener {
                // Copies the full original text rather than the split items, then closes the
                // dialog.
                requireContext().copyToClipboard(argText)
                requireContext().showShortToast(R.string.copy_success)
                dismiss()
            }
        }
    }
}
