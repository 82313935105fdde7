/*
 * Single-method contract used to inject dependencies into a ForumUserActivity instance.
 */
package net.evnotec.tools.forum.evnotec.user;

public interface ForumUserActivity_GeneratedInjector {
  void injectForumUserActivity(ForumUserActivity forumUserActivity);
}
