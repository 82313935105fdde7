/*
 * Supplies the DocParseRepository from DocumentModule's provideRemoteDataSource using the given
 * DocApi, and a null result fails Dagger's provides check.
 */
package app.document2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import app.document.api.DocApi;
import repository.DocParseRepository;

public abstract class ProcessorFactory implements Factory {
  public static DocParseRepository provideProcessor(DocApi service) {
    return Preconditions.checkNotNullFromProvides(DocumentModule.INSTANCE.provideRemoteDataSource(service));
  }
}
