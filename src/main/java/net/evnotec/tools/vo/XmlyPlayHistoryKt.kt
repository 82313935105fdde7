/*
 * Content type and upload flag constants, which Java reaches through the XmlyPlayHistoryKt facade.
 */
@file:JvmName("XmlyPlayHistoryKt")

package net.evnotec.tools.vo

const val HISTORY_TRACK = 1

const val HISTORY_RADIO = 2

const val UPLOAD_FLAG_NO_LOGIN = 0

const val UPLOAD_FLAG_WAITING = 1

const val UPLOAD_FLAG_COMPLETE = 2
