/*
 * Single-method contract used to inject dependencies into a UserCollectFragment instance.
 */
package net.evnotec.tools.forum.evnotec.user;

public interface UserCollectFragment_GeneratedInjector {
  void injectUserCollectFragment(UserCollectFragment userCollectFragment);
}
