/*
 * Single-method contract used to inject dependencies into a UserTopicFragment instance.
 */
package net.evnotec.tools.forum.evnotec.user;

public interface UserTopicFragment_GeneratedInjector {
  void injectUserTopicFragment(UserTopicFragment userTopicFragment);
}
