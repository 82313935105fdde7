/*
 * Hosts the book shelf screen: two pages, recent books and groups, held in a ViewPager2 that both
 * a TabLayout and a bottom navigation bar drive, plus a dialog for importing books. On creation it
 * may first open the last book remembered in preferences, then builds this screen under it. Picked
 * files and picked folders both end in importBooks, which runs LocalBook.importFiles on the IO
 * dispatcher and reports progress and results on the UI thread. A folder import first scans the
 * tree and finds or creates a group named after the folder. One lazily created BookLastedFragment
 * is shared by the pager adapters, the tab listener and the import refresh.
 */
package net.evnotec.tools.read.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.documentfile.provider.DocumentFile
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import books.BookUtils
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest
import app.book.dao.BookGroupDao
import database.AppDatabaseProvider
import app.dialog.LoadingDialog
import app.dialog.createLoadingDialog
import app.dialog.showLoadingDialog
import app.log.NameSuffixes
import net.evnotec.tools.R
import net.evnotec.tools.databinding.ActivityBookMainBinding
import net.evnotec.tools.databinding.DialogImportBookBinding
import net.evnotec.tools.read.data.entities.BookGroup
import net.evnotec.tools.read.document.ui.DocumentParseListActivity
import net.evnotec.tools.read.model.localBook.LocalBook
import net.evnotec.tools.read.ui.book.search.BookSearchActivity
import net.evnotec.tools.read.ui.bookshelf.BookLastedFragment
import net.evnotec.tools.read.ui.group.BookGroupFragment
import net.evnotec.tools.read.ui.read.BookReadingActivity
import net.evnotec.tools.read.ui.read.ListeningBookActivity
import net.evnotec.tools.ui.DisplayHomeAsUpActivity
import resources.ThemeAttrIds
import app.util2.PrefsUtils
import app.util2.ToastUtils
import ui.MessageDialog
import utils.FolderPicker
import utils.MediaPathUtils

class BookMainActivity : DisplayHomeAsUpActivity() {

    private lateinit var binding: ActivityBookMainBinding
    /**
     * Created once and handed to every BookPagerAdapter as page 0, so cancel() and onDataReset()
     * act on the fragment the pager shows.
     */
    private val lastedFragment: BookLastedFragment by lazy { BookLastedFragment.newInstance(-1L) }

