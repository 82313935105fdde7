/*
 * Lets the user choose a file or folder, starting with a dialog that offers the system
 * document-tree picker and, below Android R in file mode only, a built-in search screen. In file
 * mode a picked tree is loaded by the view model into fileList, which the activity observes,
 * orders with directories first and shows through FileAdapter. Tapping a directory caches its
 * index and loads that subtree, while tapping a file returns its uri with RESULT_OK and finishes.
 * The loading dialog shown before the first load and before a back-up load is dismissed on the
 * next fileList emission.
 */
package net.evnotec.tools.filepicker

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.format.Formatter
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.widget.PopupWindowCompat
import androidx.documentfile.provider.DocumentFile
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import net.evnotec.tools.DisplayHomeAsUpActivity
import net.evnotec.tools.R
import net.evnotec.tools.databinding.ActivityFilePickerBinding
import net.evnotec.tools.getColorCompat
import net.evnotec.tools.read.view.SingleChoiceAdapter
import net.evnotec.tools.utils.BuildVersionUtils
import app.util2.ScreenUtils
import utils.TimeUtils
import net.evnotec.tools.view.ListItemDialogBuilder
import net.evnotec.tools.view.LoadingDialog

class FilePickerActivity : DisplayHomeAsUpActivity() {

    /**
     * Lazy so the inflater is only used once the activity exists; setContentView in onCreate is
     * its first use.
     */
    val binding: ActivityFilePickerBinding by lazy {
        ActivityFilePickerBinding.inflate(layoutInflater)
    }
    /**
     * NewInstanceFactory builds the model through its no-argument constructor.
     */
    val model by viewModels<FilePickerViewModel> { ViewModelProvider.NewInstanceFactory() }
    val loadingDialog = LoadingDialog()
    /**
     * Read from the intent extra before showFilePicker runs, since that method and
     * onActivityResult both branch on it.
     */
    var isSelectFile = true

