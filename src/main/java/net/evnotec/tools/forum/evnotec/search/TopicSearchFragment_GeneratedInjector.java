/*
 * Single-method contract used to inject dependencies into a TopicSearchFragment instance.
 */
package net.evnotec.tools.forum.evnotec.search;

public interface TopicSearchFragment_GeneratedInjector {
  void injectTopicSearchFragment(TopicSearchFragment topicSearchFragment);
}
