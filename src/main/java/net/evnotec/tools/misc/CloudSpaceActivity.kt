/*
 * Shows the user's cloud storage: used and remaining space, a paged list of stored files, and
 * per-file actions to copy the link, download, rename, share and delete, plus an upload flow. The
 * activity only drives the UI. Network work goes through CloudSpaceViewModel, whose LiveData
 * observers, registered in onCreate, dismiss the shared loadingDialog and react to each result.
 * Upload is gated by membership: the menu or an incoming shared Uri triggers getUserInfo, and the
 * user observer calls upload() only for VIP users, after which the chosen file is confirmed,
 * size-checked and sent. Downloads are written into a directory tree that is picked once and
 * cached under exportFilePathKey, while CloudFileAdapter, CloudFileViewHolder and REPO_COMPARATOR
 * render the paged rows.
 */
package net.evnotec.tools.misc

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatEditText
import androidx.documentfile.provider.DocumentFile
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.textfield.TextInputLayout

import kotlinx.coroutines.launch

import net.evnotec.tools.DisplayHomeAsUpActivity
import net.evnotec.tools.R
import net.evnotec.tools.setupScrollListener
import net.evnotec.tools.copyToClipboard
import net.evnotec.tools.fileName
import net.evnotec.tools.fileSize
import net.evnotec.tools.shareText
import net.evnotec.tools.databinding.ActivityCloudSpaceBinding
import net.evnotec.tools.filepicker.DocumentUtils
import net.evnotec.tools.filepicker.FilePickerActivity
import net.evnotec.tools.user.VipActivity
import net.evnotec.tools.utils.ACache
import net.evnotec.tools.utils.BuildVersionUtils
import net.evnotec.tools.utils.NumberUtils
import net.evnotec.tools.utils.ToastUtils
import net.evnotec.tools.view.AppleThemeDialog
import net.evnotec.tools.view.LoadingDialog
import net.evnotec.tools.ui.weight.list.WithEmptyPagingAdapter
import net.evnotec.tools.view.alertLogin
import net.evnotec.tools.view.alertMessage
import net.evnotec.tools.view.alertVIP
import net.evnotec.tools.vo.CloudFile

class CloudSpaceActivity : DisplayHomeAsUpActivity() {
    /**
     * Inflated lazily on first access, which happens at setContentView in onCreate, so views are
     * never touched before the activity exists.
     */
    val binding by lazy { ActivityCloudSpaceBinding.inflate(layoutInflater) }
    val model by viewModels<CloudSpaceViewModel>()

    /**
     * One dialog is shared by every operation: each call site runs create(this).show() before
     * asking the model, and the model observers or callbacks dismiss it when a result arrives.
     */
    val loadingDialog = LoadingDialog()
    /**
     * A row whose fileUrl is null or empty cannot be copied, shared or downloaded, so it gets the
     * failure dialog instead of the action sheet.
     */
    val adapter = CloudFileAdapter { file, position ->
        if (file.fileUrl.isNullOrEmpty()) {
            showInvalidOptions()
        } else {
            showCloudFileOptions(file, position)
        }
    }
    /**
     * Holds a file handed in by another app until the VIP check passes. upload() consumes it once
     * and then clears it.
     */
    var uploadUri: Uri? = null
    /**
     * Key under which ACache stores the chosen export directory Uri as a string, so later
     * downloads skip the picker.
     */
    val exportFilePathKey = "exportFilePath"
    /**
     * Remembers the last state passed to showEmptyList so repeated calls with the same value do
     * not touch the views again.
     */
    var isEmptyResultShow = true
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        model.spaceInfo.observe(this) {
            loadingDialog.dismissDialog()
            // Missing keys fall back to 0. Bytes are divided by 1024 twice, so 1572864 used bytes
            // is shown as 1.5 formatted by NumberUtils plus "MB".
            val used = it["used"] ?: 0L
            val remaining = it["remaining"] ?: 0L
            binding.spaceConsumed.text =
                NumberUtils.formatKeepTwoDecimals(used.toDouble() / 1024 / 1024) + "MB"
            binding.spaceRemaining.text =
                NumberUtils.formatKeepTwoDecimals(remaining.toDouble() / 1024 / 1024) + "MB"
            // Continues a share-in: once space info arrives and a Uri is pending, the user is
            // fetched, and the user observer then starts the upload for VIP accounts.
            if (uploadUri != null) {
                model.getUserInfo()
            }
        }
        model.shouldLogin.observe(this) {
            loadingDialog.dismissDialog()
            alertLogin(this, getString(R.string.login_first))
        }
        model.uploadFile.observe(this) {
            loadingDialog.dismissDialog()
            ToastUtils.showShortToast(this, R.string.upload_success)
            // Both the space figures and the paged list are reloaded so the new file and its size
            // appear.
            model.getSpaceInfo()
            adapter.refresh()
        }
        model.message.observe(this) {
            loadingDialog.dismissDialog()
            alertMessage(this, it)
        }

