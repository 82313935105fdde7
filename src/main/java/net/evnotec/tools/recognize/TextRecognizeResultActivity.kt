/*
 * Shows lines of recognized text in one of two views: a single text block or a list. Web addresses
 * and digit runs in the text become tappable spans. Lines come from the "text_recognize_result"
 * extra, which intentFor sets. They pass through transform, and bindData feeds the same span list
 * to both the TextView and the RecyclerView. The online button asks the view model to re-read the
 * image file, and its words replace the shown lines. The view mode is read from preferences in
 * onCreate, toggled by switchMode and written back in onPause.
 */
package net.evnotec.tools.recognize

import android.app.AlertDialog
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.os.Bundle
import android.provider.MediaStore
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import net.evnotec.tools.R
import net.evnotec.tools.callPhone
import net.evnotec.tools.copyToClipboard
import net.evnotec.tools.databinding.ActivityTextRecognizeResultBinding
import net.evnotec.tools.openUrl
import net.evnotec.tools.showShortToast
import net.evnotec.tools.utils.SharedPreferencesUtils
import net.evnotec.tools.view.LoadingDialog
import net.evnotec.tools.vo.TencentCloudOCR
import java.util.regex.Pattern

class TextRecognizeResultActivity : Hilt_TextRecognizeResultActivity() {
    private val binding: ActivityTextRecognizeResultBinding by lazy {
        ActivityTextRecognizeResultBinding.inflate(layoutInflater)
    }
    /**
     * Mirrors which view is visible and is the value persisted in onPause.
     */
    private var showAsList: Boolean = false
    /**
     * Every span built by transform is appended here, and entries accumulate across bindData
     * calls.
     */
    private val spans = ArrayList<ClickableSpan>()
    /**
     * Set on the first save and reused afterwards, so later saves from this screen keep the same
     * display name.
     */
    private var fileName: String? = null
    private val model: OcrViewModel by viewModels()
    private val loadingDialog = LoadingDialog()

    /**
     * Words with a null detectedText are dropped. The rebind replaces the lines from the intent in
     * both views.
     */
    private fun showOnlineResult(list: List<TencentCloudOCR.TencentCloudWord>) {
        bindData(list.mapNotNull { it.detectedText }.toTypedArray())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing or empty array becomes a single placeholder line, so bindData never receives
        // an empty array.
        val data = intent.getStringArrayExtra("text_recognize_result").takeIf { !it.isNullOrEmpty() }
            ?: arrayOf("结果为空")
        setContentView(binding.root)
        bindData(data)
        val sp = SharedPreferencesUtils.getSharedPreferences(this)
        showAsList = sp.getBoolean(getString(R.string.pref_ocr_result_show_as_list_key),
            resources.getBoolean(R.bool.pref_ocr_result_show_as_list_default))
        // Both views are bound in bindData, so the mode only decides which one is visible.
        binding.list.visibility = if (showAsList) View.VISIBLE else View.GONE
        binding.text.visibility = if (showAsList) View.GONE else View.VISIBLE
        binding.switchMode.text = if (showAsList) "全文查看" else "列表查看"
        // On success the button stays disabled; only the message observer below re-enables it.
        model.onlineResult.observe(this) { list ->
            showOnlineResult(list)
            loadingDialog.dismissDialog()
        }
        model.message.observe(this) {
            loadingDialog.dismissDialog()
            binding.onlineRecognize.isEnabled = true
            showShortToast(this, it)
        }
        binding.switchMode.setOnClickListener {
            switchMode()
        }
        binding.saveImage.setOnClickListener {
            saveToGallery()
        }
        binding.onlineRecognize.setOnClickListener {
            onlineRecognize()
        }
        // The save button is shown when the "save" extra is absent, because the default is true.
        binding.saveImage.visibility = if (intent.getBooleanExtra("save", true)) View.VISIBLE else View.GONE
    }

    private fun onlineRecognize() {
        // Disabled until the view model reports through the message observer, so only one request
        // runs at a time.
        binding.onlineRecognize.isEnabled = false
        loadingDialog.create(this).setLoadingText("识别中...").show()
        model.recognize(WordRecognizeActivity.getImageFile(this))
    }

    /**
     * Blank entries are skipped in the text block but still passed to the list adapter, so the
     * list can show empty rows. Each kept entry is followed by a newline.
     */
    private fun bindData(data: Array<String>) {
        val content = transform(data)
        val sb = SpannableStringBuilder()
        for (entry in content) {
            if (entry.trim().isEmpty()) continue
            sb.append(entry).append("\n")
        }
        // ClickableSpan taps are only dispatched when the TextView uses LinkMovementMethod.
        binding.text.movementMethod = LinkMovementMethod.getInstance()
        binding.text.text = sb
        binding.list.adapter = ItemAdapter(content)
    }

