/*
 * Pairs a tag with an optional page of topics.
 */
package net.evnotec.tools.vo.forum

data class TagTopics(var tag: Tag, var page: ForumPageInfo<Topic>?)