        // Reached from the menu upload item or a pending shared Uri. Non-VIP users only see the
        // VIP prompt and nothing is uploaded.
        model.user.observe(this) {
            loadingDialog.dismissDialog()
            if (it.isVip) {

                upload()
            } else {
                alertVIP(this, getString(R.string.dialog_message_vip))
            }
        }

        model.loadingText.observe(this) { text ->
            loadingDialog.setLoadingText(text)
        }
        val set = HashSet<Int>()
        // Runs CloudSpaceActivityOnCreateClosure7 in lifecycleScope, so it is cancelled with the
        // activity. It receives this activity and a fresh empty HashSet.
        lifecycleScope.launch(block = CloudSpaceActivityOnCreateClosure7(this, set))
        binding.fileList.adapter = adapter
        setupScrollListener(binding.fileList, model)

        // The dialog is shown before both requests, and the spaceInfo observer dismisses it.
        loadingDialog.create(this).show()
        model.getSpaceInfo()
        model.getCloudFiles()
        intent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)?.let {
            uploadUri = it
        }
        // Checked after EXTRA_STREAM, so when an intent carries both, intent.data wins.
        intent.data?.let {
            uploadUri = it
        }
        showEmptyList(adapter.itemCount == 0)
    }

    /**
     * Swaps the empty placeholder and the list, so exactly one of them is visible after any state
     * change.
     */
    fun showEmptyList(visibility: Boolean) {
        if (isEmptyResultShow == visibility) {
            return
        }
        isEmptyResultShow = visibility
        if (visibility) {
            binding.emptyList.visibility = View.VISIBLE
            binding.fileList.visibility = View.GONE
        } else {
            binding.emptyList.visibility = View.GONE
            binding.fileList.visibility = View.VISIBLE
        }
    }

    /**
     * The positive button opens VipActivity, and the negative button uses
     * CloudSpaceActivityShowInvalidOptionsClosure2.
     */
    fun showInvalidOptions() {
        AppleThemeDialog(this)
            .setDialogTitle(R.string.dialog_title_operate_fialed)
            .setMessage1(R.string.dialog_message_cloud_file_operate_fialed)
            .setPositiveButton("立即续费") { dialog, _ ->
                dialog.dismiss()
                startActivity(Intent(this, VipActivity::class.java))
            }
            .setNegativeButton(android.R.string.cancel, CloudSpaceActivityShowInvalidOptionsClosure2)
            .show()
    }

    fun showCloudFileOptions(file: CloudFile, position: Int) {
        val dialog = BottomSheetDialog(this)
        dialog.setTitle(R.string.more_actions)
        // Opened fully expanded so every action row is visible without dragging the sheet.
        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        val options = View.inflate(this, R.layout.dialog_cloud_file_options, null)
        options.findViewById<View>(R.id.cancel)
            .setOnClickListener(CloudSpaceActivityShowCloudFileOptionsClosure(dialog))
        options.findViewById<View>(R.id.copy_url).setOnClickListener {
            // A null URL copies an empty string, although rows reach this sheet only with a
            // non-empty fileUrl.
            copyToClipboard(file.fileUrl ?: "")
            ToastUtils.showShortToast(this, R.string.copy_success)
            dialog.dismiss()
        }
        options.findViewById<View>(R.id.download).setOnClickListener {
            dialog.dismiss()
            // Stored on the model before either branch so the file is still known when the
            // directory picker result returns through onActivityResult.
            model.downloadFile = file
            val filePath = ACache.get(this).getAsString(exportFilePathKey)
            // With no cached directory, the picker is opened with request code 222, and
            // onActivityResult caches the result before downloading.
            if (filePath.isNullOrEmpty()) {
                val selectLocationIntent =
                    FilePickerActivity.intentFor(
                        this@CloudSpaceActivity,
                        false
                    )
                startActivityForResult(selectLocationIntent, 222)
            } else {
                download(Uri.parse(filePath))
            }
        }
        options.findViewById<View>(R.id.rename).setOnClickListener {
            dialog.dismiss()
            showRenameDialog(file, position)
        }
        options.findViewById<View>(R.id.share).setOnClickListener {
            // The share message embeds the file name and its download URL, with an empty string
            // for either when it is null.
            shareText(this, "我在天坦百宝箱上传了${file.fileName ?: ""}，快来下载看看吧！\n下载地址：${file.fileUrl ?: ""}")
            dialog.dismiss()
        }
        options.findViewById<View>(R.id.delete).setOnClickListener {
            showDeleteDialog(file, position)
            dialog.dismiss()
        }
        dialog.setContentView(options)
        dialog.show()
    }

    fun showRenameDialog(file: CloudFile, position: Int) {
        val dialogView = View.inflate(this, R.layout.dialog_input_code, null)
        (dialogView as? TextInputLayout)?.hint = "输入新的文件名"
        val editView = dialogView.findViewById<AppCompatEditText>(R.id.edit_code)
        editView.hint = "输入新的文件名"
        // The current name is prefilled so the user edits it rather than retyping it.
        editView.setText(file.fileName)
        AppleThemeDialog(this)
            .setDialogTitle(R.string.rename)
            .setCustomView(dialogView)
            .setNegativeButton(android.R.string.cancel, CloudSpaceActivityShowRenameDialogDialogClosure)
            .setPositiveButton(android.R.string.ok) { dialog, _ ->
                dialog.dismiss()
                rename(file, position, editView.editableText.toString())
            }
            .show()
        // Focus is requested after show() so the field is active once the dialog is on screen.
        editView.requestFocus()
    }

    fun rename(file: CloudFile, i: Int, name: String?) {
        // Renaming is skipped for an empty or null name or for one equal to the current name, so
        // no request or loading dialog appears.
        if (!name.isNullOrEmpty() && !file.fileName.equals(name)) {
            loadingDialog.create(this).show()
            // The callback dismisses the loading dialog and refreshes the paged list so the new
            // name is rebound through REPO_COMPARATOR.
            model.rename(file.id, name) {
                loadingDialog.dismissDialog()
                adapter.refresh()
            }
        }
    }

    fun download(uri: Uri) {
        // fromTreeUri expects a directory tree Uri. If it yields null, nothing happens and no
        // loading dialog is shown.
        DocumentFile.fromTreeUri(this, uri)?.let {
            loadingDialog.create(this).show()
            model.download(this, it, CloudSpaceActivityDownloadInlinedLetLambda1(this))
        }
    }

    fun showDeleteDialog(file: CloudFile, i: Int) {
        AppleThemeDialog(this)
            .setDialogTitle("确定要删除 ${file.fileName} 吗？")
            .setPositiveButton(android.R.string.ok, CloudSpaceActivityShowDeleteDialogClosure(this, file))
            .setNegativeButton(android.R.string.cancel, CloudSpaceActivityShowDeleteDialogClosure2)
            .setPositiveButtonTextColor(resources.getColor(R.color.colorRed))
            .show()
    }

    fun showExplainDialog() {
        AppleThemeDialog(this)
            .setDialogTitle(R.string.title_dialog_cloud_space_explain)
            .setMessage1(R.string.message1_dialog_cloud_space_explain)
            .setMessage2(getString(R.string.message2_dialog_cloud_space_explain))
            .setPositiveButton(android.R.string.ok, CloudSpaceActivityShowExplainDialogClosure)
            .show()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.cloud_space_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.upload) {
            // The dialog covers the getUserInfo request, and the user observer dismisses it before
            // deciding whether to upload.
            loadingDialog.create(this).show()
            model.getUserInfo()
            return true
        } else if (item.itemId == R.id.explain) {
            showExplainDialog()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    fun upload() {
        // A pending shared Uri goes straight to confirmation, and clearing it afterwards means
        // later menu uploads open a picker.
        if (uploadUri != null) {
            val uri = uploadUri!!.buildUpon().build()
            showUpload(uri)
            uploadUri = null
        } else {
            // From Android R on, the system document picker is used for any MIME type. Older
            // versions use FilePickerActivity, and a failure to start it only shows a toast.
            if (BuildVersionUtils.isAtLeastR()) {
                val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
                    addCategory(Intent.CATEGORY_OPENABLE)
                    type = "*/*"
                }
                startActivityForResult(intent, 220)
            } else {
                val intent = FilePickerActivity.intentFor(this)
                try {
                    startActivityForResult(intent, 220)
                } catch (e: Exception) {
                    ToastUtils.showShortToast(this@CloudSpaceActivity, "文档选择器打开失败")
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled pickers do nothing. A missing data Uri in either case is ignored.
        if (resultCode == RESULT_OK) {
            // 220: file picked for upload, 222: export directory picked for download
            when (requestCode) {
                220 -> {
                    data?.data?.let {
                        showUpload(it)
                    }
                }
                222 -> {
                    data?.data?.let {
                        // Read and write access is persisted so the Uri cached in ACache remains
                        // usable in later sessions without picking again.
                        contentResolver.takePersistableUriPermission(
                            it,
                            Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        )
                        ACache.get(this).put(exportFilePathKey, it.toString())
                        download(it)
                    }
                }
            }
        }
    }

    fun showUpload(uri: Uri) {
        // The name resolved here is shown in the confirmation title and passed on as the upload
        // name.
        val fileName = uri.fileName(this)
        AppleThemeDialog(this)
            .setDialogTitle("确定要上传 $fileName 吗？")
            .setPositiveButton(android.R.string.ok) { dialog, _ ->
                dialog.dismiss()
                uploadInternal(uri, fileName)
            }
            .setNegativeButton(android.R.string.cancel, CloudSpaceActivityShowUploadClosure2)
            .show()
    }

    fun uploadInternal(
        uri: Uri,
        fileName: String
    ) {
        val fileSize = uri.fileSize(this)
        // The .mp3 check ignores case. For example, a 5 MiB .MP3 gets the extra choice dialog, a
        // 150 MiB file of any type is rejected at the 100 MiB limit, and a 50 MiB .zip uploads
        // directly.
        if (fileName.endsWith(".mp3", true) && fileSize < 10 * 1024 * 1024) {
            showUploadToJoy127Dialog(uri, fileName, fileSize.toLong())
        } else if (fileSize > 1024 * 1024 * 100) {
            alertMessage(this, getString(R.string.alert_max_upload_size))
        } else {
            // Made non-cancelable so the upload cannot be dismissed mid-transfer, and the
            // uploadFile or message observer closes it.
            loadingDialog.create(this).setCancelable(false).show()
            model.upload(this, uri, fileName)
        }
    }

    fun showUploadToJoy127Dialog(
        uri: Uri,
        fileName: String,
        fileSize: Long
    ) {
        // Both buttons upload: yes calls uploadToJoy127 with the size, and cancel falls back to
        // the ordinary model.upload, so declining does not abort.
        AppleThemeDialog(this)
            .setDialogTitle(R.string.tips)
            .setMessage1(R.string.dialog_message_upload_joy)
            .setPositiveButton(android.R.string.yes) { dialog, _ ->
                dialog.dismiss()
                loadingDialog.create(this).show()
                model.uploadToJoy127(this, uri, fileName, fileSize)
            }.setNegativeButton(android.R.string.cancel) { dialog, _ ->
                dialog.dismiss()
                loadingDialog.create(this).show()
                model.upload(this, uri, fileName)
            }.show()
    }

    /**
     * Paged adapter that forwards each row tap with its item and position to clickedListener,
     * which the activity routes to one of the two dialogs.
     */
    class CloudFileAdapter(val clickedListener: (CloudFile, Int) -> Unit) :
        WithEmptyPagingAdapter<CloudFile, CloudFileViewHolder>(
            diffCallback = REPO_COMPARATOR
        ) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CloudFileViewHolder {
            return CloudFileViewHolder(
                LayoutInflater.from(
                    parent.context
                ).inflate(
                    R.layout.item_file_info, parent, false
                ), clickedListener
            )
        }

        /**
         * Builds the same item_file_info holder as onCreateViewHolder, so rows look identical
         * whichever path the base adapter uses.
         */
        override fun createItemViewHolder(parent: ViewGroup, viewType: Int): CloudFileViewHolder {
            return CloudFileViewHolder(
                LayoutInflater.from(
                    parent.context
                ).inflate(
                    R.layout.item_file_info, parent, false
                ), clickedListener
            )
        }

        override fun bindItem(holder: CloudFileViewHolder, item: CloudFile, position: Int) {
            holder.bind(item)
        }
    }

    class CloudFileViewHolder(view: View, val clickedListener: (CloudFile, Int) -> Unit) :
        RecyclerView.ViewHolder(view) {
        /**
         * Views are looked up on every bind. The icon is chosen from the file name, using an empty
         * name when it is null, and the size is formatted into readable units by Formatter.
         */
        fun bind(item: CloudFile) {
            itemView.findViewById<TextView>(R.id.file_name).text = item.fileName
            itemView.findViewById<TextView>(R.id.last_modify).text = item.uploadDate + " 上传"
            itemView.findViewById<ImageView>(R.id.icon).setImageResource(DocumentUtils.iconForFileName(item.fileName ?: ""))
            itemView.findViewById<TextView>(R.id.file_size).text =
                Formatter.formatFileSize(itemView.context, item.fileSize)
            // adapterPosition is read at click time rather than bind time, so it reflects the
            // row's current place. It can be RecyclerView.NO_POSITION if the row is no longer
            // bound.
            itemView.setOnClickListener { clickedListener(item, adapterPosition) }
        }
    }

    companion object {
        /**
         * Items are matched by id alone, so a renamed file keeps its row and only its contents are
         * rebound.
         */
        val REPO_COMPARATOR = object : DiffUtil.ItemCallback<CloudFile>() {
            override fun areItemsTheSame(oldItem: CloudFile, newItem: CloudFile): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: CloudFile, newItem: CloudFile): Boolean {
                // Contents are compared by the fields shown in the row, so a changed name or size
                // on the same id is rebound by the diff.
                return oldItem.id == newItem.id &&
                    oldItem.fileName == newItem.fileName &&
                    oldItem.fileSize == newItem.fileSize &&
                    oldItem.uploadDate == newItem.uploadDate &&
                    oldItem.fileUrl == newItem.fileUrl
            }
        }
    }
}