    // 选择文件回调
    private val openFileLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
    ) { result ->
        if (result.resultCode == RESULT_OK) {
            // Only RESULT_OK results are imported; a cancelled picker changes nothing.
            handlePickedIntent(result.data)
        }
    }

    /**
     * 注册 SAF 目录选择回调。选中后用 DocumentFile 递归扫描该目录并批量导入。
     */
    private val openTreeLauncher = registerForActivityResult(
        ActivityResultContracts.OpenDocumentTree(),
    ) { treeUri ->
        // 持久化可读写权限
        if (treeUri != null && MediaPathUtils.isContentScheme(treeUri)) {
            val flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            if (MediaPathUtils.isContentScheme(treeUri)) {
                // Takes a persistable read and write grant on the tree, so the folder can still be
                // reached after this activity or process ends.
                contentResolver.takePersistableUriPermission(treeUri, flags or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            }
        }
        // Called even when treeUri is null, so that importTree can show the select-folder toast.
        importTree(treeUri)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Runs only after a restore; onCreate skips setupBottomNavigationBar in that case, so the
        // pager is set up once either way.
        setupBottomNavigationBar()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing preference becomes an empty string, so getByUrl gets a non-null key.
        val last = AppDatabaseProvider.getInstance().bookDao().getByUrl(
            PrefsUtils.getDefaultPrefs(this).getString(getString(R.string.pk_last_book_path), null).orEmpty()
        )
        // A content book is opened without a file check; any other book needs its bookUrl to exist
        // on disk.
        if (last != null &&
            (BookUtils.isContentBook(last) || File(last.bookUrl).exists())
        ) {
            val intent = if (last.listeningMode) {
                ListeningBookActivity.newIntent(this, last.bookUrl)
            } else {
                BookReadingActivity.createIntent(this, last.bookUrl)
            }
            // This activity is not finished, so leaving the reader returns to the shelf built
            // below.
            startActivity(intent)
            // The theme's transition animations are applied only when opening the listening
            // screen.
            if (last.listeningMode) {
                overridePendingTransition(
                    ThemeAttrIds.enterAnim,
                    ThemeAttrIds.exitAnim)
            }
        }

        binding = ActivityBookMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.leftImage.setOnClickListener { onBackClick(it) }

        binding.rightImage.setOnClickListener { onSearchClick(it) }

        // 弹出添加书籍对话框
        binding.middleImage.setOnClickListener { showImportDialog() }

        // 进入文档解析列表页面
        binding.topImage.setOnClickListener { onParseListClick(it) }

        setupTabs()
        // After a restore, onRestoreInstanceState sets the bottom navigation up.
        if (savedInstanceState == null) {
            setupBottomNavigationBar()
        }

        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {}
            override fun onTabSelected(tab: TabLayout.Tab) {}
            override fun onTabUnselected(tab: TabLayout.Tab) {
                // cancel() runs only when the unselected tab's text is exactly "最近".
                if (tab.text.toString() == "最近") {
                    lastedFragment.cancel()
                }
            }
        })
    }

    private fun onBackClick(view: View) {
        finish()
    }

    private fun onSearchClick(view: View) {
        BookSearchActivity.start(this)
    }

    /** 跳转到文档解析列表页面 */
    private fun onParseListClick(view: View) {
        startActivity(Intent(this, DocumentParseListActivity::class.java))
    }

    /**
     * Maps menu items to pager pages 0 and 1; returning false for any other item leaves the bottom
     * selection unchanged.
     */
    private fun onBottomItemSelected(binding: ActivityBookMainBinding, menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            R.id.page_latest -> {
                binding.viewPager.currentItem = 0
                return true
            }
            R.id.page_group -> {
                binding.viewPager.currentItem = 1
                return true
            }
        }
        return false
    }

    /**
     * Page 0 is always the given fragment instance; page 1 is a new BookGroupFragment each time
     * the adapter asks for it.
     */
    class BookPagerAdapter(
        activity: BookMainActivity,
        var bookLastedFragment: BookLastedFragment
    ) : FragmentStateAdapter(activity) {
        override fun getItemCount(): Int {
            return 2
        }

        override fun createFragment(position: Int): Fragment {
            return when (position) {
                0 -> bookLastedFragment
                1 -> BookGroupFragment()
                else -> throw IndexOutOfBoundsException("total count = $itemCount,position is $position")
            }
        }

    }

    private fun setTabTitle(tab: TabLayout.Tab, position: Int) {
        tab.text = when (position) {
            0 -> "最近"
            else -> "分类"
        }
    }

    /**
     * 显示导入对话框
     */
    private fun showImportDialog() {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
            type = "*/*"
            putExtra(Intent.EXTRA_MIME_TYPES, NameSuffixes.bookMimeTypes())
        }
        val binding = DialogImportBookBinding.inflate(layoutInflater)
        val dialog = MessageDialog(this).title(R.string.add_book).customView(binding.root).setNegativeButton()
        binding.thirdItem.setOnClickListener { onMedicineClick(dialog, it) }
        binding.firstItem.setOnClickListener { onFileOpenClick(dialog, intent, it) }
        binding.secondItem.setOnClickListener { onFolderOpenClick(dialog, it) }
        dialog.show()
    }

    private fun onMedicineClick(
        dialog: MessageDialog,
        view: View
    ) {
        startActivity(Intent(this, MedicineBookActivity::class.java))
        dialog.dismiss()
    }

    private fun onFileOpenClick(
        dialog: MessageDialog,
        intent: Intent,
        view: View
    ) {
        dialog.dismiss()
        // Multiple selection is allowed, so results may come back as clipData instead of data.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        openFileLauncher.launch(intent)
    }

    private fun onFolderOpenClick(
        dialog: MessageDialog,
        view: View
    ) {
        dialog.dismiss()
        FolderPicker.launchSafely(openTreeLauncher)
    }

    /**
     * 递归收集目录下所有文件名匹配书籍格式的文件的 `Uri`。
     * 遇到子目录递归，遇到文件按文件名过滤。
     */
    private fun collectBookUris(root: DocumentFile, target: MutableList<Uri>) {
        // A file with no name is skipped; an entry that is neither file nor directory is ignored;
        // the scan is depth-first and recurses once per folder level.
        if (root.isFile) {
            if (root.name?.let { NameSuffixes.bookFileRegex().matches(it) } == true) {
                target.add(root.uri)
            }
        } else if (root.isDirectory) {
            root.listFiles().forEach { collectBookUris(it, target) }
        }
    }

    /**
     * With clipData holding items, every clip item is used and data.data is ignored; otherwise the
     * single data Uri is used, so a null intent or no Uri means no import.
     */
    private fun handlePickedIntent(data: Intent?) {
        val uris = mutableListOf<Uri>()
        if (data != null) {
            val clip = data.clipData
            if (clip != null && clip.itemCount > 0) {
                for (i in 0 until clip.itemCount) {
                    uris.add(clip.getItemAt(i).uri)
                }
            } else {
                data.data?.let { uris.add(it) }
            }
        }
        if (uris.isEmpty()) return
        importBooks(uris)
    }

    /**
     * 对一组 Uri 执行导入；展示 Loading、Toast 结果。
     * 多文件和目录扫描最终都统一调到这里。
     * @param targetGroupId 导入到的分组
     */
    private fun importBooks(uris: List<Uri>, targetGroupId: Long = 0L) {
        // Must be called on the UI thread, since it shows the loading dialog before moving the
        // import to the IO dispatcher.
        if (uris.isEmpty()) return
        val loading = showLoadingDialog(this, getString(R.string.import_book))
        lifecycleScope.launch(Dispatchers.IO) {
            // importFiles returns the count of imported books; its progress callback arrives off
            // the UI thread, so showLoadingText hops back.
            val success = LocalBook.importFiles(uris, targetGroupId) { msg ->
                showLoadingText(loading, msg)
            }
            runOnUiThread {
                loading.dismiss()
                if (success == 0) {
                    ToastUtils.showToast(this@BookMainActivity, R.string.wrong_format)
                } else {
                    // Reports picked versus imported, for example 5 Uris with 3 imported gives the
                    // result string formatted with 5 and 3.
                    val msg = getString(R.string.fragment_import_book_result, uris.size, success)
                    ToastUtils.showToastText(this@BookMainActivity, msg)
                }
                // The recent list is reset after every import, including when nothing was
                // imported.
                lastedFragment.onDataReset()
            }
        }
    }

    private fun showLoadingText(loading: LoadingDialog, msg: String) {
        runOnUiThread {
            loading.setText(msg)
        }
    }

    /**
     * 目录选择链路的核心逻辑。
     * 1. 递归扫描目录下所有书籍文件；
     * 2. 用目录本身的显示名作为分组名，找不到就新建；
     * 3. 走 `importBooks` 批量导入。
     */
    private fun importTree(treeUri: Uri?) {
        // A null treeUri means no folder came back from the picker.
        if (treeUri == null) {
            ToastUtils.showToast(this, R.string.select_book_folder)
            return
        }
        val root = DocumentFile.fromTreeUri(this, treeUri) ?: run {
            ToastUtils.showToast(this, R.string.select_book_folder)
            return
        }
        // The dialog is dismissed once scanning and group lookup finish on the IO dispatcher.
        val loading = createLoadingDialog(this)
        lifecycleScope.launch(Dispatchers.IO) {
            val files = mutableListOf<Uri>()
            collectBookUris(root, files)

            // 确保存在"默认"分组
            val groupDao = AppDatabaseProvider.getInstance().bookGroupDao()
            // Ensures the "默认" group with groupId 0 exists, which is also importBooks' default
            // targetGroupId.
            if (groupDao.getByName("默认") == null) {
                AppDatabaseProvider.getInstance().bookGroupDao().upsert(BookGroup(groupId = 0, groupName = "默认"))
            }

            // 按目录名查找或新建分组，目录名为空时用"默认"
            val folderName = root.name.takeIf { !it.isNullOrEmpty() } ?: "默认"
            val folderGroupId = AppDatabaseProvider.getInstance().bookGroupDao()
                .getByName(folderName)?.groupId
                ?: run {
                    // A folder name with no group yet gets a new id from nextFreeFlag, and the
                    // group is upserted before its id is used.
                    val id = BookGroupDao.GroupFlags.nextFreeFlag(AppDatabaseProvider.getInstance().bookGroupDao())
                    AppDatabaseProvider.getInstance().bookGroupDao().upsert(
                        BookGroup(groupId = id, groupName = folderName)
                    )
                    id
                }

            // importBooks must run on the UI thread; with no book files found it returns silently,
            // so no toast is shown.
            runOnUiThread {
                loading.dismiss()
                importBooks(files, folderGroupId)
            }
        }
    }

    private fun setupBottomNavigationBar() {
        // With two pages and a limit of 1, both pages stay created.
        binding.viewPager.offscreenPageLimit = 1
        binding.viewPager.adapter = BookPagerAdapter(this, lastedFragment)
        // Swiping is disabled, so pages change only through the tabs or the bottom bar.
        binding.viewPager.isUserInputEnabled = false
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Keeps the bottom bar in step with the pager; this needs the menu items in the
                // same order as the pages.
                binding.bottomNavigation.menu.getItem(position).isChecked = true
            }
        })
        binding.bottomNavigation.setOnItemSelectedListener { onBottomItemSelected(binding, it) }
    }

    /**
     * Attaching TabLayoutMediator gives the tabs their first titles, "最近" and "分类", through the
     * position-based setTabTitle.
     */
    private fun setupTabs() {
        binding.viewPager.adapter = BookPagerAdapter(this, lastedFragment)
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            setTabTitle(tab, position)
        }.attach()

        // 跟随数据库书籍总数变化，更新"最近"标签的标题文字
        lifecycleScope.launch {
            // collectLatest drops an older count still being handled when a new one arrives; if
            // tab 0 or its text is missing, that count is skipped.
            AppDatabaseProvider.getInstance().bookDao().observeShelf().collectLatest { count ->
                setTabTitle(binding.tabLayout.getTabAt(0)?.text ?: return@collectLatest, count)
            }
        }
    }

    /**
     * Rewrites tab 0 only while its text starts with "最近": a count of 12 gives "最近 12", and 0
     * gives plain "最近".
     */
    private fun setTabTitle(tab: CharSequence?, count: Int) {
        tab ?: return
        if (tab.toString().startsWith("最近")) {
            binding.tabLayout.getTabAt(0)?.text = if (count > 0) "最近 $count" else "最近"
        }
    }
}
