/*
 * Response header with numeric code and status plus optional sid and message.
 */
package net.evnotec.tools.network.bean

data class Header(var code: Int, var status: Int, var sid: String?, var message: String?)
