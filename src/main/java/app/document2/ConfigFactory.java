/*
 * Supplies the DocRecordStore from DocumentModule's provideDocumentDao, and Dagger's check throws
 * if that provider returns null.
 */
package app.document2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import app.book.dao.DocRecordStore;

public abstract class ConfigFactory implements Factory {
  public static DocRecordStore provideConfig() {
    return Preconditions.checkNotNullFromProvides(DocumentModule.INSTANCE.provideDocumentDao());
  }
}
