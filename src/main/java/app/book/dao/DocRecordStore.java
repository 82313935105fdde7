package app.book.dao;

import kotlinx.coroutines.flow.Flow;

import net.evnotec.tools.read.document.model.DocLocalRecord;

/**
 * Storage for local document records, addressed by integer id.
 */
public interface DocRecordStore {

  /**
   * Emits the record list again whenever it changes.
   */
  Flow observeRecords();

  void saveRecord(DocLocalRecord docRecord);

  void updateRecordTitle(int id, String name);

  void deleteRecord(int id);
}
