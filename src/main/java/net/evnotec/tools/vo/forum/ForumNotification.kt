/*
 * Action names for forum notifications: followed, comment, reply and collect.
 */
package net.evnotec.tools.vo.forum

const val ACTION_FOLLOWED = "FOLLOWED"

const val ACTION_COMMENT = "COMMENT"

const val ACTION_REPLY = "REPLY"

const val ACTION_COLLECT = "COLLECT"
