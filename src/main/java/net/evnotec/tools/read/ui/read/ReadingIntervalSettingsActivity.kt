/*
 * Settings screen for the listening book's pause length and for the punctuation marks that get a
 * pause. onCreate reads ListeningBook.listeningBook, fills the number field, and lists one
 * checkbox per mark in symbolIntervals, seeded from the book's stored marks. The adapter edits a
 * shared selected set as boxes toggle. Pressing back is the only save path: saveSettings writes
 * the marks into the book, hands interval and marks to ListeningBook, sets RESULT_OK and finishes.
 */
package net.evnotec.tools.read.ui.read

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.SparseIntArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.activity.OnBackPressedCallback
import androidx.core.util.keyIterator
import androidx.recyclerview.widget.RecyclerView
import net.evnotec.tools.R
import net.evnotec.tools.databinding.AcitivityReadingIntervalBinding
import net.evnotec.tools.read.data.entities.Book
import net.evnotec.tools.read.model.ListeningBook
import net.evnotec.tools.ui.DisplayHomeAsUpActivity
import okhttp3.internal.toLongOrDefault

class ReadingIntervalSettingsActivity : DisplayHomeAsUpActivity() {

    companion object {
        // Punctuation marks that may get a reading pause, mapped to their label
        private val symbolIntervals = SparseIntArray().apply {
            put(','.code, R.string.comma_interval)
            put('!'.code, R.string.exclamation_interval)
            put('.'.code, R.string.period_interval)
            put('?'.code, R.string.question_interval)
            put(';'.code, R.string.semicolon_interval)
            put('，'.code, R.string.wide_comma_interval)
            put('。'.code, R.string.wide_period_interval)
            put('？'.code, R.string.wide_question_interval)
            put('！'.code, R.string.wide_exclamation_interval)
            put('；'.code, R.string.wide_semicolon_interval)
            put('…'.code, R.string.ellipsis_interval)
        }

        /**
         * SymbolViewHolder reads each checkbox label from this shared map.
         */
        fun getSymbolIntervals(): SparseIntArray = symbolIntervals

        /**
         * The flag travels as the "_book_is_playing" extra, and this same intent is handed back as
         * the result in saveSettings.
         */
        fun createIntent(context: Context, active: Boolean) =
                Intent(context, ReadingIntervalSettingsActivity::class.java).apply {
                    this.putExtra("_book_is_playing", active)
                }
    }

    private val binding by lazy { AcitivityReadingIntervalBinding.inflate(layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        val book = ListeningBook.listeningBook
        // Without a listening book the screen closes at once and nothing is saved.
        if (book == null) {
            finish()
            return
        }
        binding.editText.setText(book.readingInterval.toString())
        // Puts the cursor after the last digit.
        binding.editText.setSelection(book.readingInterval.toString().length)
        // split("") yields each character plus empty strings at both ends. For example, ",." gives
        // "", ",", ".", "", so the set holds ",", "." and "".
        val symbols = book.symbolsWithInterval.split("").toHashSet()
        // Items follow SparseIntArray key order, which is ascending char code, so ASCII marks come
        // first; for example '!' (33) comes before ',' (44).
        val items = symbolIntervals.keyIterator().asSequence().map { it.toChar().toString() }.toMutableList()
        binding.recyclerView.adapter = SymbolAdapter(items, symbols)
        // Overrides the default back behaviour so that leaving the screen always saves and
        // finishes.
        onBackPressedDispatcher.addCallback(object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                saveSettings(book)
            }
        })
    }

    private fun saveSettings(book: Book) {
        // Empty or non-numeric text becomes 0.
        val interval = binding.editText.editableText.toString().toLongOrDefault(0)
        (binding.recyclerView.adapter as? SymbolAdapter)?.run {
            // Joins the marks with no separator in HashSet iteration order. For example, {",",
            // "."} becomes ",." or ".,".
            val symbols = selected.joinToString("") { it }
            book.symbolsWithInterval = symbols
        }
        // book.symbolsWithInterval already holds the new string at this point.
        ListeningBook.changeIntervalAndSymbols(this, interval, book.symbolsWithInterval)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    class SymbolAdapter(private val items: List<String>, val selected: HashSet<String>) :
        RecyclerView.Adapter<SymbolViewHolder>() {

        /**
         * Toggles membership in the same set that onCreate passed in, so saveSettings sees every
         * change.
         */
        private val onCheckedChangedListener: (String) -> Unit = {
            if (selected.contains(it))
                selected.remove(it)
            else
                selected.add(it)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SymbolViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            return SymbolViewHolder(inflater.inflate(R.layout.item_symbol_interval, parent, false))
        }

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onBindViewHolder(holder: SymbolViewHolder, position: Int) {
            val item = items[position]
            holder.bind(item, selected.contains(item), onCheckedChangedListener)
        }
    }

    class SymbolViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(symbol: String, checked: Boolean, onCheckedChangedListener: (String) -> Unit) {
            // The item layout's root must be a CheckBox, or this cast throws.
            val checkBox = itemView as CheckBox
            // Clearing the listener first keeps the isChecked change on a recycled view from
            // toggling the new symbol.
            checkBox.setOnCheckedChangeListener(null)
            checkBox.isChecked = checked
            // The label is looked up by the code of the first char. SparseIntArray.get returns 0
            // for a missing key, and then the text is left unchanged.
            val interval = getSymbolIntervals().get(symbol[0].code)
            if (interval > 0) {
                checkBox.setText(interval)
            }
            checkBox.setOnCheckedChangeListener { compoundButton, b -> onCheckedChangedListener.invoke(symbol) }
        }
    }
}
