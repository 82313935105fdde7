/*
 * Declares storage for local document records: one observable list, plus save, rename by id and
 * delete by id.
 */
package app.book.dao;

import java.util.List;

import kotlinx.coroutines.flow.Flow;

import net.evnotec.tools.read.document.model.DocLocalRecord;

public interface DocRecordStore {

  Flow<List<DocLocalRecord>> observeRecords();

  void saveRecord(DocLocalRecord docRecord);

  void updateRecordTitle(int id, String name);

  void deleteRecord(int id);
}
