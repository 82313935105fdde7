/*
 * Shows a book's chapter catalogue, lets the reader reverse its order, open a search screen or
 * jump to a page number, and returns to the previous screen once a choice is made. The fragment
 * gets an activity-scoped BookReadViewModel for the "book_name" intent extra, stops any voice
 * playback, and hands the chapter list and current chapter to CatalogueAdapter. The adapter's view
 * holders highlight the current chapter and pass taps back to the fragment. A recursive binary
 * search over chapter start offsets picks the first visible row.
 */
package net.evnotec.tools.read.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import net.evnotec.tools.R
import net.evnotec.tools.databinding.FragmentCatalogueBinding
import net.evnotec.tools.getColorCompat
import net.evnotec.tools.read.vo.Chapter
import net.evnotec.tools.read.vo.Page
import net.evnotec.tools.trimText
import net.evnotec.tools.view.AppleThemeDialog

class CatalogueFragment : Fragment() {
    private var _model: BookReadViewModel? = null
    /**
     * Throws if read before onViewCreated assigns it, or at any time when the intent has no book
     * name.
     */
    val model get() = _model!!
    private var isPlaying = false
    private var _binding: FragmentCatalogueBinding? = null

    // This property is only valid between onCreateView and
    // onDestroyView.
    val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentCatalogueBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val window = requireActivity().window
        window.navigationBarColor = resources.getColor(R.color.colorSurface)

        binding.back.setOnClickListener { findNavController().popBackStack() }

        // Without this extra, only the back button is wired and the list stays empty.
        val name = requireActivity().intent.getStringExtra("book_name")