    private fun saveToGallery() {
        // The name has the form "IMG_<current millis>.jpg".
        if (fileName.isNullOrEmpty()) fileName = "IMG_" + System.currentTimeMillis() + ".jpg"
        val name = fileName!!
        binding.saveImage.isEnabled = false
        // Inserting into the media store and reading the file are blocking, so they run on IO. UI
        // changes go back through runOnUiThread.
        lifecycleScope.launch(Dispatchers.IO) {
            val values = ContentValues()
            values.put(MediaStore.Images.Media.DISPLAY_NAME, name)
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
            // If insert returns null, the button is re-enabled and the coroutine returns without
            // writing anything.
            val uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                values) ?: kotlin.run {
                runOnUiThread {
                    binding.saveImage.isEnabled = true
                }; return@launch
            }
            // The whole image file is read into memory and written in one call, and use closes the
            // stream afterwards.
            contentResolver.openOutputStream(uri, "w").use {
                it?.write(
                    WordRecognizeActivity.getImageFile(applicationContext).readBytes()
                )
            }
            runOnUiThread {
                showShortToast(this@TextRecognizeResultActivity, R.string.save_success)
                // Hiding the button after success stops the same image being saved again from this
                // screen.
                binding.saveImage.visibility = View.GONE
            }
        }
    }

    /**
     * The current mode is taken from the TextView's visibility, not from showAsList. Both are
     * updated together here.
     */
    private fun switchMode() {
        if (binding.text.visibility == View.VISIBLE) {
            binding.text.visibility = View.GONE
            binding.list.visibility = View.VISIBLE
            binding.switchMode.text = "全文查看"
            showAsList = true
        } else {
            binding.text.visibility = View.VISIBLE
            binding.list.visibility = View.GONE
            binding.switchMode.text = "列表查看"
            showAsList = false
        }
    }

    private fun transform(data: Array<String>): List<CharSequence> {
        // Web addresses (optional scheme) or IPv4 addresses
        val pattern = "(([a-zA-Z0-9]+://)?[-a-zA-Z0-9]+(\\.[a-zA-Z0-9]+)*" +
                "(\\.[a-zA-Z]+)[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*)|(([a-zA-Z0-9]+://)?" +
                "[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3})"
        val linkPattern = Pattern.compile(pattern)
        // Runs of 3+ digits, optionally separated by dashes or spaces
        val phonePattern = Pattern.compile("([0-9]{3,}(-| )*)+")
        val list = ArrayList<CharSequence>()
        for (text in data) {
            val positions = ArrayList<Point>()
            val sb = SpannableStringBuilder(text)
            val matche = linkPattern.matcher(text)
            while (matche.find()) {
                val start = matche.start()
                val end = matche.end()
                val url = text.substring(start, end)
                val span = UrlClickSpan(url)
                sb.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                positions.add(Point(start, end))
                spans += span
            }
            val matcher = phonePattern.matcher(text)
            while (matcher.find()) {
                val start = matcher.start()
                val end = matcher.end()
                // Only full containment is tested, so a digit run that partly overlaps a link
                // still gets its own span.
                if (contains(start, end, positions)) {
                    continue
                }
                val number = matcher.group()
                val span = NumberClickSpan(number)
                sb.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                spans += span
            }
            list += sb
        }
        return list
    }

    override fun onPause() {
        super.onPause()
        val sp = SharedPreferencesUtils.getSharedPreferences(this)
        // apply writes the preference asynchronously; the mode survives the next onCreate.
        sp.edit().putBoolean(getString(R.string.pref_ocr_result_show_as_list_key), showAsList).apply()
    }

    /**
     * Each Point holds a match range as (x = start, y = end). The result is true when some range
     * covers [start, end] completely.
     */
    private fun contains(start: Int, end: Int, positions: List<Point>): Boolean {
        for (p in positions) {
            if (p.x <= start && p.y >= end) return true
        }
        return false
    }

    private fun showNumberOperate(number: String) {
        val listView = ListView(this)
        listView.divider = null
        listView.background = null
        // The positive button is labelled cancel and has no listener, so it only closes the
        // dialog.
        val dialog = AlertDialog.Builder(this)
            .setTitle("操作")
            .setView(listView)
            .setPositiveButton(android.R.string.cancel, null)
            .create()
        val items = listOf("复制", "拨打")
        listView.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, android.R.id.text1, items)
        // The dialog is dismissed before acting. Position 0 copies the number and position 1 dials
        // it, in the same order as items.
        listView.setOnItemClickListener { _, _, position, _ ->
            dialog.dismiss()
            when (position) {
                0 -> copyToClipboard(this, number)
                1 -> callPhone(this, number)
                else -> {}
            }
        }
        dialog.show()
    }

    /**
     * Keeps the matched digits, with any separators, exactly as they appear in the text.
     */
    private inner class NumberClickSpan(private val number: String) : ClickableSpan() {
        override fun onClick(widget: View) {
            showNumberOperate(number)
        }
    }

    private inner class UrlClickSpan(private val url: String) : ClickableSpan() {
        override fun onClick(widget: View) {
            openUrl(this@TextRecognizeResultActivity, url)
        }
    }

    /**
     * Shows each transformed entry as one row, keeping its spans.
     */
    private class ItemAdapter(private val items: List<CharSequence>) : RecyclerView.Adapter<ItemViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.list_item_simple, parent, false)
            return ItemViewHolder(view)
        }

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            holder.bind(items[position])
        }

        override fun getItemCount(): Int {
            return items.size
        }
    }

    private class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(text: CharSequence) {
            val textView = itemView.findViewById<TextView>(R.id.simple_text)
            // Each row needs its own LinkMovementMethod for its spans to respond to taps.
            textView.movementMethod = LinkMovementMethod.getInstance()
            textView.text = text
        }
    }

    companion object {
        /**
         * The extra keys here must match the ones onCreate reads.
         */
        fun intentFor(context: Context, save: Boolean, texts: List<String>): Intent {
            return Intent(
                context,
                TextRecognizeResultActivity::class.java
            ).apply {
                putExtra("text_recognize_result", texts.toTypedArray())
                putExtra("save", save)
            }
        }
    }
}
