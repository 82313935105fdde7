/*
 * Room-backed implementation of BookGroupDao over the book_groups table, whose columns are
 * groupId, groupName and order. Three statement adapters cover plain insert, replace-on-conflict
 * insert and delete by groupId. Each write runs its whole vararg batch in one transaction, so the
 * batch is stored completely or not at all. Reads share two helpers: queryList maps rows by
 * position in COLUMNS order, and queryLong reads the first column of a one-value query, with 0
 * standing for no row or NULL. observeAll is the only reactive read; the other reads block the
 * caller.
 */
package app.book.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;
import net.evnotec.tools.read.data.entities.BookGroup;

@SuppressWarnings({"unchecked", "deprecation"})
public final class BookGroupDao_Impl implements BookGroupDao {
  // This column order is shared by the insert statements and every SELECT. The bind indexes 1 to 3
  // in bindAll and the cursor indexes 0 to 2 in queryList depend on it, so changing it means
  // changing both.
  private static final String COLUMNS = "`groupId`,`groupName`,`order`";

  private final RoomDatabase __db;

  private final EntityInsertionAdapter<BookGroup> __insertionAdapterOfBookGroup;

  private final EntityInsertionAdapter<BookGroup> __upsertionAdapterOfBookGroup;

  private final EntityDeletionOrUpdateAdapter<BookGroup> __deletionAdapterOfBookGroup;

  public BookGroupDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBookGroup = new EntityInsertionAdapter<BookGroup>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // ABORT makes the insert fail if a row conflicts. The transaction in insert then rolls
        // back the whole batch, and the exception reaches the caller.
        return "INSERT OR ABORT INTO `book_groups` (" + COLUMNS + ") VALUES (?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, final BookGroup entity) {
        bindAll(statement, entity);
      }
    };
    this.__upsertionAdapterOfBookGroup = new EntityInsertionAdapter<BookGroup>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // REPLACE removes a conflicting row and writes the new one, so upsert overwrites an
        // existing group instead of failing.
        return "INSERT OR REPLACE INTO `book_groups` (" + COLUMNS + ") VALUES (?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, final BookGroup entity) {
        bindAll(statement, entity);
      }
    };
    this.__deletionAdapterOfBookGroup = new EntityDeletionOrUpdateAdapter<BookGroup>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Matches on groupId alone; the name and order of the passed group play no part.
        return "DELETE FROM `book_groups` WHERE `groupId` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, final BookGroup entity) {
        statement.bindLong(1, entity.getGroupId());
      }
    };
  }

  // Binds in COLUMNS order. The group name goes through bindString directly, so it must not be
  // null.
  private static void bindAll(SupportSQLiteStatement statement, BookGroup entity) {
    statement.bindLong(1, entity.getGroupId());
    statement.bindString(2, entity.getGroupName());
    statement.bindLong(3, entity.getOrder());
  }

  private List<BookGroup> queryList(RoomSQLiteQuery _statement) {
    // This closes the cursor but not the statement; each caller releases the statement at the end
    // of its own lifetime.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<BookGroup> _result = new ArrayList<BookGroup>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(new BookGroup(_cursor.getLong(0), _cursor.getString(1), _cursor.getInt(2)));
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  private long queryLong(String _sql) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // No row and a NULL value both read as 0. A sum over no rows is NULL, so with no positive
      // groupId the result is 0.
      return _cursor.moveToFirst() && !_cursor.isNull(0) ? _cursor.getLong(0) : 0L;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  private BookGroup queryOne(RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    try {
      final List<BookGroup> _list = queryList(_statement);
      // Returns the first matching row, or null when nothing matches.
      return _list.isEmpty() ? null : _list.get(0);
    } finally {
      _statement.release();
    }
  }

  @Override
  public Flow<List<BookGroup>> observeAll() {
    // The returned flow reruns this statement each time book_groups changes. The statement is
    // released only when the callable is finalized, not after each run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT " + COLUMNS + " FROM book_groups ORDER BY `order`", 0);
    return CoroutinesRoom.createFlow(__db, false, new String[]{"book_groups"}, new Callable<List<BookGroup>>() {
      @Override
      public List<BookGroup> call() {
        return queryList(_statement);
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public boolean hasGroups() {
    // count(*) > 0 yields 1 or 0, so any stored group gives true.
    return queryLong("SELECT count(*) > 0 FROM book_groups") != 0L;
  }

  @Override
  public long getGroupFlags() {
    // Adds up only the positive groupIds: ids 1, 2 and 8 give 11, and ids 0 or below are left out.
    // getUsedFlags runs the same query.
    return queryLong("SELECT sum(groupId) FROM book_groups WHERE groupId > 0");
  }

  @Override
  public void insert(final BookGroup... groups) {
    __db.assertNotSuspendingTransaction();
    // If any group in the array fails, endTransaction runs without setTransactionSuccessful, so
    // none of the groups are kept.
    __db.beginTransaction();
    try {
      __insertionAdapterOfBookGroup.insert(groups);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void upsert(final BookGroup... groups) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __upsertionAdapterOfBookGroup.insert(groups);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final BookGroup... groups) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Deletes each group by its id; an id with no stored row changes nothing.
      __deletionAdapterOfBookGroup.handleMultiple(groups);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int count() {
    // The long count is narrowed to int.
    return (int) queryLong("SELECT count(*) FROM book_groups");
  }

  @Override
  public long getUsedFlags() {
    return queryLong("SELECT sum(groupId) FROM book_groups WHERE groupId > 0");
  }

  @Override
  public BookGroup getById(final long id) {
    // Binds the id as parameter 1. queryOne then runs the statement and releases it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT " + COLUMNS + " FROM book_groups WHERE groupId = ?", 1);
    _statement.bindLong(1, id);
    return queryOne(_statement);
  }

  @Override
  public BookGroup getByName(final String name) {
    // The name match is exact. If several groups share a name, the first row the cursor returns is
    // the one given back.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT " + COLUMNS + " FROM book_groups WHERE groupName = ?", 1);
    _statement.bindString(1, name);
    return queryOne(_statement);
  }
}
