package net.evnotec.tools.network.bean

/**
 * Action type codes stored as plain ints; zero means no action is taken.
 */
const val ACTION_TYPE_NONE = 0

const val ACTION_TYPE_BROWSER = 1

const val ACTION_TAOBAO = 2

const val ACTION_TYPE_JD = 3

const val ACTION_TYPE_WECHAT = 4

const val ACTION_TYPE_QQ = 5
