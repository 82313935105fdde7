/*
 * Mutable record pairing a user id with an account time and address.
 */
package net.evnotec.tools.network.bean

data class BackupAccount(var userId: String?, var accountTime: String?, var accountUrl: String?)
