/*
 * Turns a DocRecordStore into a DocRecordRepository through DocumentModule's
 * provideLocalDataSource, and Dagger's check throws when that returns null.
 */
package app.document2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import app.book.dao.DocRecordStore;
import repository.DocRecordRepository;

public abstract class StoreFactory implements Factory {
  public static DocRecordRepository provideStore(DocRecordStore config) {
    return Preconditions.checkNotNullFromProvides(DocumentModule.INSTANCE.provideLocalDataSource(config));
  }
}
