/*
 * Provides the application base class that owns the Hilt singleton component and injects the
 * application before Application.onCreate runs. The component manager builds the component from
 * HiltComponents on first request, with an ApplicationContextModule wrapping this application.
 * injectMembers then casts that component to ToolsApplicationInjector and injects this object as a
 * ToolsApplication.
 */
package resources;

import android.app.Application;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import net.evnotec.tools.ToolsApplication;

public abstract class BaseApplication extends Application implements GeneratedComponentManagerHolder {
    /**
     * Set before injecting, so later calls to injectMembers do nothing and injection runs at most
     * once.
     */
    public boolean injected = false;
    public final ApplicationComponentManager componentManager = new ApplicationComponentManager(
            new ComponentSupplier() {
                @Override
                public Object get() {
                    return HiltComponents.builder()
                            .applicationContextModule(new ApplicationContextModule(BaseApplication.this))
                            .build();
                }
            });

    @Override
    public final ApplicationComponentManager componentManager() {
        return componentManager;
    }

    /**
     * The cast to ToolsApplication throws ClassCastException if the running application is a
     * different subclass.
     */
    public void injectMembers() {
        if (!injected) {
            injected = true;
            ((ToolsApplicationInjector) generatedComponent()).injectApplication((ToolsApplication) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public void onCreate() {
        // Injection runs before super.onCreate so that injected fields are already set for
        // anything that runs during onCreate.
        injectMembers();
        super.onCreate();
    }
}
