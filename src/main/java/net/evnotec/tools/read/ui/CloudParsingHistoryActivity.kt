/*
 * Shows the cloud parsing history in a RecyclerView and lets a finished entry be downloaded and
 * opened. onCreate observes two LiveData streams of CloudParsingHistoryViewModel: repoResult feeds
 * PdfParseResult lists into HistoryAdapter, and loadingBook opens BookReadActivity once a download
 * is done. HistoryViewHolder picks each row's status text and import state, and its click goes
 * back to the activity's lambda, which makes a book folder and asks the model to download the
 * text. One LoadingDialog is shown before each model request and dismissed by the observer that
 * answers.
 */
package net.evnotec.tools.read.ui

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import java.io.File
import net.evnotec.tools.DisplayHomeAsUpActivity
import net.evnotec.tools.R
import net.evnotec.tools.databinding.ActivityCloudParsingHistoryBinding
import net.evnotec.tools.databinding.ItemParsingHistoryBinding
import net.evnotec.tools.network.bean.PagingResult
import net.evnotec.tools.setupScrollListener
import net.evnotec.tools.utils.FileUtils
import net.evnotec.tools.view.LoadingDialog
import net.evnotec.tools.vo.PdfParseResult

/**
 * 云解析历史列表界面
 */
class CloudParsingHistoryActivity : DisplayHomeAsUpActivity() {

    companion object {
        val REPO_COMPARATOR = object : DiffUtil.ItemCallback<PdfParseResult>() {
            // Rows are matched by their id alone.
            override fun areItemsTheSame(oldItem: PdfParseResult, newItem: PdfParseResult): Boolean =
                    oldItem.id == newItem.id

            override fun areContentsTheSame(oldItem: PdfParseResult, newItem: PdfParseResult): Boolean =
                    oldItem.id == newItem.id
        }
    }

    private val binding by lazy { ActivityCloudParsingHistoryBinding.inflate(layoutInflater) }
    private val model: CloudParsingHistoryViewModel by viewModels {
        CloudParsingHistoryViewModel.Factory(assets)
    }
    /**
     * Runs only on an import click, after construction, so it can use loadingDialog even though
     * that field is declared below. The file extension is cut from the last dot: "novel.pdf" gives
     * dotIndex 5 and folder name "novel", while ".hidden" gives dotIndex 0 and keeps the whole
     * name.
     */
    private val adapter = HistoryAdapter {
        if (it.fileUrl != null) {
            loadingDialog.create(this).show()
            val dotIndex = it.fileName?.lastIndexOf(".") ?: -1
            val fileName = if (dotIndex > 0) it.fileName?.substring(0, dotIndex) else it.fileName
            val targetDir = FileUtils.createBookDir(this, fileName)
            // The text goes inside the new folder as "<folder name>.txt"; the dialog shown above
            // is dismissed by the loadingBook observer.
            model.downloadTxt(it.fileUrl!!, File(targetDir, "${targetDir.name}.txt"))
        }
    }
    private val loadingDialog: LoadingDialog = LoadingDialog()

    class HistoryAdapter(private val clickedListener: (PdfParseResult) -> Unit) :
            ListAdapter<PdfParseResult, HistoryViewHolder>(CloudParsingHistoryActivity.REPO_COMPARATOR) {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistoryViewHolder {
            val binding = ItemParsingHistoryBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return HistoryViewHolder(binding, clickedListener)
        }

        override fun onBindViewHolder(holder: HistoryViewHolder, position: Int) {
            holder.bind(getItem(position))
        }
    }

    class HistoryViewHolder(private val binding: ItemParsingHistoryBinding, private val clickedListener: (PdfParseResult) -> Unit) :
            RecyclerView.ViewHolder(binding.root) {

        fun bind(result: PdfParseResult) {
            binding.icon.setImageResource(iconForFile(result.fileName.orEmpty()))
            binding.fileName.text = result.fileName
            // Order matters: a positive totalPage means parsing is still running and wins even
            // when fileUrl is set, e.g. completePage 3 and totalPage 10 show progress [3/10] with
            // import off. Import is on only when totalPage is 0 or less and fileUrl is non-empty.
            val text = when {
                result.totalPage > 0 -> {
                    binding.buttonImport.isEnabled = false
                    "正在解析，进度[${result.completePage}/${result.totalPage}]"
                }
                !TextUtils.isEmpty(result.fileUrl) -> {
                    binding.buttonImport.isEnabled = true
                    "上传时间：${result.uploadDate}"
                }
                else -> {
                    binding.buttonImport.isEnabled = false
                    "解析失败"
                }
            }
            binding.uploadDate.text = text
            // Set on every bind because recycled holders must call back with the row's current
            // result.
            binding.buttonImport.setOnClickListener {
                clickedListener.invoke(result)
            }
        }

        /**
         * Matching is case-sensitive, so "a.PDF" or a null name (made empty by orEmpty) gets the
         * unknown icon.
         */
        fun iconForFile(fileName: String): Int {
            return when {
                fileName.endsWith(".txt") -> R.drawable.ic_txt_file
                fileName.endsWith(".epub") -> R.drawable.ic_epub
                fileName.endsWith(".doc") || fileName.endsWith(".docx") -> R.drawable.ic_word
                fileName.endsWith(".pdf") -> R.drawable.ic_pdf_file
                else -> R.drawable.ic_unknown_file
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        model.repoResult.observe(this, {
            // Dismissed for both success and error, pairing with the show before getHistory.
            loadingDialog.dismissDialog()
            when (it) {
                is PagingResult.Success<*> -> {
                    @Suppress("UNCHECKED_CAST")
                    adapter.submitList(it.data as List<PdfParseResult>)
                    // The empty view shows only when the adapter and the delivered list are both
                    // empty.
                    if (adapter.itemCount == 0 && it.data.isEmpty()) {
                        showEmptyList(true)
                    }
                }
                is PagingResult.Error -> {
                    it.error.printStackTrace()
                    // A failed load is shown the same way as an empty history.
                    showEmptyList(true)
                }
            }
        })
        model.loadingBook.observe(this, {
            loadingDialog.dismissDialog()
            startActivity(BookReadActivity.intentFor(applicationContext, it.bookName))
        })
        binding.historyList.adapter = adapter
        // Hands the model to the list's scroll handling so scrolling can drive further loading.
        binding.historyList.setupScrollListener(model)
        binding.backToTop.setOnClickListener { binding.historyList.scrollToPosition(0) }
        binding.backToTop.attachToRecyclerView(binding.historyList, 0)
        // Shown before the first request; the repoResult observer dismisses it.
        loadingDialog.create(this).show()
        model.getHistory()
    }

    fun showEmptyList(show: Boolean) {
        if (show) {
            binding.emptyList.visibility = View.VISIBLE
            binding.historyList.visibility = View.GONE
        } else {
            binding.emptyList.visibility = View.GONE
            binding.historyList.visibility = View.VISIBLE
        }
    }
}
