/*
 * Builds the DocumentRepository by passing the DocApi and Android Context straight to
 * DocumentModule's provider, and Dagger's null check rejects a null result with an exception.
 */
package app.document2;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import app.document.api.DocApi;
import net.evnotec.tools.read.document.repository.DocumentRepository;

public abstract class DocumentRepositoryFactory implements Factory {
  public static DocumentRepository provideDocumentRepository(DocApi service, Context context) {
    return Preconditions.checkNotNullFromProvides(DocumentModule.INSTANCE.provideDocumentRepository(service, context));
  }
}
