/*
 * A Room entity for a shelf entry, one row per book in the books table. Reading progress is kept
 * as a position, an utterance id and a last-read time, beside the text size and the time the book
 * was added.
 */
package net.evnotec.tools.read.vo;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * A book on the shelf (table books of the evnotec-tools database): its folder name, size of its
 * text file, the last read position (byte offset) and utterance, when it was last read and added.
 */
@Entity(tableName = "books", indices = {@Index(value = {"book_name"}, unique = true)})
public class Book {
    // The column is NOT NULL, and this value is the row's identity for updates and deletes.
    @PrimaryKey
    @NonNull
    private String bookId = "";

    // The unique index allows only one row per book_name, so a second insert with the same name
    // conflicts.
    @ColumnInfo(name = "book_name")
    private String bookName;

    // The Long fields are boxed: the initializers give 0, but the setters accept null, which is
    // stored as NULL.
    @ColumnInfo(name = "total_size")
    private Long totalSize = 0L;

    @ColumnInfo(name = "last_read_position", defaultValue = "0")
    private Long lastReadPosition = 0L;

    @ColumnInfo(name = "last_utterance_id")
    private String lastUtteranceId;

    // The field latestRead maps to the column last_read. The column default of 0 applies to rows
    // written without a value.
    @ColumnInfo(name = "last_read", defaultValue = "0")
    private Long latestRead = 0L;

    @ColumnInfo(name = "create_time")
    private Long createTime = 0L;

    @NonNull
    public String getBookId() { return bookId; }
    public void setBookId(@NonNull String bookId) { this.bookId = bookId; }
    public String getBookName() { return bookName; }
    public void setBookName(String bookName) { this.bookName = bookName; }
    public Long getTotalSize() { return totalSize; }
    public void setTotalSize(Long totalSize) { this.totalSize = totalSize; }
    public Long getLastReadPosition() { return lastReadPosition; }
    public void setLastReadPosition(Long lastReadPosition) { this.lastReadPosition = lastReadPosition; }
    public String getLastUtteranceId() { return lastUtteranceId; }
    public void setLastUtteranceId(String lastUtteranceId) { this.lastUtteranceId = lastUtteranceId; }
    public Long getLatestRead() { return latestRead; }
    public void setLatestRead(Long latestRead) { this.latestRead = latestRead; }
    public Long getCreateTime() { return createTime; }
    public void setCreateTime(Long createTime) { this.createTime = createTime; }
}
