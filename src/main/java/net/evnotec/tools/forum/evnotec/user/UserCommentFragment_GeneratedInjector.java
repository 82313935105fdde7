/*
 * Single-method contract used to inject dependencies into a UserCommentFragment instance.
 */
package net.evnotec.tools.forum.evnotec.user;

public interface UserCommentFragment_GeneratedInjector {
  void injectUserCommentFragment(UserCommentFragment userCommentFragment);
}
