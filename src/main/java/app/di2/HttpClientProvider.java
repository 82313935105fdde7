/*
 * Static Dagger provider returning ChatModule's OkHttpClient, failing if the module returns null.
 */
package app.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

public abstract class HttpClientProvider implements Factory {
    public static OkHttpClient provideHttpClient() {
        return Preconditions.checkNotNullFromProvides(ChatModule.INSTANCE.provideHttpClient());
    }
}
