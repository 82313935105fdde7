/*
 * Persists and reads filter settings in the filter_settings table through Room. upsert writes
 * through an INSERT OR REPLACE adapter inside a transaction. getSettings and observeSettings run
 * the same query restricted to the row with id 1 and map it by column position, giving null when
 * that row is absent. getSettings answers once and frees its query. observeSettings keeps its
 * query alive for a Flow that Room re-runs whenever filter_settings changes.
 */
package app.core;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.db.entity.FilterSettingsEntity;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

public final class FilterSettingsDaoImpl implements FilterSettingsDao {
   public final RoomDatabase __db;
   public final EntityInsertionAdapter<FilterSettingsEntity> __insertionAdapterOfFilterSettingsEntity;
   public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

   public FilterSettingsDaoImpl(RoomDatabase __db) {
      super();
      this.__db = __db;
      this.__insertionAdapterOfFilterSettingsEntity = new EntityInsertionAdapter<FilterSettingsEntity>(__db) {
         @Override
         public String createQuery() {
            // An existing row with the same key is replaced, so repeated upserts of id 1 leave one
            // row instead of failing. Placeholder order must match bind below.
            return "INSERT OR REPLACE INTO `filter_settings` (`id`,`durationFilterSeconds`,`excludedFoldersJson`,`sortOrder`,`sortDirection`) VALUES (?,?,?,?,?)";
         }

         @Override
         public void bind(SupportSQLiteStatement statement, FilterSettingsEntity entity) {
            // bindLong takes a long, so each int getter is widened, which never changes its value.
            statement.bindLong(1, (long)entity.getId());
            statement.bindLong(2, (long)entity.getDurationFilterSeconds());
            statement.bindString(3, entity.getExcludedFoldersJson());
            statement.bindLong(4, (long)entity.getSortOrder());
            statement.bindLong(5, (long)entity.getSortDirection());
         }
      };
      // Shared statement that empties filter_settings when executed; like the adapter, it is
      // compiled against the same database.
      this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
         @Override
         public String createQuery() {
            return "DELETE FROM filter_settings";
         }
      };
   }

   public static List getEmptyList() {
      return Collections.emptyList();
   }

   @Override
   public Object upsert(final FilterSettingsEntity settings, Continuation<? super Unit> $completion) {
      return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
         @Override
         public Unit call() {
            FilterSettingsDaoImpl.this.__db.beginTransaction();

            Unit result;
            try {
               // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls
               // the write back, leaving the previous settings in place.
               FilterSettingsDaoImpl.this.__insertionAdapterOfFilterSettingsEntity.insert(settings);
               FilterSettingsDaoImpl.this.__db.setTransactionSuccessful();
               result = Unit.INSTANCE;
            } finally {
               FilterSettingsDaoImpl.this.__db.endTransaction();
            }

            return result;
         }
      }, $completion);
   }

   @Override
   public Object getSettings(Continuation<? super FilterSettingsEntity> $completion) {
      // Only id 1 is ever read, so settings saved under another id are stored but not seen here;
      // after upserting only an id 2 row, this returns null.
      String _sql = "SELECT `filter_settings`.`id` AS `id`, `filter_settings`.`durationFilterSeconds` AS `durationFilterSeconds`, `filter_settings`.`excludedFoldersJson` AS `excludedFoldersJson`, `filter_settings`.`sortOrder` AS `sortOrder`, `filter_settings`.`sortDirection` AS `sortDirection` FROM filter_settings WHERE id = 1 LIMIT 1";
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
      CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
      return CoroutinesRoom.execute(this.__db, false, _cancellationSignal, new Callable<FilterSettingsEntity>() {
         @Override
         public FilterSettingsEntity call() {
            Cursor _cursor = DBUtil.query(FilterSettingsDaoImpl.this.__db, _statement, false, null);

            FilterSettingsEntity settings;
            try {
               FilterSettingsEntity _result;
               // moveToFirst is false on an empty result, which is how a missing row becomes null
               // instead of an exception.
               if (_cursor.moveToFirst()) {
                  // Arguments follow the SELECT order: id, duration filter seconds, excluded
                  // folders JSON, sort order, sort direction.
                  _result = new FilterSettingsEntity(_cursor.getInt(0), _cursor.getInt(1), _cursor.getString(2), _cursor.getInt(3), _cursor.getInt(4));
               } else {
                  _result = null;
               }

               settings = _result;
            } finally {
               _cursor.close();
               // Released here because this query serves a single call.
               _statement.release();
            }

            return settings;
         }
      }, $completion);
   }

   @Override
   public Flow<FilterSettingsEntity> observeSettings() {
      String _sql = "SELECT `filter_settings`.`id` AS `id`, `filter_settings`.`durationFilterSeconds` AS `durationFilterSeconds`, `filter_settings`.`excludedFoldersJson` AS `excludedFoldersJson`, `filter_settings`.`sortOrder` AS `sortOrder`, `filter_settings`.`sortDirection` AS `sortDirection` FROM filter_settings WHERE id = 1 LIMIT 1";
      // Acquired once per observeSettings call, not per emission, and shared by every run of the
      // callable below.
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
      // Room watches the filter_settings table and runs the callable again after each change,
      // emitting the new row or null; the false flag keeps each read outside a transaction.
      return CoroutinesRoom.createFlow(this.__db, false, new String[]{"filter_settings"}, new Callable<FilterSettingsEntity>() {
         @Override
         public FilterSettingsEntity call() {
            Cursor _cursor = DBUtil.query(FilterSettingsDaoImpl.this.__db, _statement, false, null);

            FilterSettingsEntity settings;
            try {
               FilterSettingsEntity _result;
               if (_cursor.moveToFirst()) {
                  _result = new FilterSettingsEntity(_cursor.getInt(0), _cursor.getInt(1), _cursor.getString(2), _cursor.getInt(3), _cursor.getInt(4));
               } else {
                  _result = null;
               }

               settings = _result;
            } finally {
               // Only the cursor is closed per emission; the query has to stay usable for the next
               // re-run.
               _cursor.close();
            }

            return settings;
         }

         // the query is reused for every emission, so it is released only when the callable is collected
         @Override
         public void finalize() {
            _statement.release();
         }
      });
   }
}
