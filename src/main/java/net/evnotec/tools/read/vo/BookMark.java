/*
 * A Room entity for bookmarks. Each row ties a position in a book, known by name and by id, to the
 * marked text and the page. The schema has no foreign key, so marks are not linked to the books
 * table.
 */
package net.evnotec.tools.read.vo;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

/**
 * A bookmark (table bookmark): the page and byte position in a book, the marked text and the
 * utterance being read when it was set.
 */
@Entity(tableName = "bookmark")
public class BookMark {
    /**
     * Leave this null on insert and SQLite assigns the next id; a non-null value is used as given.
     */
    @PrimaryKey(autoGenerate = true)
    private Long id;

    @ColumnInfo(name = "book_name")
    private String bookName;

    @ColumnInfo(name = "book_id")
    private String bookId;

    @ColumnInfo(name = "mark_text")
    private String markText;

    /**
     * A boxed Integer, so a mark can have no page number.
     */
    @ColumnInfo(name = "page_no")
    private Integer pageNo;

    /**
     * Starts at 0 in new objects; the column default of 0 covers rows inserted without it.
     */
    @ColumnInfo(name = "read_position", defaultValue = "0")
    private Long readPosition = 0L;

    @ColumnInfo(name = "last_utterance_id")
    private String lastUtteranceId;

    /**
     * Has no initializer, so it is null until set.
     */
    @ColumnInfo(name = "create_time")
    private Long createTime;

    /** Row of this mark in the list that shows it; not stored. */
    @Ignore
    private int position;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getBookName() { return bookName; }
    public void setBookName(String bookName) { this.bookName = bookName; }
    public String getBookId() { return bookId; }
    public void setBookId(String bookId) { this.bookId = bookId; }
    public String getMarkText() { return markText; }
    public void setMarkText(String markText) { this.markText = markText; }
    public Integer getPageNo() { return pageNo; }
    public void setPageNo(Integer pageNo) { this.pageNo = pageNo; }
    public Long getReadPosition() { return readPosition; }
    public void setReadPosition(Long readPosition) { this.readPosition = readPosition; }
    public String getLastUtteranceId() { return lastUtteranceId; }
    public void setLastUtteranceId(String lastUtteranceId) { this.lastUtteranceId = lastUtteranceId; }
    public Long getCreateTime() { return createTime; }
    public void setCreateTime(Long createTime) { this.createTime = createTime; }
    public int getPosition() { return position; }
    public void setPosition(int position) { this.position = position; }
}
