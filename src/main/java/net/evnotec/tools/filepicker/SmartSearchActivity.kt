/*
 * Lets the user browse and filter files under external storage, then hands the chosen file back to
 * the caller as an activity result. The caller builds the launch intent with intentFor. Its suffix
 * and filter-name arrays decide whether the file-type filter row is shown. onCreate checks read
 * permission: it either starts the search at the storage root or asks for permission first. The
 * view model does the searching and publishes results, errors, progress text and back-up
 * availability as observed data, which the activity shows in the list, a loading dialog, toasts
 * and the back-up button. Tapping a folder searches inside it; tapping a file sets the result and
 * finishes.
 */
package net.evnotec.tools.filepicker

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.text.Editable
import android.text.TextWatcher
import android.text.format.Formatter
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import androidx.core.widget.PopupWindowCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import java.io.File

import net.evnotec.tools.DisplayHomeAsUpActivity
import net.evnotec.tools.getColorCompat
import net.evnotec.tools.hasReadExternalStoragePermission
import net.evnotec.tools.R
import net.evnotec.tools.databinding.ActivitySmartSearchBinding
import net.evnotec.tools.read.ui.BookShelfActivity
import net.evnotec.tools.read.view.SingleChoiceAdapter
import net.evnotec.tools.utils.FileUtils
import app.util2.ScreenUtils
import utils.TimeUtils
import net.evnotec.tools.utils.ToastUtils
import net.evnotec.tools.view.AppleThemeDialog
import net.evnotec.tools.view.LoadingDialog

class SmartSearchActivity : DisplayHomeAsUpActivity() {

    /**
     * Backing field for the view binding, assigned in onCreate; reading binding before that
     * throws.
     */
    private var _binding: ActivitySmartSearchBinding? = null

    /**
     * Assigned in onCreate, so the adapter's click lambda relies on onCreate having run before any
     * row can be tapped.
     */
    internal lateinit var model: SmartSearchViewModel

    /**
     * Shared state: startSearch creates and shows it, the progress observer updates its text, and
     * the result and error observers dismiss it.
     */
    val loadingDialog = LoadingDialog()

    val binding get() = _binding!!

