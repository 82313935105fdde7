/*
 * Creates the DocApi through the factory held on DocApi's companion, and Dagger's check rejects a
 * null API.
 */
package app.document2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import app.document.api.DocApi;

public abstract class ServiceFactory implements Factory {
  public static DocApi provideService() {
    return Preconditions.checkNotNullFromProvides(DocApi.Companion.getFactory().createApi());
  }
}
