/*
 * Holds a Tag and a nullable page of Topic entries together.
 */
package net.evnotec.tools.network.bean.forum

data class TagTopics(var tag: Tag, val page: ForumPageInfo<Topic>?)
