/*
 * Application-wide Hilt component type. It joins SingletonComponent with the entry points Hilt
 * uses to build activity-retained and service components and to apply its fragment context flag.
 * It also adds ToolsApplicationInjector, which BaseApplication casts to during injection, and two
 * repository entry points.
 */
package resources;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import app.di.RepositoryEntryPoint;
import net.evnotec.tools.di.RepositoryEntryPoints;

public abstract class SingletonComponentBase implements FragmentGetContextFix.FragmentGetContextFixEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint, ServiceComponentManager.ServiceComponentBuilderEntryPoint, SingletonComponent, GeneratedComponent, ToolsApplicationInjector, RepositoryEntryPoint, RepositoryEntryPoints {
}
