/*
 * Implements ReplaceRuleDao over a RoomDatabase with columns listed by hand. Every SELECT names
 * the thirteen columns of COLUMNS, so read can take them by position, and bindAll fills the same
 * thirteen positions for insert and update. Reads go through queryList, which turns each cursor
 * row into a ReplaceRule, while the caller of queryList owns and releases the statement. Each
 * write runs its whole batch in one transaction, so one failing rule rolls back the others.
 */
package net.evnotec.tools.read.data;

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
import net.evnotec.tools.read.data.entities.ReplaceRule;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ReplaceRuleDao_Impl implements ReplaceRuleDao {
  // This order is the contract for bindAll (positions 1 to 13) and for read (cursor indices 0 to
  // 12); reordering it without changing both breaks every row.
  private static final String COLUMNS = "`id`,`name`,`group`,`pattern`,`replacement`,`scope`,`scopeTitle`,`scopeContent`,`excludeScope`,`isEnabled`,`isRegex`,`timeoutMillisecond`,`sortOrder`";

  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ReplaceRule> __insertionAdapterOfReplaceRule;

  private final EntityDeletionOrUpdateAdapter<ReplaceRule> __deletionAdapterOfReplaceRule;

  private final EntityDeletionOrUpdateAdapter<ReplaceRule> __updateAdapterOfReplaceRule;

  public ReplaceRuleDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR REPLACE: a rule whose id already exists overwrites that row rather than failing.
    this.__insertionAdapterOfReplaceRule = new EntityInsertionAdapter<ReplaceRule>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `replace_rules` (" + COLUMNS + ") VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, final ReplaceRule entity) {
        bindAll(statement, entity);
      }
    };
    // Deletion binds only the id, so the other fields of the passed rule do not matter.
    this.__deletionAdapterOfReplaceRule = new EntityDeletionOrUpdateAdapter<ReplaceRule>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `replace_rules` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, final ReplaceRule entity) {
        statement.bindLong(1, entity.getId());
      }
    };
    // Rebinds all thirteen columns, then binds the id again at position 14 for the WHERE clause;
    // OR ABORT makes a constraint conflict fail the statement.
    this.__updateAdapterOfReplaceRule = new EntityDeletionOrUpdateAdapter<ReplaceRule>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE OR ABORT `replace_rules` SET `id` = ?,`name` = ?,`group` = ?,`pattern` = ?,`replacement` = ?,`scope` = ?,`scopeTitle` = ?,`scopeContent` = ?,`excludeScope` = ?,`isEnabled` = ?,`isRegex` = ?,`timeoutMillisecond` = ?,`sortOrder` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, final ReplaceRule entity) {
        bindAll(statement, entity);
        statement.bindLong(14, entity.getId());
      }
    };
  }

  // Binds NULL for a null value, as the nullable columns group, scope and excludeScope need.
  private static void bindString(SupportSQLiteStatement statement, int index, String value) {
    if (value == null) {
      statement.bindNull(index);
    } else {
      statement.bindString(index, value);
    }
  }

  // Booleans are stored as 1 or 0, and order goes to the sortOrder column.
  private static void bindAll(SupportSQLiteStatement statement, ReplaceRule entity) {
    statement.bindLong(1, entity.getId());
    statement.bindString(2, entity.getName());
    bindString(statement, 3, entity.getGroup());
    statement.bindString(4, entity.getPattern());
    statement.bindString(5, entity.getReplacement());
    bindString(statement, 6, entity.getScope());
    statement.bindLong(7, entity.getScopeTitle() ? 1 : 0);
    statement.bindLong(8, entity.getScopeContent() ? 1 : 0);
    bindString(statement, 9, entity.getExcludeScope());
    statement.bindLong(10, entity.isEnabled() ? 1 : 0);
    statement.bindLong(11, entity.isRegex() ? 1 : 0);
    statement.bindLong(12, entity.getTimeoutMillisecond());
    statement.bindLong(13, entity.getOrder());
  }

  // Columns are read by position in COLUMNS order; an int column counts as true when nonzero, and
  // nullable text columns map NULL to null.
  private static ReplaceRule read(Cursor c) {
    return new ReplaceRule(c.getLong(0), c.getString(1), c.isNull(2) ? null : c.getString(2),
        c.getString(3), c.getString(4), c.isNull(5) ? null : c.getString(5), c.getInt(6) != 0,
        c.getInt(7) != 0, c.isNull(8) ? null : c.getString(8), c.getInt(9) != 0, c.getInt(10) != 0,
        c.getLong(11), c.getInt(12));
  }

  // Sizes the list from the row count, reads every row in cursor order and always closes the
  // cursor; an empty table gives an empty list.
  private List<ReplaceRule> queryList(RoomSQLiteQuery _statement) {
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<ReplaceRule> _result = new ArrayList<ReplaceRule>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(read(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  @Override
  public Flow<List<ReplaceRule>> observeAll() {
    // The statement lives as long as the flow, because the callable reruns it on every change of
    // replace_rules; it is released only when the callable is finalized.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT " + COLUMNS + " FROM replace_rules ORDER BY sortOrder ASC", 0);
    return CoroutinesRoom.createFlow(__db, false, new String[]{"replace_rules"}, new Callable<List<ReplaceRule>>() {
      @Override
      public List<ReplaceRule> call() {
        return queryList(_statement);
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<ReplaceRule> getAll() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT " + COLUMNS + " FROM replace_rules ORDER BY sortOrder ASC", 0);
    // Room's check against running this blocking read inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    try {
      return queryList(_statement);
    } finally {
      _statement.release();
    }
  }

  @Override
  public ReplaceRule findById(final long id) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT " + COLUMNS + " FROM replace_rules WHERE id = ?", 1);
    _statement.bindLong(1, id);
    __db.assertNotSuspendingTransaction();
    try {
      final List<ReplaceRule> _list = queryList(_statement);
      // Only the first row counts; id is the primary key, so at most one row matches.
      return _list.isEmpty() ? null : _list.get(0);
    } finally {
      _statement.release();
    }
  }

  @Override
  public void insert(final ReplaceRule... rules) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If any insert throws, setTransactionSuccessful is skipped and endTransaction rolls the
      // whole batch back.
      __insertionAdapterOfReplaceRule.insert(rules);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final ReplaceRule... rules) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A rule whose id matches no row updates nothing and raises no error.
      __updateAdapterOfReplaceRule.handleMultiple(rules);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final ReplaceRule... rules) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Deletes each rule by id in one transaction; an empty array commits nothing.
      __deletionAdapterOfReplaceRule.handleMultiple(rules);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
