/*
 * Declares the data-access contract for book groups: lookups, varargs writes, counts and flag
 * queries. The nested helper derives the next unused single-bit flag from getUsedFlags.
 */
package app.book.dao;

import java.util.List;

import kotlinx.coroutines.flow.Flow;

import net.evnotec.tools.read.data.entities.BookGroup;

public interface BookGroupDao {
  Flow<List<BookGroup>> observeAll();

  boolean hasGroups();

  long getGroupFlags();

  void insert(BookGroup... groups);

  void upsert(BookGroup... groups);

  void delete(BookGroup... groups);

  int count();

  long getUsedFlags();

  BookGroup getById(long id);

  BookGroup getByName(String name);

  public abstract static class GroupFlags {
    // Returns the lowest single-bit flag that is not set in the used flags.
    public static long nextFreeFlag(BookGroupDao dao) {
      long usedFlags = dao.getUsedFlags();
      long flag = 0x1L;
      // If the used flags are 0b1011, the loop tries 1 and 2, which are both set, and returns 4.
      // If all 64 bits are set, the shift overflows to 0 and 0 is returned.
      while ((flag & usedFlags) != 0L) {
        flag <<= 1;
      }
      return flag;
    }
  }
}
