/*
 * An interface with one method that receives a ToolsApplication instance.
 */
package net.evnotec.tools;

public interface ToolsApplication_GeneratedInjector {
  void injectToolsApplication(ToolsApplication toolsApplication);
}
