/*
 * Applies shelf-group edits on Dispatchers.IO in viewModelScope without reporting back, so callers
 * see results by observing the groups. dao is a getter, so each use fetches the DAO from the
 * database provider again.
 */
package net.evnotec.tools.read.ui.group

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.book.dao.BookGroupDao
import database.AppDatabaseProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import net.evnotec.tools.read.data.entities.BookGroup

/** The shelf groups' changes: order, new group, rename, delete (its books go back to the default group). */
class GroupViewModel(application: Application) : AndroidViewModel(application) {
    private val dao get() = AppDatabaseProvider.getDatabase().bookGroupDao()

    fun updateGroups(vararg groups: BookGroup) {
        // One upsert covers both reordering and renaming, whichever fields the passed groups
        // carry.
        viewModelScope.launch(Dispatchers.IO) { dao.upsert(*groups) }
    }

    fun addGroup(name: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // order is one past the current count, so with 3 groups the new one gets 4. The id
            // comes from BookGroupDao's flag helper.
            dao.upsert(BookGroup(groupId = BookGroupDao.GroupFlags.nextFreeFlag(dao), groupName = name, order = dao.count() + 1))
        }
    }

    fun delGroup(group: BookGroup) {
        viewModelScope.launch(Dispatchers.IO) {
            val books = AppDatabaseProvider.getDatabase().bookDao()
            // Books of the group move to group 0 before the group row is deleted, so none still
            // point at the removed id.
            books.update(*books.getAll().filter { it.groupId == group.groupId }.map { it.copy(groupId = 0L) }.toTypedArray())
            dao.delete(group)
        }
    }
}
