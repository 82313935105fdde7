/*
 * Stores and reads Drug rows in one SQLite table through Room, using suspend-style methods that
 * finish through a Kotlin Continuation. The constructor builds three statement adapters:
 * insert-or-replace, delete by drugid, and update-or-replace by drugid. The insert and update
 * adapters bind every column in one fixed order. Each write runs inside CoroutinesRoom.execute and
 * an explicit transaction. Each read takes a pooled RoomSQLiteQuery, maps cursor rows onto new
 * Drug objects, then closes the cursor and releases the query. The column order in the binders,
 * the SQL strings and the positional mapping in getAllDrugs must stay aligned.
 */
package app.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import net.evnotec.tools.db.entities.Drug;

/**
 * Implements CacheDao2 over a single RoomDatabase. The three adapter fields are built once in the
 * constructor and shared by every later call, so all writes use the SQL fixed there.
 */
public final class DrugDaoImpl implements CacheDao2 {
    /**
     * Every adapter and query runs against this database. The methods pass it to
     * CoroutinesRoom.execute and DBUtil.query, and they open and close transactions on it
     * directly.
     */
    public final RoomDatabase database;
    /**
     * Binds only the drugid of each entity, so the other fields of the Drug passed in play no part
     * in which row is removed.
     */
    public final EntityDeletionOrUpdateAdapter deletionAdapter;
    public final EntityInsertionAdapter insertionAdapter;
    /**
     * Binds 37 parameters: the 36 column values for SET, then the drugid again for the WHERE
     * clause.
     */
    public final EntityDeletionOrUpdateAdapter updateAdapter;

