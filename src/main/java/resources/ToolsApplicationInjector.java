/*
 * Declares an entry point installed in the singleton component whose single method injects a
 * ToolsApplication. BaseApplication calls it once, after casting the generated component to this
 * interface.
 */
package resources;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

import net.evnotec.tools.ToolsApplication;

@InstallIn({SingletonComponent.class})
@OriginatingElement(topLevelClass = ToolsApplication.class)
@GeneratedEntryPoint
public interface ToolsApplicationInjector {
    void injectApplication(ToolsApplication toolsApplication);

}
