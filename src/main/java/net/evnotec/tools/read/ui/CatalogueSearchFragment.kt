/*
 * Searches the open book's chapter titles for a typed keyword, lists the matches with each
 * occurrence coloured red, and sends the reader to a chapter when a match is tapped. The fragment
 * gets the BookReadViewModel shared at activity scope. It watches the keyword field and filters
 * model.chapterList() by title substring. It then hands the matches and the keyword to
 * CatalogueSearchAdapter, whose view holders colour the hits and pass clicks back to the
 * fragment's handler. None of this is set up unless the activity intent carries "book_name".
 */
package net.evnotec.tools.read.ui

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.ResultReceiver
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import net.evnotec.tools.R
import net.evnotec.tools.databinding.FragmentCatalogueSearchBinding
import net.evnotec.tools.read.vo.Chapter
import net.evnotec.tools.utils.KeyBoardUtils
import net.evnotec.tools.utils.ToastUtils

class CatalogueSearchFragment : Fragment() {
    private var _binding: FragmentCatalogueSearchBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!
    private var _model: BookReadViewModel? = null
    /**
     * Set only in onViewCreated when "book_name" is present, so any use before that, or without
     * the extra, throws.
     */
    private val model get() = _model!!

    /**
     * Pops two destinations off the navigation back stack, not one, and then asks the model to
     * jump to the chosen chapter's start offset.
     */
    private val adapter: CatalogueSearchAdapter = CatalogueSearchAdapter(ArrayList()) {
        val navController = findNavController()
        navController.popBackStack()
        navController.popBackStack()
        model.jumpTo(it.start)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentCatalogueSearchBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val bookName = requireActivity().intent.getStringExtra("book_name")
        if (bookName != null) {
            // Scoped to the activity, so an instance that already exists is reused and the factory
            // only runs when none does yet.
            _model = ViewModelProvider(
                requireActivity(),
                object :
                    ViewModelProvider.Factory {
                    @Suppress("UNCHECKED_CAST")
                    override fun <T : ViewModel> create(modelClass: Class<T>): T {
                        return BookReadViewModel(requireContext(), bookName) as T
                    }
                }).get(BookReadViewModel::class.java)

            binding.cancelSearch.setOnClickListener { findNavController().popBackStack() }
            binding.clearKeyword.setOnClickListener { binding.keywordEdit.text.clear() }

            // Remembers the last handled text, so a callback that leaves the text unchanged does
            // not search and toast again.
            var previousKeyword: String? = null
            val keywordEdit = binding.keywordEdit
            keywordEdit.requestFocus()
            keywordEdit.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    sequence: CharSequence?,
                    s: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    sequence: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }

                override fun afterTextChanged(editable: Editable?) {
                    val keyword = keywordEdit.text.toString()
                    if (!TextUtils.equals(previousKeyword, keyword)) {
                        // An empty keyword clears the list instead of searching, because every
                        // non-null title contains the empty string and would match.
                        if (TextUtils.isEmpty(keyword)) {
                            adapter.clearAndNotify()
                        } else {
                            search(keyword)
                        }
                        previousKeyword = keyword
                    }
                }
            })


            // The soft keyboard follows focus: it opens when the field gains focus and closes when
            // it loses it.
            keywordEdit.onFocusChangeListener = object : View.OnFocusChangeListener {
                override fun onFocusChange(view: View?, hasFocus: Boolean) {
                    if (!hasFocus) {
                        KeyBoardUtils.closeKeybord(requireActivity(), keywordEdit)
                    } else {
                        KeyBoardUtils.openKeybord(requireActivity(), keywordEdit)
                    }
                }
            }

            binding.searchResult.adapter = adapter

        }
    }

    /**
     * Scans every chapter and keeps those whose title contains the keyword as a case-sensitive
     * substring; null titles never match. For example, titles "第一章" and "第二章" with keyword "一"
     * give one match. The toast shows the count or a no-match message.
     */
    private fun search(keyword: String) {
        val matchedChapters: MutableList<Chapter> = ArrayList()
        model.chapterList().forEach {
            if (it.title?.contains(keyword) == true) {
                matchedChapters.add(it)
            }
        }
        val result = if (matchedChapters.size > 0) {
            "${matchedChapters.size} 个匹配"
        } else {
            "没有匹配项"
        }
        ToastUtils.showShortToast(requireContext(), result)
        adapter.notifySearchResult(matchedChapters, keyword)
    }

    /**
     * Runs the runnable once the keyboard reports it was hidden, via the receiver on a Handler
     * bound to the calling thread's looper. If hideSoftInputFromWindow returns false, the runnable
     * runs at once instead.
     */
    fun hideImeAndPerformAction(runnable: Runnable) {
        val imm =
            requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val resultReceiver: ResultReceiver =
            object : ResultReceiver(Handler()) {
                override fun onReceiveResult(
                    resultCode: Int,
                    resultData: Bundle?
                ) {
                    runnable.run()
                }
            }
        if (!imm.hideSoftInputFromWindow(
                binding.keywordEdit.windowToken,
                InputMethodManager.HIDE_NOT_ALWAYS, resultReceiver
            )
        ) {
            runnable.run()
        }
    }

    override fun onPause() {
        super.onPause()
        // The runnable is empty, so the only effect is hiding the keyboard when the screen pauses.
        hideImeAndPerformAction {}
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment holds no views after they are destroyed.
        _binding = null
    }

    class CatalogueSearchAdapter(
        private var matchedChapters: List<Chapter>,
        private val clickedListener: (chapter: Chapter) -> Unit
    ) : RecyclerView.Adapter<CatalogueSearchViewHolder>() {
        /**
         * Kept alongside the results so each bind can highlight it; clearAndNotify leaves it set,
         * but the list is then empty so nothing reads it.
         */
        private var keyword: String = ""
        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): CatalogueSearchViewHolder {
            return CatalogueSearchViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(android.R.layout.simple_list_item_1, parent, false),
                clickedListener
            )
        }

        override fun onBindViewHolder(holder: CatalogueSearchViewHolder, position: Int) {
            holder.bind(matchedChapters[position], keyword)
        }

        override fun getItemCount(): Int {
            return matchedChapters.size
        }

        /**
         * Replaces the whole list and rebinds every row.
         */
        fun notifySearchResult(chapters: List<Chapter>, keyword: String) {
            this.keyword = keyword
            this.matchedChapters = chapters
            notifyDataSetChanged()
        }

        fun clearAndNotify() {
            this.matchedChapters = emptyList()
            notifyDataSetChanged()
        }

    }

    class CatalogueSearchViewHolder(
        itemView: View,
        private val clickedListener: (chapter: Chapter) -> Unit
    ) :
        RecyclerView.ViewHolder(itemView) {
        fun bind(chapter: Chapter, keyword: String) {
            val textView = itemView.findViewById<TextView>(android.R.id.text1)
            // The value is -1 when the title is null or lacks the keyword; such titles are shown
            // as plain text.
            val start = chapter.title?.indexOf(keyword) ?: -1
            if (start < 0) {
                textView.text = chapter.title
            } else {
                val matchColorTitle = SpannableStringBuilder(chapter.title!!)
                val red =
                    itemView.context.resources.getColor(R.color.colorRed, null)
                var index = start
                // Colours non-overlapping occurrences, because each search resumes after the end
                // of the previous match. For example, title "aaa" with keyword "aa" colours only
                // 0..2, and the next search from index 2 finds nothing. The length check keeps the
                // span range inside the text.
                while (index != -1 && index + keyword.length <= matchColorTitle.length) {
                    matchColorTitle.setSpan(
                        ForegroundColorSpan(red), index, index + keyword.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    index = matchColorTitle.indexOf(keyword, index + keyword.length)
                }
                textView.text = matchColorTitle
            }
            // The listener is reassigned on every bind, so a recycled holder reports its current
            // chapter rather than an earlier one.
            itemView.setOnClickListener { clickedListener(chapter) }
        }
    }
}
