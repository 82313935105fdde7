/*
 * Pairs a nullable forum user with a nullable page of topics.
 */
package net.evnotec.tools.network.bean.forum

data class UserCollects(var user: ForumUser?, var collects: ForumPageInfo<Topic>?)
