/*
 * Holds the state behind a file-search screen and publishes it through LiveData. setupSuffixes
 * should run first to fill the suffix groups. startSmartSearch then walks the chosen directory on
 * an IO thread and replaces the cached file list. After that, postResult filters and sorts the
 * cache into fileList. sortBy, filterBy and searchByKeyword reuse the cache without scanning the
 * disk again, and backUp repeats the search one directory higher.
 */
package net.evnotec.tools.filepicker

import android.os.Environment
import android.os.SystemClock
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import java.io.File
import net.evnotec.tools.Cn2Spell
import net.evnotec.tools.IOExecutor

class SmartSearchViewModel : ViewModel() {
    val fileList = MutableLiveData<List<File>>()
    val error = MutableLiveData<String>()
    val progressText = MutableLiveData<String>()
    val backUpEnabled = MutableLiveData<Boolean>()
    var sortBy: Int = 0
        private set
    var filterBy: Int = 0
        private set
    private var rootDir: File? = null
    /**
     * Replaced as a whole by the IO thread and read by later calls from other threads, so it is
     * volatile rather than being changed in place.
     */
    @Volatile
    private var files = arrayListOf<File>()
    /**
     * One list per string passed to setupSuffixes; filterBy n selects index n - 1.
     */
    private val suffixList: ArrayList<List<String>> = arrayListOf()
    /**
     * All suffixes from every group, flattened; decides which files the disk search keeps.
     */
    private var suffixes: ArrayList<String> = arrayListOf()
    /**
     * Counts findFiles calls, so each directory listing adds one rather than each file.
     */
    private var searchCount: Int = 0
    private var lastNotifyMillis: Long = 0

    /**
     * Each entry is a comma-separated group, and blank pieces are dropped. Example: ["jpg,png",
     * "mp3"] gives groups [[jpg, png], [mp3]] and flat suffixes [jpg, png, mp3]. Calling it again
     * appends instead of replacing.
     */
    fun setupSuffixes(suffixes: Array<String>) {
        suffixes.forEach {
            val suffixes = it.split(",").filter { p ->
                p.trim().isNotEmpty()
            }
            this.suffixList.add(suffixes)
            suffixes.forEach { suffix ->
                this.suffixes.add(suffix)
            }
        }
    }

    fun startSmartSearch(rootDir: File) {
        // Going up is allowed everywhere except the external storage root itself.
        backUpEnabled.value =
            !TextUtils.equals(rootDir.absolutePath, Environment.getExternalStorageDirectory().absolutePath)
        this.rootDir = rootDir
        IOExecutor.runOnIOThread(object : IOExecutor.IOTask<Unit> {
            override fun run() {
                val files = arrayListOf<File>()
                // If storage is not mounted, the cache becomes empty and an empty result is still
                // posted.
                val state = Environment.getExternalStorageState()
                val isStorageAvailable = Environment.MEDIA_MOUNTED == state
                if (isStorageAvailable) {
                    val root = rootDir.listFiles()
                    searchCount = 0
                    // If a failure happens partway through, an error is posted, but the files
                    // found so far are still cached and published.
                    try {
                        findFiles(root, files)
                    } catch (e: Exception) {
                        error.postValue("搜索错误")
                    }
                }
                this@SmartSearchViewModel.files = files
                postResult(sortBy, filterBy)
            }
        })
    }

    /**
     * Runs postResult on the caller's thread; postValue delivers the result to observers later.
     */
    fun sortBy(sortBy: Int) {
        this.sortBy = sortBy
        postResult(sortBy, filterBy)
    }

    fun filterBy(filterBy: Int) {
        this.filterBy = filterBy
        postResult(sortBy, filterBy)
    }

    /**
     * Does nothing if no search has run yet or the current root has no parent.
     */
    fun backUp() {
        rootDir?.let {
            it.parentFile?.let { p ->
                startSmartSearch(p)
            }
        }
    }

    /**
     * With filterBy 0 every cached file is kept. With filterBy 2, only names ending in a suffix of
     * the second group pass. A value beyond the group count throws IndexOutOfBoundsException.
     */
    fun postResult(sortBy: Int, filterBy: Int) {
        val sorts = arrayListOf<File>()
        val cn2Spell = Cn2Spell.getInstance()
        this.files.forEach { file ->
            var flag = true
            // 过滤
            if (filterBy > 0) {
                flag = false
                for (element in suffixList[filterBy - 1]) {
                    if (file.name.endsWith(element)) {
                        flag = true
                        break
                    }
                }
            }
            if (flag) {
                sorts.add(file)
            }
        }
        val files = sorts.sortedWith(SortComparator(sortBy, cn2Spell))
        fileList.postValue(files)
    }

    /**
     * Recursive depth-first walk that fills the caller's list. Directories are never added while
     * suffixes exist.
     */
    fun findFiles(all: Array<File>?, files: java.util.ArrayList<File>) {
        searchCount++
        if (SystemClock.uptimeMillis() - lastNotifyMillis > 1500) {
            progressText.postValue("已搜索 $searchCount 个文件")
            lastNotifyMillis = SystemClock.uptimeMillis()
        }
        if (all != null) {
            for (f in all) {
                if (suffixes.isNotEmpty()) {
                    if (!f.isDirectory) {
                        for (suffix in suffixes) {
                            if (f.name.endsWith(suffix)) {
                                // A linear scan stops the same file from being added twice.
                                if (!files.contains(f)) {
                                    files.add(f)
                                }
                                break
                            }
                        }
                    } else {
                        val fs = f.listFiles()
                        findFiles(fs, files)
                    }
                } else {
                    // With no suffixes configured, every entry of the top level is added,
                    // directories included, and nothing is descended into.
                    files.add(f)
                }
            }
        }
    }

    /**
     * Uses setValue, so it must be called on the main thread. It ignores the current filter and
     * sort.
     */
    fun searchByKeyword(keyword: String?) {
        if (TextUtils.isEmpty(keyword)) {
            // A null or empty keyword restores the whole cache in discovery order.
            fileList.value = files.toList()
        } else {
            val files = arrayListOf<File>()
            this.files.forEach {
                // The match is case-sensitive and can be anywhere in the file name.
                if (it.name.contains(keyword!!)) {
                    files.add(it)
                }
            }
            fileList.value = files
        }
    }

}
