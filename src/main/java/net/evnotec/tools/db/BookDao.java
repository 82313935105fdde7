/*
 * Room DAO for the books table that lists, looks up, saves and deletes books and stores the last
 * reading position.
 */
package net.evnotec.tools.db;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

import net.evnotec.tools.read.vo.Book;

@Dao
public interface BookDao {
    /**
     * The book with the highest last_read value comes first.
     */
    @Query("SELECT * FROM books ORDER BY last_read DESC")
    List<Book> getAll();

    @Query("SELECT * FROM books WHERE bookId = :bookId")
    Book getBookById(String bookId);

    /**
     * REPLACE also applies to the unique book_name index: inserting a name already stored under
     * another bookId deletes that row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(Book book);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    void update(Book book);

    @Query("UPDATE books set last_read_position = :readPosition,last_utterance_id = :lastUtteranceId WHERE bookId = :bookId")
    void updateLastReadPosition(String bookId, Long readPosition, String lastUtteranceId);

    @Delete
    void delete(Book book);
}
