/*
 * Implements SafSongDao over Room's saf_songs table. The constructor prepares an insert adapter
 * and reusable delete statements on the given database. Writes run through CoroutinesRoom.execute
 * inside a transaction. Each read acquires a pooled RoomSQLiteQuery, maps the cursor into
 * SafSongEntity or UriModifiedPair values, and releases the query in a finally block once the
 * cursor is drained. Static getters give the anonymous callables access to the instance fields.
 */
package app.core;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.db.entity.SafSongEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class SafSongDaoImpl implements SafSongDao {
    public final RoomDatabase database;
    public final EntityInsertionAdapter insertionAdapter;
    public final SharedSQLiteStatement deleteByFolderUriStatement;
    public final SharedSQLiteStatement deleteAllStatement;

    public SafSongDaoImpl(RoomDatabase db) {
        database = db;
        // Slots 1 to 12 follow the column list in createQuery, with uri first and dateAdded last.
        // The eight text fields go through bindString with no null branch, and the four numeric
        // fields (duration, size, lastModified and dateAdded) go through bindLong.
        insertionAdapter = new EntityInsertionAdapter(db) {
            public void bindEntity(SupportSQLiteStatement statement, SafSongEntity entity) {
                statement.bindString(1, entity.getUri());
                statement.bindString(2, entity.getFolderUri());
                statement.bindString(3, entity.getTitle());
                statement.bindString(4, entity.getArtist());
                statement.bindLong(5, entity.getDuration());
                statement.bindString(6, entity.getFolderName());
                statement.bindString(7, entity.getFolderPath());
                statement.bindLong(8, entity.getSize());
                statement.bindLong(9, entity.getLastModified());
                statement.bindString(10, entity.getMimeType());
                statement.bindString(11, entity.getFormat());
                statement.bindLong(12, entity.getDateAdded());
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Object entity) {
                // Room calls this untyped overload, and the cast sends each element to bindEntity,
                // so an object of any other type fails with ClassCastException.
                bindEntity(statement, (SafSongEntity) entity);
            }

            @Override
            public String createQuery() {
                // Because of OR REPLACE, a row that clashes on a unique or primary key is replaced
                // by the new one instead of aborting the insert.
                return "INSERT OR REPLACE INTO `saf_songs` (`uri`,`folderUri`,`title`,`artist`,`duration`,`folderName`,`folderPath`,`size`,`lastModified`,`mimeType`,`format`,`dateAdded`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        // Compiled once and reused across calls through acquire and release, with folderUri as its
        // single parameter.
        deleteByFolderUriStatement = new SharedSQLiteStatement(db) {
            @Override
            public String createQuery() {
                return "DELETE FROM saf_songs WHERE folderUri = ?";
            }
        };
        deleteAllStatement = new SharedSQLiteStatement(db) {
            @Override
            public String createQuery() {
                return "DELETE FROM saf_songs";
            }
        };
    }

    /**
     * Static accessors that let the anonymous callables below reach this instance's fields.
     */
    public static RoomDatabase getDatabase(SafSongDaoImpl dao) {
        return dao.database;
    }

    public static EntityInsertionAdapter getInsertionAdapter(SafSongDaoImpl dao) {
        return dao.insertionAdapter;
    }

    public static SharedSQLiteStatement getDeleteByFolderUriStatement(SafSongDaoImpl dao) {
        return dao.deleteByFolderUriStatement;
    }

    /**
     * No type converters are needed, because every column is a String or a long.
     */
    public static List getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Reads every saf_songs row. There is no ORDER BY, so the rows come back in whatever order
     * SQLite returns them. The false flag runs the read without a transaction.
     */
    @Override
    public Object getAll(Continuation continuation) {
        // The explicit column list lets the loop read by fixed positions from 0 to 11, and the 0
        // argument means the query has no bind slots.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT `saf_songs`.`uri` AS `uri`, `saf_songs`.`folderUri` AS `folderUri`, `saf_songs`.`title` AS `title`, `saf_songs`.`artist` AS `artist`, `saf_songs`.`duration` AS `duration`, `saf_songs`.`folderName` AS `folderName`, `saf_songs`.`folderPath` AS `folderPath`, `saf_songs`.`size` AS `size`, `saf_songs`.`lastModified` AS `lastModified`, `saf_songs`.`mimeType` AS `mimeType`, `saf_songs`.`format` AS `format`, `saf_songs`.`dateAdded` AS `dateAdded` FROM saf_songs",
                0);
        CancellationSignal signal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.database, false, signal, new Callable() {
            @Override
            public List call() {
                Cursor cursor = DBUtil.query(SafSongDaoImpl.getDatabase(SafSongDaoImpl.this), query, false, null);
                List list;
                try {
                    // The list is pre-sized to the row count, and an empty table gives an empty
                    // list.
                    list = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        String uri = cursor.getString(0);
                        String folderUri = cursor.getString(1);
                        String title = cursor.getString(2);
                        String artist = cursor.getString(3);
                        long duration = cursor.getLong(4);
                        String folderName = cursor.getString(5);
                        String folderPath = cursor.getString(6);
                        long size = cursor.getLong(7);
                        long lastModified = cursor.getLong(8);
                        String mimeType = cursor.getString(9);
                        String format = cursor.getString(10);
                        long dateAdded = cursor.getLong(11);
                        list.add(new SafSongEntity(uri, folderUri, title, artist, duration, folderName, folderPath, size,
                                lastModified, mimeType, format, dateAdded));
                    }
                } finally {
                    cursor.close();
                    // Releasing the query hands it back to Room's pool, so it must happen only
                    // after the cursor is fully read and must not be followed by further use of
                    // query.
                    query.release();
                }
                return list;
            }
        }, continuation);
    }

    /**
     * Inserts the whole list in one transaction. The adapter binds and runs its statement for each
     * entity in turn. If any row throws, setTransactionSuccessful is skipped and endTransaction
     * rolls back every row of this batch. An empty list commits without writing anything.
     */
    @Override
    public Object insertAll(List songs, Continuation continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable() {
            @Override
            public Unit call() {
                SafSongDaoImpl.getDatabase(SafSongDaoImpl.this).beginTransaction();
                try {
                    SafSongDaoImpl.getInsertionAdapter(SafSongDaoImpl.this).insert(songs);
                    SafSongDaoImpl.getDatabase(SafSongDaoImpl.this).setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    SafSongDaoImpl.getDatabase(SafSongDaoImpl.this).endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * The SQL is built on every call because the number of placeholders depends on the list size,
     * so a single shared statement cannot serve it.
     */
    @Override
    public Object deleteByUris(List uris, Continuation continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable() {
            @Override
            public Unit call() {
                // One placeholder per uri in the IN clause
                StringBuilder builder = StringUtil.newStringBuilder();
                builder.append("DELETE FROM saf_songs WHERE uri IN (");
                // For uris a and b the text becomes DELETE FROM saf_songs WHERE uri IN (?,?), and
                // the loop below binds a to slot 1 and b to slot 2. With an empty list no
                // placeholder is appended and nothing is bound.
                StringUtil.appendPlaceholders(builder, uris.size());
                String sql = builder.append(")").toString();
                SupportSQLiteStatement statement = SafSongDaoImpl.getDatabase(SafSongDaoImpl.this).compileStatement(sql);
                // Bind slots are 1-based, so index starts at 1 and advances in list order.
                int index = 1;
                for (String uri : (List<String>) uris) {
                    statement.bindString(index, uri);
                    index++;
                }
                // Compiling and binding happen before the transaction opens, so only the execution
                // is committed or rolled back.
                SafSongDaoImpl.getDatabase(SafSongDaoImpl.this).beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    SafSongDaoImpl.getDatabase(SafSongDaoImpl.this).setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    SafSongDaoImpl.getDatabase(SafSongDaoImpl.this).endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Fetches only uri, size and lastModified for rows whose folderUri equals the argument, which
     * avoids building full entities. No match gives an empty list.
     */
    @Override
    public Object getSizeInfoByFolderUri(String folderUri, Continuation continuation) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT uri, size, lastModified FROM saf_songs WHERE folderUri = ?",
                1);
        // The argument is bound before the callable runs, because the query object carries its own
        // arguments into DBUtil.query. The 1 passed to acquire sizes the query for this single
        // slot.
        query.bindString(1, folderUri);
        CancellationSignal signal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.database, false, signal, new Callable() {
            @Override
            public List call() {
                Cursor cursor = DBUtil.query(SafSongDaoImpl.getDatabase(SafSongDaoImpl.this), query, false, null);
                List list;
                try {
                    list = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        String uri = cursor.getString(0);
                        long size = cursor.getLong(1);
                        long lastModified = cursor.getLong(2);
                        // Each row maps to one UriModifiedPair in the same uri, size, lastModified
                        // order as the SELECT list.
                        list.add(new UriModifiedPair(uri, size, lastModified));
                    }
                } finally {
                    cursor.close();
                    query.release();
                }
                return list;
            }
        }, continuation);
    }

    @Override
    public Object getByFolderUri(String folderUri, Continuation continuation) {
        // SELECT * leaves column order to the table definition, so the indexes below are looked up
        // by name instead of assumed.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM saf_songs WHERE folderUri = ?", 1);
        query.bindString(1, folderUri);
        CancellationSignal signal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.database, false, signal, new Callable() {
            @Override
            public List call() {
                Cursor cursor = DBUtil.query(SafSongDaoImpl.getDatabase(SafSongDaoImpl.this), query, false, null);
                List list;
                try {
                    // getColumnIndexOrThrow throws IllegalArgumentException when a column is
                    // absent, so a schema mismatch fails here instead of reading the wrong column.
                    int uriIndex = CursorUtil.getColumnIndexOrThrow(cursor, "uri");
                    int folderUriIndex = CursorUtil.getColumnIndexOrThrow(cursor, "folderUri");
                    int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                    int artistIndex = CursorUtil.getColumnIndexOrThrow(cursor, "artist");
                    int durationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "duration");
                    int folderNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "folderName");
                    int folderPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "folderPath");
                    int sizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "size");
                    int lastModifiedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lastModified");
                    int mimeTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mimeType");
                    int formatIndex = CursorUtil.getColumnIndexOrThrow(cursor, "format");
                    int dateAddedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dateAdded");
                    list = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        String uri = cursor.getString(uriIndex);
                        // Because of the WHERE clause, this equals the folderUri argument on every
                        // returned row.
                        String songFolderUri = cursor.getString(folderUriIndex);
                        String title = cursor.getString(titleIndex);
                        String artist = cursor.getString(artistIndex);
                        long duration = cursor.getLong(durationIndex);
                        String folderName = cursor.getString(folderNameIndex);
                        String folderPath = cursor.getString(folderPathIndex);
                        long size = cursor.getLong(sizeIndex);
                        long lastModified = cursor.getLong(lastModifiedIndex);
                        String mimeType = cursor.getString(mimeTypeIndex);
                        String format = cursor.getString(formatIndex);
                        long dateAdded = cursor.getLong(dateAddedIndex);
                        list.add(new SafSongEntity(uri, songFolderUri, title, artist, duration, folderName, folderPath,
                                size, lastModified, mimeType, format, dateAdded));
                    }
                } finally {
                    cursor.close();
                    // Released after the cursor is closed, which returns the pooled query once the
                    // result list is built.
                    query.release();
                }
                return list;
            }
        }, continuation);
    }

    /**
     * Removes all rows of one folder, reusing the shared compiled statement between calls.
     */
    @Override
    public Object deleteByFolderUri(String folderUri, Continuation continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable() {
            @Override
            public Unit call() {
                // The shared statement is reused and must be handed back after each run
                SupportSQLiteStatement statement = SafSongDaoImpl.getDeleteByFolderUriStatement(SafSongDaoImpl.this).acquire();
                statement.bindString(1, folderUri);
                Unit unit;
                try {
                    SafSongDaoImpl.getDatabase(SafSongDaoImpl.this).beginTransaction();
                    try {
                        statement.executeUpdateDelete();
                        // This point is reached only if the delete did not throw. Otherwise
                        // endTransaction rolls back every removal made in this call.
                        SafSongDaoImpl.getDatabase(SafSongDaoImpl.this).setTransactionSuccessful();
                        unit = Unit.INSTANCE;
                    } finally {
                        SafSongDaoImpl.getDatabase(SafSongDaoImpl.this).endTransaction();
                    }
                } finally {
                    // Released in the outer finally, so the statement goes back to the shared slot
                    // even when beginTransaction or the delete throws.
                    SafSongDaoImpl.getDeleteByFolderUriStatement(SafSongDaoImpl.this).release(statement);
                }
                return unit;
            }
        }, continuation);
    }
}
