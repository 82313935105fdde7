/*
 * Lists a directory's documents in the background and publishes them, sorted, to observers through
 * fileList. getFileList adds each opened directory to the tail of pathQueue and replaces the
 * contents of files, which postResult copies and sorts in one of six orders. backUp walks
 * pathQueue backward. enableBackUp tells the UI whether the shown directory differs from the root.
 * Scroll positions are stored per URI of currentFile.
 */
package net.evnotec.tools.filepicker

import android.content.Context
import android.net.Uri
import androidx.documentfile.provider.DocumentFile
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import net.evnotec.tools.Cn2Spell
import java.util.LinkedList

class FilePickerViewModel : ViewModel() {
    val fileList = MutableLiveData<List<DocItem>>()
    val enableBackUp = MutableLiveData<Boolean>()
    private var currentFile: DocumentFile? = null
    private val files = ArrayList<DocItem>()
    private val pathQueue = LinkedList<DocumentFile>()
    var sortBy = 0
        private set
    private var rootUri: Uri? = null
    /**
     * Keyed by directory URI, so returning to a directory can restore its scroll position.
     */
    private val positionCache = HashMap<Uri, Int>()

    fun setRootUri(rootUri: Uri?) {
        this.rootUri = rootUri
    }

    fun getFileList(context: Context, root: DocumentFile) {
        // With no root set, every directory enables back-up.
        enableBackUp.value = root.uri != rootUri
        // Removing an earlier entry for root moves it to the tail instead of adding it twice.
        if (pathQueue.contains(root)) {
            pathQueue.remove(root)
        }
        pathQueue.offerLast(root)
        currentFile = root
        viewModelScope.launch(Dispatchers.IO) {
            val docs = DocumentUtils.listFiles(context, root.uri)
            // The lock stops postResult from copying files on another thread while it is being
            // replaced.
            synchronized(files) {
                files.clear()
                files.addAll(docs)
            }
            postResult(sortBy)
        }
    }

    fun sortBy(sortBy: Int) {
        this.sortBy = sortBy
        postResult(sortBy)
    }

    fun backUp(context: Context) {
        // Drop the current directory, then reopen the one before it
        pathQueue.pollLast()
        // If the path held only one directory, this poll returns null and nothing is reloaded.
        pathQueue.pollLast()?.also {
            getFileList(context, it)
        }
    }

    /**
     * Sorts by the order passed in, not the stored sortBy. postValue lets this run from the IO
     * coroutine or the main thread.
     */
    fun postResult(sortBy: Int) {
        val cn2Spell = Cn2Spell.getInstance()
        // 0/1: name ascending/descending, 2/3: date newest/oldest first, 4/5: size ascending/descending
        val queryResult = synchronized(files) { files.toList() }.sortedWith(Comparator { o1, o2 ->
            when (sortBy) {
                0 -> String.CASE_INSENSITIVE_ORDER.compare(cn2Spell.getSelling(o1.name),
                    cn2Spell.getSelling(o2.name))
                1 -> String.CASE_INSENSITIVE_ORDER.compare(cn2Spell.getSelling(o2.name),
                    cn2Spell.getSelling(o1.name))
                // Dividing by 1000 compares at whole-second resolution; items within the same whole
                // second compare equal and keep their listed order, since sortedWith is stable.
                2 -> (o2.date.time / 1000).compareTo(o1.date.time / 1000)
                3 -> (o1.date.time / 1000).compareTo(o2.date.time / 1000)
                4 -> o1.size.compareTo(o2.size)
                5 -> o2.size.compareTo(o1.size)
                else -> 0
            }
        })
        fileList.postValue(queryResult)
    }

    fun cachePosition(position: Int) {
        currentFile?.also {
            positionCache.put(it.uri, position)
        }
    }

    /**
     * Returns 0 when no directory is open or no position is cached for it.
     */
    fun getPosition(): Int {
        return currentFile?.let {
            positionCache.get(it.uri) ?: 0
        } ?: 0
    }
}