    /**
     * For a directory, the tapped index is cached so notifyFileList can scroll to
     * model.getPosition() after the new list loads.
     */
    private val adapter = FileAdapter { doc, index ->
        if (doc.isDir) {
            model.cachePosition(index)
            // If fromTreeUri returns null the tap does nothing.
            DocumentFile.fromTreeUri(this, doc.uri)?.run {
                model.getFileList(this@FilePickerActivity, this)
            }
        } else {
            val intent = Intent()
            intent.data = doc.uri
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    companion object {
        /**
         * The extra key must match the one read in onCreate; leaving it out means file mode.
         */
        fun intentFor(context: Context, isSelectFile: Boolean = true): Intent {
            return Intent(context, FilePickerActivity::class.java).apply {
                putExtra("is_select_file", isSelectFile)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        isSelectFile = intent.getBooleanExtra("is_select_file", true)
        showFilePicker()

        // Empty lists hide the RecyclerView and show noFiles. sortedBy is stable, so the model's
        // order is kept inside each group: [a.txt, dirB, c.txt, dirA] becomes [dirB, dirA, a.txt,
        // c.txt].
        model.fileList.observe(this) {
            loadingDialog.dismissDialog()
            if (it.isEmpty()) {
                emptyResult()
            } else {
                // Directories first
                notifyFileList(it.sortedBy { doc -> if (!doc.isDir) 1 else 0 })
            }
        }
        model.enableBackUp.observe(this) {
            binding.backUp.isEnabled = it
        }

        binding.buttonSortBy.setOnClickListener {
            showSortByPopupWindow()
        }

        binding.backUp.setOnClickListener {
            loadingDialog.create(this).show()
            model.backUp(this)
        }
        // No rows appear until a tree is picked and the model emits a list.
        binding.fileList.adapter = adapter
    }

    fun emptyResult() {
        binding.fileList.visibility = View.GONE
        binding.noFiles.visibility = View.VISIBLE
    }

    fun notifyFileList(files: List<DocItem>) {
        binding.noFiles.visibility = View.GONE
        binding.fileList.visibility = View.VISIBLE
        adapter.notifyFilesChanged(files)
        // Runs after the data swap so the cached position exists in the new list.
        binding.fileList.scrollToPosition(model.getPosition())
    }

    fun showSortByPopupWindow() {
        // Focusable plus a background drawable lets outside touches and back dismiss the popup.
        val popupWindow = PopupWindow(this)
        popupWindow.isFocusable = true
        popupWindow.width = ViewGroup.LayoutParams.MATCH_PARENT
        popupWindow.height = ViewGroup.LayoutParams.WRAP_CONTENT
        popupWindow.setBackgroundDrawable(ColorDrawable(getColorCompat(R.color.colorBackground)))
        val items = resources.getStringArray(R.array.file_sort_entries)
        // model.sortBy is the currently checked index, and the callback gets an index into items,
        // so the label and the model use the same entry.
        val adapter = SingleChoiceAdapter(
            items, model.sortBy
        ) {
            model.sortBy(it)
            binding.sortBy.text = "排序方式：" + items[it]
            popupWindow.dismiss()
        }
        val sortList = RecyclerView(this)
        sortList.layoutManager = LinearLayoutManager(this)
        sortList.adapter = adapter
        // The 10 dp padding is converted to pixels for the code-built list.
        val padding = ScreenUtils.dpToPx(sortList.context, 10)
        sortList.setPadding(padding, padding, padding, padding)
        popupWindow.contentView = sortList
        // Anchored under buttonSortBy with no offset.
        PopupWindowCompat.showAsDropDown(
            popupWindow,
            binding.buttonSortBy,
            0,
            0,
            Gravity.START or Gravity.TOP
        )
    }

    fun showFilePicker() {
        val systemFilePicker = "系统文件选择器"
        val netdiskFilePicker = "自带文件选择器"
        var items = arrayOf(systemFilePicker)
        // Position 1 can only be chosen when this second entry exists.
        if (!BuildVersionUtils.isAtLeastR() && isSelectFile) {
            items = arrayOf(systemFilePicker, netdiskFilePicker)
        }
        ListItemDialogBuilder(this)
            .addItems(items)
            .setPositiveButton(android.R.string.cancel) { dialog, _ ->
                dialog.dismiss()
                finish()
            }
            .setTitle("请选择打开方式")
            .setOnItemClickListener { dialog, position ->
                dialog.dismiss()
                // 0 opens the system tree picker, 1 starts the built-in picker under request 221,
                // and any other position just finishes.
                when (position) {
                    0 -> {
                        openDocumentTree()
                    }
                    1 -> {
                        val intent = SmartSearchActivity.intentFor(this)
                        startActivityForResult(intent, 221)
                    }
                    else -> {
                        finish()
                    }
                }
            }
            .show()
    }

    fun openDocumentTree() {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT_TREE)
        intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        // Request 220 is matched in onActivityResult.
        startActivityForResult(intent, 220)
    }

    // 220: system document tree picker, 221: built-in file picker
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // In file mode with a uri the tree is browsed here; in folder mode, or when data is null,
        // the returned intent is passed straight back. If fromTreeUri gives null, nothing happens
        // and the activity stays open.
        if (requestCode == 220 && resultCode == Activity.RESULT_OK) {
            val root = intent?.data
            if (isSelectFile && root != null) {
                DocumentFile.fromTreeUri(this, root)?.run {
                    loadingDialog.create(this@FilePickerActivity).show()
                    // The root is recorded before the first listing is requested.
                    model.setRootUri(this.uri)
                    model.getFileList(this@FilePickerActivity, this)
                }
            } else {
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        } else if (requestCode == 221 && resultCode == Activity.RESULT_OK) {
            // The built-in picker's result intent is forwarded unchanged.
            setResult(Activity.RESULT_OK, intent)
            finish()
        } else {
            // Any cancel or unknown request code finishes with RESULT_CANCELED, so the caller sees
            // a cancel.
            setResult(Activity.RESULT_CANCELED, null)
            finish()
        }
    }

    /**
     * Keeps its own list, so later changes to the caller's list do not touch the shown rows.
     */
    class FileAdapter(val itemClicked: (DocItem, Int) -> Unit) :
        RecyclerView.Adapter<FileViewHolder>() {
        var files = ArrayList<DocItem>()
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            FileViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_file_info, parent, false),
                itemClicked
            )

        override fun getItemCount(): Int {
            return files.size
        }

        override fun onBindViewHolder(holder: FileViewHolder, position: Int) = holder.bind(
            files[position]
        )

        /**
         * Copies then rebinds everything; there are no item-level change notifications.
         */
        fun notifyFilesChanged(files: List<DocItem>) {
            this.files.clear()
            this.files.addAll(files)
            notifyDataSetChanged()
        }
    }

    class FileViewHolder(view: View, val clickedListener: (DocItem, index: Int) -> Unit) :
        RecyclerView.ViewHolder(view) {

        fun bind(file: DocItem) {
            itemView.findViewById<TextView>(R.id.file_name).text = file.name
            itemView.findViewById<TextView>(R.id.last_modify).text =
                TimeUtils.getTimeStringDefault(file.date.time)
            itemView.findViewById<ImageView>(R.id.icon)
                .setImageResource(DocumentUtils.iconForDocItem(file))

            if (file.isDir) {
                // Directories show a label instead of a size.
                itemView.findViewById<TextView>(R.id.file_size).text = "文件夹"
            } else {
                itemView.findViewById<TextView>(R.id.file_size).text =
                    Formatter.formatFileSize(itemView.context, file.size)
            }
            // adapterPosition is read at click time, so it reflects the row's current place rather
            // than its place when bound.
            itemView.setOnClickListener { clickedListener(file, adapterPosition) }
        }
    }
}