        if (name != null) {
            // The provider is scoped to the activity, so the factory runs only when that activity
            // has no BookReadViewModel yet; otherwise the existing model is returned and this name
            // is not used.
            val viewModel = ViewModelProvider(
                requireActivity(),
                object : ViewModelProvider.Factory {
                    override fun <T : ViewModel> create(modelClass: Class<T>): T {
                        @Suppress("UNCHECKED_CAST")
                        return BookReadViewModel(requireContext(), name) as T
                    }
                },
            ).get(BookReadViewModel::class.java)
            _model = viewModel

            model.isVoicePlaying()
            if (model.isVoicePlaying()) {
                model.stopPlaying()
            }

            val catalogueAdapter = CatalogueAdapter(
                model.chapterList(),
                model.currentChapter.value,
            ) {
                isPlaying = true
                findNavController().popBackStack()
                model.jumpTo(it.start)
            }

            binding.catalogueList.adapter = catalogueAdapter
            binding.catalogueList.addItemDecoration(
                DividerItemDecoration(
                    requireContext(),
                    DividerItemDecoration.VERTICAL,
                ),
            )

            // An empty chapter list gives high = -1, and the search returns 0.
            val position = binarySearchCataloguePosition(
                model.currentChapter.value,
                model.chapterList(),
                0,
                model.chapterList().size - 1,
            )
            binding.catalogueList.scrollToPosition(position)

            binding.switchOrder.setOnClickListener {
                // The new checked state is worked out and written back by hand; checked shows the
                // asc label.
                val checked = !binding.switchOrder.isChecked
                binding.switchOrder.text =
                    getString(if (checked) R.string.asc else R.string.desc)
                binding.switchOrder.isChecked = checked
                catalogueAdapter.switchOrder()
                // Every position changes after a reversal, so the list goes back to the top.
                binding.catalogueList.scrollToPosition(0)
            }
            binding.search.setOnClickListener {
                findNavController().navigate(R.id.action_catalogueFragment_to_catalogueSearchFragment)
            }
            binding.pageIndicator.setOnClickListener {
                showPageJumpDialog()
            }
        }
    }

    /**
     * Expects list sorted by ascending start, with inclusive bounds. It returns the index of an
     * exact match, or else the next entry above. Example with starts 0, 100, 200, 300 and a target
     * of 250: (0,3) gives guess 1, then (1,3) gives guess 2, then (2,3) gives guess 2 == low, so
     * the result is 3.
     */
    fun binarySearchCataloguePosition(
        target: Chapter?,
        list: List<Chapter>,
        low: Int,
        high: Int,
    ): Int {
        // With no current chapter, the top row is used.
        if (target == null) return 0
        if (low >= high) {
            return low
        }
        val guess = (low + high) / 2

        return when {
            list[guess].start == target.start -> guess
            // A two-element range ends here; otherwise the else branch would recurse on the same
            // (low, high) forever.
            guess == low -> high
            list[guess].start > target.start -> binarySearchCataloguePosition(
                target,
                list,
                low,
                guess,
            )
            else -> binarySearchCataloguePosition(target, list, guess, high)
        }
    }

    fun showPageJumpDialog() {
        // Page numbers are 1-based, and 1 is shown when there is no current page.
        val current = model.currentPage.value?.pageNo ?: 1
        val total = model.pageList().size
        AppleThemeDialog(requireContext())
            .setDialogTitle(R.string.page_jump)
            .setMessage1("当前第${current}页，共${total}页")
            .apply {
                val view = LayoutInflater.from(requireContext()).inflate(
                    R.layout.dialog_page_jump,
                    null,
                    false,
                )
                val input = view.findViewById<AppCompatEditText>(R.id.edit_page)
                setCustomView(view)
                setNegativeButton(android.R.string.cancel) { dialog, _ ->
                    dialog.dismiss()
                }
                setPositiveButton(android.R.string.ok) { dialog, _ ->
                    dialog.dismiss()
                    // The dialog is dismissed first, so empty input or an empty page list just
                    // closes it without jumping.
                    if (input.editableText.length > 0 && total > 0) {
                        var destPage = input.editableText.toString().toInt()
                        // Out-of-range pages are clamped: 0 or below becomes 1, and 250 with 200
                        // pages becomes 200. With an empty page list, total is 0, and no page is
                        // looked up.
                        if (destPage <= 0) {
                            destPage = 1
                        } else if (destPage > total) {
                            destPage = total
                        }
                        // The 1-based page number becomes a list index, and the model jumps to
                        // that page's start offset.
                        model.jumpTo(model.pageList()[destPage - 1].pageStart)
                        findNavController().popBackStack()
                    }
                }
            }.show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references once the views are destroyed; binding throws after this point.
        _binding = null
    }

    /**
     * The current chapter is fixed when the adapter is built, and it is matched by start offset
     * rather than by object identity.
     */
    class CatalogueAdapter(
        private var chapters: List<Chapter>,
        private val current: Chapter?,
        private val clickedListener: (chapter: Chapter) -> Unit,
    ) : RecyclerView.Adapter<CatalogueItemViewHolder>() {
        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int,
        ): CatalogueItemViewHolder {
            return CatalogueItemViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_book_catalogue, parent, false),
            )
        }

        override fun onBindViewHolder(holder: CatalogueItemViewHolder, position: Int) {
            val chapter = chapters[position]
            holder.bind(chapter, current != null && chapter.start == current.start, clickedListener)
        }

        override fun getItemCount(): Int {
            return chapters.size
        }

        fun switchOrder() {
            // A reversed copy replaces the list, and a full rebind follows because every row
            // moves.
            chapters = chapters.reversed()
            notifyDataSetChanged()
        }
    }

    class CatalogueItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(
            chapter: Chapter,
            isCurrent: Boolean,
            clickedListener: (chapter: Chapter) -> Unit,
        ) {
            val textView = itemView.findViewById<TextView>(R.id.text)
            textView.text = chapter.title?.trimText()

            textView.let {
                // Views are recycled, so a row that is not current must get its normal color back
                // and lose its description. Otherwise it would keep the red color from an earlier
                // bind.
                val desc = if (isCurrent) {
                    it.setTextColor(it.context.getColorCompat(R.color.colorRed))
                    "正在阅读 ${chapter.title}"
                } else {
                    it.setTextColor(it.context.getColorCompat(R.color.textColorOnSurface))
                    null
                }
                it.contentDescription = desc
            }

            // The listener is replaced on each bind, so it always reports the chapter that is
            // bound now.
            itemView.setOnClickListener {
                clickedListener(chapter)
            }
        }
    }
}
