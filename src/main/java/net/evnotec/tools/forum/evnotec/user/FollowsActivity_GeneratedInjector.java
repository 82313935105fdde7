/*
 * Single-method contract used to inject dependencies into a FollowsActivity instance.
 */
package net.evnotec.tools.forum.evnotec.user;

public interface FollowsActivity_GeneratedInjector {
  void injectFollowsActivity(FollowsActivity followsActivity);
}