    public DrugDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<Drug>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, Drug value) {
                // Parameter 1 feeds nullif(?, 0) in the insert SQL, so a drugid of 0 is written as
                // NULL. For example, drugid 12 is stored as 12 and drugid 0 is stored as NULL.
                statement.bindLong(1, value.getDrugid());
                // id is the one text column that may be null, and it binds SQL NULL. Each
                // bindString below needs a non-null value, because
                // SupportSQLiteStatement.bindString rejects null.
                if (value.getId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getId());
                }
                statement.bindString(3, value.getManu());
                statement.bindString(4, value.getPzwh());
                statement.bindString(5, value.getZzjb());
                statement.bindString(6, value.getType());
                statement.bindString(7, value.getDrugName());
                statement.bindString(8, value.getPrice());
                statement.bindString(9, value.getTag());
                statement.bindString(10, value.getSpmc());
                statement.bindString(11, value.getTymc());
                statement.bindString(12, value.getYwm());
                statement.bindString(13, value.getGgxh());
                statement.bindString(14, value.getBz());
                statement.bindString(15, value.getYfyl());
                statement.bindString(16, value.getFl());
                statement.bindString(17, value.getJx());
                statement.bindString(18, value.getWyy());
                statement.bindString(19, value.getPro_area());
                statement.bindString(20, value.getBlfy());
                statement.bindString(21, value.getJj());
                statement.bindString(22, value.getYwxhzy());
                statement.bindString(23, value.getZycf());
                statement.bindString(24, value.getXz());
                statement.bindString(25, value.getLx());
                statement.bindString(26, value.getYxq());
                statement.bindString(27, value.getEtyy());
                statement.bindString(28, value.getYfyy());
                statement.bindString(29, value.getSyz());
                statement.bindString(30, value.getZc());
                statement.bindString(31, value.getZysx());
                statement.bindString(32, value.getYwdl());
                statement.bindString(33, value.getYwgl());
                statement.bindString(34, value.getImgUrl());
                statement.bindString(35, value.getZxbz());
                // durTime is the 36th and last parameter, matching the final name in the INSERT
                // column list. A new column needs a bind added here at the same position as in the
                // SQL.
                statement.bindLong(36, value.getDurTime());
            }

            @Override
            public String createQuery() {
                // OR REPLACE means that a row clashing with an existing row on a primary-key or
                // unique constraint deletes the old row and writes this one. A repeated insert
                // therefore overwrites the row instead of failing.
                return "INSERT OR REPLACE INTO `drug` (`drugid`,`id`,`manu`,`pzwh`,`zzjb`,`type`,`drugName`,`price`,`tag`,`spmc`,`tymc`,`ywm`,`ggxh`,`bz`,`yfyl`,`fl`,`jx`,`wyy`,`pro_area`,`blfy`,`jj`,`ywxhzy`,`zycf`,`xz`,`lx`,`yxq`,`etyy`,`yfyy`,`syz`,`zc`,`zysx`,`ywdl`,`ywgl`,`imgUrl`,`zxbz`,`durTime`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<Drug>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, Drug value) {
                statement.bindLong(1, value.getDrugid());
            }

            @Override
            public String createQuery() {
                // Matches by drugid alone. If no row has that value, the statement changes nothing
                // and raises no error.
                return "DELETE FROM `drug` WHERE `drugid` = ?";
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<Drug>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, Drug value) {
                // Parameters 1 to 36 repeat the insert binding, including the null handling for
                // id. Here, though, drugid goes into a plain SET with no nullif, so a drugid of 0
                // is written as 0.
                statement.bindLong(1, value.getDrugid());
                if (value.getId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getId());
                }
                statement.bindString(3, value.getManu());
                statement.bindString(4, value.getPzwh());
                statement.bindString(5, value.getZzjb());
                statement.bindString(6, value.getType());
                statement.bindString(7, value.getDrugName());
                statement.bindString(8, value.getPrice());
                statement.bindString(9, value.getTag());
                statement.bindString(10, value.getSpmc());
                statement.bindString(11, value.getTymc());
                statement.bindString(12, value.getYwm());
                statement.bindString(13, value.getGgxh());
                statement.bindString(14, value.getBz());
                statement.bindString(15, value.getYfyl());
                statement.bindString(16, value.getFl());
                statement.bindString(17, value.getJx());
                statement.bindString(18, value.getWyy());
                statement.bindString(19, value.getPro_area());
                statement.bindString(20, value.getBlfy());
                statement.bindString(21, value.getJj());
                statement.bindString(22, value.getYwxhzy());
                statement.bindString(23, value.getZycf());
                statement.bindString(24, value.getXz());
                statement.bindString(25, value.getLx());
                statement.bindString(26, value.getYxq());
                statement.bindString(27, value.getEtyy());
                statement.bindString(28, value.getYfyy());
                statement.bindString(29, value.getSyz());
                statement.bindString(30, value.getZc());
                statement.bindString(31, value.getZysx());
                statement.bindString(32, value.getYwdl());
                statement.bindString(33, value.getYwgl());
                statement.bindString(34, value.getImgUrl());
                statement.bindString(35, value.getZxbz());
                statement.bindLong(36, value.getDurTime());
                // Parameter 37 fills WHERE drugid = ?. Because SET writes the same drugid, the key
                // of the row stays unchanged: a Drug with drugid 5 rewrites row 5 and leaves it at
                // 5.
                statement.bindLong(37, value.getDrugid());
            }

            @Override
            public String createQuery() {
                // OR REPLACE lets the update remove any other row whose unique constraint the new
                // values would clash with, instead of aborting with a constraint error.
                return "UPDATE OR REPLACE `drug` SET `drugid` = ?,`id` = ?,`manu` = ?,`pzwh` = ?,`zzjb` = ?,`type` = ?,`drugName` = ?,`price` = ?,`tag` = ?,`spmc` = ?,`tymc` = ?,`ywm` = ?,`ggxh` = ?,`bz` = ?,`yfyl` = ?,`fl` = ?,`jx` = ?,`wyy` = ?,`pro_area` = ?,`blfy` = ?,`jj` = ?,`ywxhzy` = ?,`zycf` = ?,`xz` = ?,`lx` = ?,`yxq` = ?,`etyy` = ?,`yfyy` = ?,`syz` = ?,`zc` = ?,`zysx` = ?,`ywdl` = ?,`ywgl` = ?,`imgUrl` = ?,`zxbz` = ?,`durTime` = ? WHERE `drugid` = ?";
            }
        };
    }

    /**
     * Collections.emptyList returns a shared immutable list. Reading it works, but add or remove
     * throws UnsupportedOperationException.
     */
    public static List<Drug> emptyDrugList() {
        return Collections.emptyList();
    }

    /**
     * Runs the Callable through CoroutinesRoom.execute with inTransaction set to true, then
     * resumes the continuation with Unit or with the thrown exception.
     */
    @Override
    public Object insertDrug(final Drug drug, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                // The explicit transaction wraps one statement, so a failure inside insert leaves
                // the table unchanged. endTransaction in finally rolls back whenever
                // setTransactionSuccessful was not reached.
                DrugDaoImpl.this.database.beginTransaction();
                try {
                    DrugDaoImpl.this.insertionAdapter.insert(drug);
                    DrugDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    DrugDaoImpl.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Uses the same transaction pattern as insertDrug. handle returns the count of changed rows,
     * which is ignored here, so updating a drugid that is not in the table completes normally and
     * changes nothing.
     */
    @Override
    public Object updateDrug(final Drug drug, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                DrugDaoImpl.this.database.beginTransaction();
                try {
                    DrugDaoImpl.this.updateAdapter.handle(drug);
                    DrugDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    DrugDaoImpl.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Deletes each Drug in the list by its drugid inside one transaction: either all deletions
     * commit, or, if one throws, none do. An empty list commits a transaction that changes
     * nothing.
     */
    @Override
    public Object deleteAll(final List<? extends Drug> list, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                DrugDaoImpl.this.database.beginTransaction();
                try {
                    DrugDaoImpl.this.deletionAdapter.handleMultiple(list);
                    DrugDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    DrugDaoImpl.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Looks up the id column, not drugid, and resumes with the matching Drug or null.
     */
    @Override
    public Object findDrugById(String id, Continuation<? super Drug> continuation) {
        // The query object comes from Room's shared pool and must be released exactly once. The
        // finally block below releases it after the cursor is read, and it must not be used after
        // that.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM Drug WHERE id IN (?)", 1);
        // A null id binds NULL, and in SQL the test id IN (NULL) is never true. A null argument
        // therefore yields null; it does not match rows whose id is NULL.
        if (id == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, id);
        }
        // The signal lets cancelling the calling coroutine cancel the running query. The false
        // passed to execute means this read runs without a transaction.
        CancellationSignal createCancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.database, false, createCancellationSignal, new Callable<Drug>() {
            @Override
            public Drug call() {
                Drug _result;
                Cursor _cursor = DBUtil.query(DrugDaoImpl.this.database, acquire, false, null);
                try {
                    // With SELECT *, columns are found by name. getColumnIndexOrThrow throws
                    // IllegalArgumentException if the result lacks any of these 36 names, for
                    // example after a column is renamed without updating this list.
                    int _cursorIndexOfDrugid = CursorUtil.getColumnIndexOrThrow(_cursor, "drugid");
                    int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    int _cursorIndexOfManu = CursorUtil.getColumnIndexOrThrow(_cursor, "manu");
                    int _cursorIndexOfPzwh = CursorUtil.getColumnIndexOrThrow(_cursor, "pzwh");
                    int _cursorIndexOfZzjb = CursorUtil.getColumnIndexOrThrow(_cursor, "zzjb");
                    int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    int _cursorIndexOfDrugName = CursorUtil.getColumnIndexOrThrow(_cursor, "drugName");
                    int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
                    int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
                    int _cursorIndexOfSpmc = CursorUtil.getColumnIndexOrThrow(_cursor, "spmc");
                    int _cursorIndexOfTymc = CursorUtil.getColumnIndexOrThrow(_cursor, "tymc");
                    int _cursorIndexOfYwm = CursorUtil.getColumnIndexOrThrow(_cursor, "ywm");
                    int _cursorIndexOfGgxh = CursorUtil.getColumnIndexOrThrow(_cursor, "ggxh");
                    int _cursorIndexOfBz = CursorUtil.getColumnIndexOrThrow(_cursor, "bz");
                    int _cursorIndexOfYfyl = CursorUtil.getColumnIndexOrThrow(_cursor, "yfyl");
                    int _cursorIndexOfFl = CursorUtil.getColumnIndexOrThrow(_cursor, "fl");
                    int _cursorIndexOfJx = CursorUtil.getColumnIndexOrThrow(_cursor, "jx");
                    int _cursorIndexOfWyy = CursorUtil.getColumnIndexOrThrow(_cursor, "wyy");
                    int _cursorIndexOfProArea = CursorUtil.getColumnIndexOrThrow(_cursor, "pro_area");
                    int _cursorIndexOfBlfy = CursorUtil.getColumnIndexOrThrow(_cursor, "blfy");
                    int _cursorIndexOfJj = CursorUtil.getColumnIndexOrThrow(_cursor, "jj");
                    int _cursorIndexOfYwxhzy = CursorUtil.getColumnIndexOrThrow(_cursor, "ywxhzy");
                    int _cursorIndexOfZycf = CursorUtil.getColumnIndexOrThrow(_cursor, "zycf");
                    int _cursorIndexOfXz = CursorUtil.getColumnIndexOrThrow(_cursor, "xz");
                    int _cursorIndexOfLx = CursorUtil.getColumnIndexOrThrow(_cursor, "lx");
                    int _cursorIndexOfYxq = CursorUtil.getColumnIndexOrThrow(_cursor, "yxq");
                    int _cursorIndexOfEtyy = CursorUtil.getColumnIndexOrThrow(_cursor, "etyy");
                    int _cursorIndexOfYfyy = CursorUtil.getColumnIndexOrThrow(_cursor, "yfyy");
                    int _cursorIndexOfSyz = CursorUtil.getColumnIndexOrThrow(_cursor, "syz");
                    int _cursorIndexOfZc = CursorUtil.getColumnIndexOrThrow(_cursor, "zc");
                    int _cursorIndexOfZysx = CursorUtil.getColumnIndexOrThrow(_cursor, "zysx");
                    int _cursorIndexOfYwdl = CursorUtil.getColumnIndexOrThrow(_cursor, "ywdl");
                    int _cursorIndexOfYwgl = CursorUtil.getColumnIndexOrThrow(_cursor, "ywgl");
                    int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imgUrl");
                    int _cursorIndexOfZxbz = CursorUtil.getColumnIndexOrThrow(_cursor, "zxbz");
                    int _cursorIndexOfDurTime = CursorUtil.getColumnIndexOrThrow(_cursor, "durTime");
                    // Only the first row is mapped, so any further rows with the same id are
                    // ignored. An empty cursor leads to a null result.
                    if (_cursor.moveToFirst()) {
                        Drug drug = new Drug();
                        drug.setDrugid(_cursor.getInt(_cursorIndexOfDrugid));
                        // id is the only column read with an isNull check, matching the way the
                        // binders treat it; every other text column goes straight through
                        // getString.
                        drug.setId(_cursor.isNull(_cursorIndexOfId) ? null : _cursor.getString(_cursorIndexOfId));
                        drug.setManu(_cursor.getString(_cursorIndexOfManu));
                        drug.setPzwh(_cursor.getString(_cursorIndexOfPzwh));
                        drug.setZzjb(_cursor.getString(_cursorIndexOfZzjb));
                        drug.setType(_cursor.getString(_cursorIndexOfType));
                        drug.setDrugName(_cursor.getString(_cursorIndexOfDrugName));
                        drug.setPrice(_cursor.getString(_cursorIndexOfPrice));
                        drug.setTag(_cursor.getString(_cursorIndexOfTag));
                        drug.setSpmc(_cursor.getString(_cursorIndexOfSpmc));
                        drug.setTymc(_cursor.getString(_cursorIndexOfTymc));
                        drug.setYwm(_cursor.getString(_cursorIndexOfYwm));
                        drug.setGgxh(_cursor.getString(_cursorIndexOfGgxh));
                        drug.setBz(_cursor.getString(_cursorIndexOfBz));
                        drug.setYfyl(_cursor.getString(_cursorIndexOfYfyl));
                        drug.setFl(_cursor.getString(_cursorIndexOfFl));
                        drug.setJx(_cursor.getString(_cursorIndexOfJx));
                        drug.setWyy(_cursor.getString(_cursorIndexOfWyy));
                        drug.setPro_area(_cursor.getString(_cursorIndexOfProArea));
                        drug.setBlfy(_cursor.getString(_cursorIndexOfBlfy));
                        drug.setJj(_cursor.getString(_cursorIndexOfJj));
                        drug.setYwxhzy(_cursor.getString(_cursorIndexOfYwxhzy));
                        drug.setZycf(_cursor.getString(_cursorIndexOfZycf));
                        drug.setXz(_cursor.getString(_cursorIndexOfXz));
                        drug.setLx(_cursor.getString(_cursorIndexOfLx));
                        drug.setYxq(_cursor.getString(_cursorIndexOfYxq));
                        drug.setEtyy(_cursor.getString(_cursorIndexOfEtyy));
                        drug.setYfyy(_cursor.getString(_cursorIndexOfYfyy));
                        drug.setSyz(_cursor.getString(_cursorIndexOfSyz));
                        drug.setZc(_cursor.getString(_cursorIndexOfZc));
                        drug.setZysx(_cursor.getString(_cursorIndexOfZysx));
                        drug.setYwdl(_cursor.getString(_cursorIndexOfYwdl));
                        drug.setYwgl(_cursor.getString(_cursorIndexOfYwgl));
                        drug.setImgUrl(_cursor.getString(_cursorIndexOfImgUrl));
                        drug.setZxbz(_cursor.getString(_cursorIndexOfZxbz));
                        drug.setDurTime(_cursor.getLong(_cursorIndexOfDurTime));
                        _result = drug;
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    // Runs even when a getter throws, so the cursor is closed and the pooled query
                    // is handed back in every case.
                    _cursor.close();
                    acquire.release();
                }
            }
        }, continuation);
    }

    /**
     * Reads every row and resumes with a mutable ArrayList. When the table has no rows, that list
     * is empty rather than null.
     */
    @Override
    public Object getAllDrugs(Continuation<? super List<Drug>> continuation) {
        // Columns are aliased in a fixed order so the loop below can read them by position, 0 to
        // 35. Reordering this SELECT without changing those indexes would put values into the
        // wrong setters. ORDER BY durTime DESC puts larger values first: rows with durTime 100,
        // 300 and 200 come back as 300, 200, 100.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT `Drug`.`drugid` AS `drugid`, `Drug`.`id` AS `id`, `Drug`.`manu` AS `manu`, `Drug`.`pzwh` AS `pzwh`, `Drug`.`zzjb` AS `zzjb`, `Drug`.`type` AS `type`, `Drug`.`drugName` AS `drugName`, `Drug`.`price` AS `price`, `Drug`.`tag` AS `tag`, `Drug`.`spmc` AS `spmc`, `Drug`.`tymc` AS `tymc`, `Drug`.`ywm` AS `ywm`, `Drug`.`ggxh` AS `ggxh`, `Drug`.`bz` AS `bz`, `Drug`.`yfyl` AS `yfyl`, `Drug`.`fl` AS `fl`, `Drug`.`jx` AS `jx`, `Drug`.`wyy` AS `wyy`, `Drug`.`pro_area` AS `pro_area`, `Drug`.`blfy` AS `blfy`, `Drug`.`jj` AS `jj`, `Drug`.`ywxhzy` AS `ywxhzy`, `Drug`.`zycf` AS `zycf`, `Drug`.`xz` AS `xz`, `Drug`.`lx` AS `lx`, `Drug`.`yxq` AS `yxq`, `Drug`.`etyy` AS `etyy`, `Drug`.`yfyy` AS `yfyy`, `Drug`.`syz` AS `syz`, `Drug`.`zc` AS `zc`, `Drug`.`zysx` AS `zysx`, `Drug`.`ywdl` AS `ywdl`, `Drug`.`ywgl` AS `ywgl`, `Drug`.`imgUrl` AS `imgUrl`, `Drug`.`zxbz` AS `zxbz`, `Drug`.`durTime` AS `durTime` FROM Drug ORDER BY durTime DESC ", 0);
        CancellationSignal createCancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.database, false, createCancellationSignal, new Callable<List<Drug>>() {
            @Override
            public List<Drug> call() {
                Cursor _cursor = DBUtil.query(DrugDaoImpl.this.database, acquire, false, null);
                try {
                    // getCount sizes the list up front, so adding one Drug per row never grows the
                    // backing array.
                    List<Drug> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        Drug drug = new Drug();
                        // Position 0 is drugid and position 1 is id, following the alias order in
                        // the SELECT. Position 35 is durTime, read with getLong.
                        drug.setDrugid(_cursor.getInt(0));
                        drug.setId(_cursor.isNull(1) ? null : _cursor.getString(1));
                        drug.setManu(_cursor.getString(2));
                        drug.setPzwh(_cursor.getString(3));
                        drug.setZzjb(_cursor.getString(4));
                        drug.setType(_cursor.getString(5));
                        drug.setDrugName(_cursor.getString(6));
                        drug.setPrice(_cursor.getString(7));
                        drug.setTag(_cursor.getString(8));
                        drug.setSpmc(_cursor.getString(9));
                        drug.setTymc(_cursor.getString(10));
                        drug.setYwm(_cursor.getString(11));
                        drug.setGgxh(_cursor.getString(12));
                        drug.setBz(_cursor.getString(13));
                        drug.setYfyl(_cursor.getString(14));
                        drug.setFl(_cursor.getString(15));
                        drug.setJx(_cursor.getString(16));
                        drug.setWyy(_cursor.getString(17));
                        drug.setPro_area(_cursor.getString(18));
                        drug.setBlfy(_cursor.getString(19));
                        drug.setJj(_cursor.getString(20));
                        drug.setYwxhzy(_cursor.getString(21));
                        drug.setZycf(_cursor.getString(22));
                        drug.setXz(_cursor.getString(23));
                        drug.setLx(_cursor.getString(24));
                        drug.setYxq(_cursor.getString(25));
                        drug.setEtyy(_cursor.getString(26));
                        drug.setYfyy(_cursor.getString(27));
                        drug.setSyz(_cursor.getString(28));
                        drug.setZc(_cursor.getString(29));
                        drug.setZysx(_cursor.getString(30));
                        drug.setYwdl(_cursor.getString(31));
                        drug.setYwgl(_cursor.getString(32));
                        drug.setImgUrl(_cursor.getString(33));
                        drug.setZxbz(_cursor.getString(34));
                        drug.setDurTime(_cursor.getLong(35));
                        _result.add(drug);
                    }
                    return _result;
                } finally {
                    // Cleanup happens in finally, as in findDrugById, so an exception partway
                    // through the loop still closes the cursor and returns the query to the pool.
                    _cursor.close();
                    acquire.release();
                }
            }
        }, continuation);
    }
}
