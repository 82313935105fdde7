/*
 * Pairs a user with an optional page of collected topics.
 */
package net.evnotec.tools.vo.forum

data class UserCollects(var user: ForumUser?, var collects: ForumPageInfo<Topic>?)