    /**
     * Folders restart the search rooted at that folder, and files become the result. The extension
     * checks are case-sensitive and run in order, so "a.docx" takes the Word branch while "A.PDF"
     * falls through to the generic branch.
     */
    val adapter: FileAdapter = FileAdapter { file ->
        if (file.isDirectory) {
            model.startSmartSearch(file)
        } else {
            // The same URI goes into every result intent below.
            val myUri = FileUtils.createUriFor(applicationContext, file)
            if (file.name.endsWith(".epub")) {
                setResult(Activity.RESULT_OK, BookShelfActivity.intentForEpub(applicationContext, myUri))
            } else if (file.name.endsWith(".doc") || file.name.endsWith(".docx")) {
                setResult(Activity.RESULT_OK, BookShelfActivity.intentForWord(applicationContext, myUri))
            } else if (file.name.endsWith(".pdf")) {
                setResult(Activity.RESULT_OK, BookShelfActivity.intentForPDF(applicationContext, myUri))
            } else {
                // Any other extension returns an intent carrying only the data URI.
                setResult(Activity.RESULT_OK, Intent().also { it.data = myUri })
            }
            // Finishing right after setResult delivers the result to the caller.
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivitySmartSearchBinding.inflate(layoutInflater)
        setContentView(binding.root)
        model = ViewModelProvider(this).get(SmartSearchViewModel::class.java)
        //接收intent传来的参数
        val suffix = intent.getStringArrayExtra("suffix")!!
        val filterName = intent.getStringArrayExtra("filter_names")
        // The filter row is shown only when both arrays are non-empty; otherwise the back-up
        // button takes its place. For example, intentFor(context) with the defaults hides the
        // filter row and shows back-up.
        if (suffix.isNotEmpty() && filterName!!.isNotEmpty()) {
            //绑定过滤设置
            model.setupSuffixes(suffix)
            binding.filterBy.visibility = View.VISIBLE
            binding.backUp.visibility = View.GONE
        } else {
            binding.filterBy.visibility = View.GONE
            binding.backUp.visibility = View.VISIBLE
        }
        // With permission already granted the search starts at once. Otherwise a dialog explains
        // the request, and onRequestPermissionsResult starts the search once it is granted.
        if (hasReadExternalStoragePermission(applicationContext)) {
            //直接开始搜索
            startSearch()
        } else {
            //检查版本号
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                showRequestReadExternalStoragePermissionDialog()
            }
        }
        //绑定结果观察者
        model.fileList.observe(this) { fileList ->
            loadingDialog.dismissDialog()
            // An empty list hides the RecyclerView and shows the no-files view instead.
            if (fileList.isEmpty()) {
                emptyResult()
            } else {
                //排序并展示
                notifyFileList(fileList.sortedWith(SmartSearchActivityOnCreateSpecialInlinedSortedByClosure1x1()))
            }
        }
        //绑定错误观察者
        model.error.observe(this) {
            // Errors also end the loading state, so the dialog does not stay up after a failed
            // search.
            loadingDialog.dismissDialog()
            ToastUtils.showShortToast(applicationContext, it)
        }
        //搜索进展观察者
        model.progressText.observe(this) {
            loadingDialog.setLoadingText(it)
        }
        //绑定是否允许返回上一级观察者
        model.backUpEnabled.observe(this) {
            binding.backUp.isEnabled = it
        }
        binding.fileList.adapter = adapter
        //绑定搜索框输入监听
        binding.buttonSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Every edit, including clearing the box to empty, sends the whole current text to
                // the view model; a null Editable is passed on as null.
                model.searchByKeyword(s?.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        //绑定排序设置按钮点击事件
        binding.buttonSortBy.setOnClickListener {
            showSortByPopupWindow()
        }
        //绑定过滤设置按钮点击事件
        binding.buttonFilterBy.setOnClickListener {
            showFilterByPopupWindow()
        }
        //绑定返回上一级按钮点击事件
        binding.backUp.setOnClickListener {
            model.backUp()
        }
    }

    /**
     * 展示排序设置对话框
     */
    fun showSortByPopupWindow() {
        val popupWindow = PopupWindow(this)
        popupWindow.isFocusable = true
        popupWindow.width = ViewGroup.LayoutParams.MATCH_PARENT
        popupWindow.height = ViewGroup.LayoutParams.WRAP_CONTENT
        popupWindow.setBackgroundDrawable(ColorDrawable(getColorCompat(R.color.colorBackground)))
        val entries = resources.getStringArray(R.array.file_sort_entries)
        // The adapter receives the entries and the currently selected index, model.sortBy. The
        // chosen index goes to the view model and also picks the label from the same entries
        // array, so the label and the model use one index.
        val adapter = SingleChoiceAdapter(entries, model.sortBy) {
            model.sortBy(it)
            binding.sortBy.text = "排序方式：${entries[it]}"
            popupWindow.dismiss()
        }
        val listView = RecyclerView(this)
        listView.layoutManager = LinearLayoutManager(this)
        listView.adapter = adapter
        //设置10dp的内边距
        val padding = ScreenUtils.dpToPx(listView.context, 10)
        listView.setPadding(padding, padding, padding, padding)
        popupWindow.contentView = listView
        // Shown as a full-width drop-down anchored to the sort button, with no offset.
        PopupWindowCompat.showAsDropDown(popupWindow, binding.buttonSortBy, 0, 0, Gravity.TOP or Gravity.START)
    }

    fun showFilterByPopupWindow() {
        val popupWindow = PopupWindow(this)
        popupWindow.isFocusable = true
        popupWindow.width = ViewGroup.LayoutParams.MATCH_PARENT
        popupWindow.height = ViewGroup.LayoutParams.WRAP_CONTENT
        popupWindow.setBackgroundDrawable(ColorDrawable(getColorCompat(R.color.colorBackground)))
        // Re-read from the launch intent each time, so the index given to model.filterBy picks its
        // label from the same array passed at launch.
        val filterName = intent.getStringArrayExtra("filter_names")!!
        val adapter = SingleChoiceAdapter(filterName, model.filterBy) {
            model.filterBy(it)
            binding.filterBy.text = "文件类型：${filterName[it]}"
            popupWindow.dismiss()
        }
        val listView = RecyclerView(this)
        listView.layoutManager = LinearLayoutManager(this)
        listView.adapter = adapter
        //设置10dp的内边距
        val padding = ScreenUtils.dpToPx(listView.context, 10)
        listView.setPadding(padding, padding, padding, padding)
        popupWindow.contentView = listView
        PopupWindowCompat.showAsDropDown(popupWindow, binding.buttonFilterBy, 0, 0, Gravity.TOP or Gravity.START)
    }

    /**
     * Swaps the list for the no-files view; notifyFileList swaps them back.
     */
    fun emptyResult() {
        binding.fileList.visibility = View.GONE
        binding.noFiles.visibility = View.VISIBLE
    }

    /**
     * 显示过滤后的文件列表
     *
     * @param files 文件列表
     */
    fun notifyFileList(files: List<File>) {
        // Undoes emptyResult's visibility, toasts the match count, then hands the list to the
        // adapter.
        binding.noFiles.visibility = View.GONE
        binding.fileList.visibility = View.VISIBLE
        ToastUtils.showShortToast(applicationContext, "找到 ${files.size} 个匹配项")
        adapter.notifyFilesChanged(files)
    }

    /**
     * 显示请求读外部存储权限提示框
     */
    fun showRequestReadExternalStoragePermissionDialog() {
        // The dialog is not cancelable, so the only way on is OK, which dismisses it and requests
        // the permission.
        val dialog = AppleThemeDialog(this).setDialogTitle(R.string.title_request_permission)
            .setMessage1(R.string.message_request_read_external_storage_permission)
            .setPositiveButton(android.R.string.ok) { dialog, _ ->
                dialog.dismiss()
                requestPermission()
            }
        dialog.setCancelable(false)
        dialog.show()
    }

    fun requestPermission() {
        // 101 is the request code that onRequestPermissionsResult checks before acting.
        requestPermissions(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), 101)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 101) {
            // The first denied entry finishes the activity. Only if no entry is denied does the
            // search start, which includes the case of an empty grantResults array.
            for (result in grantResults) {
                //没有给出权限
                if (result == PackageManager.PERMISSION_DENIED) {
                    finish()
                    return
                }
            }
            startSearch()
        }
    }

    fun startSearch() {
        // A fresh dialog is created against this activity for each search started here; the
        // observers in onCreate dismiss it.
        loadingDialog.create(this).setLoadingText("搜索中...").show()
        val root =
            Environment.getExternalStorageDirectory()
        model.startSmartSearch(root)
    }

    /**
     * Keeps its own ArrayList. notifyFilesChanged replaces the whole contents and redraws every
     * row.
     */
    class FileAdapter(val itemClicked: (file: File) -> Unit) : RecyclerView.Adapter<FileViewHolder>() {
        var files = ArrayList<File>()
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FileViewHolder {
            // Every holder gets the same click lambda, so all rows route through the activity's
            // handler.
            return FileViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_file_info, parent, false), itemClicked)
        }

        override fun getItemCount(): Int {
            return files.size
        }

        override fun onBindViewHolder(holder: FileViewHolder, position: Int) {
            holder.bind(files[position])
        }

        /**
         * Clears, then copies, so later changes to the caller's list do not reach the adapter.
         */
        fun notifyFilesChanged(files: List<File>) {
            this.files.clear()
            this.files.addAll(files)
            notifyDataSetChanged()
        }
    }

    class FileViewHolder(view: View, val clickedListener: (file: File) -> Unit) : RecyclerView.ViewHolder(view) {
        fun bind(file: File) {
            itemView.findViewById<TextView>(R.id.file_name).text = file.name
            itemView.findViewById<TextView>(R.id.last_modify).text = TimeUtils.getTimeStringDefault(file.lastModified())
            itemView.findViewById<ImageView>(R.id.icon).setImageResource(DocumentUtils.iconForFile(file))
            //如果是文件夹，文件大小改为文件个数
            if (file.isDirectory) {
                // For folders the size column shows the number of entries from File.list(), which
                // is null when the directory cannot be listed.
                val files = file.list()
                itemView.findViewById<TextView>(R.id.file_size).text = "${files?.size} 项"
            } else {
                itemView.findViewById<TextView>(R.id.file_size).text = Formatter.formatFileSize(itemView.context, file.length())
            }
            // The listener is set again on every bind, so a recycled row reports the file it now
            // shows.
            itemView.setOnClickListener {
                clickedListener.invoke(file)
            }
        }
    }

    companion object {
        /**
         * 创建意图
         *
         * @param context 上下文
         * @param suffix 文件后缀名
         * @param filterName 过滤选项文字
         */
        fun intentFor(context: Context, suffix: Array<String> = arrayOf(), filterName: Array<String> = arrayOf()): Intent {
            return Intent(context, SmartSearchActivity::class.java).also {
                it.putExtra("suffix", suffix)
                it.putExtra("filter_names", filterName)
            }
        }
    }
}
