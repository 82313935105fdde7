/*
 * Mutable wrapper around a single nullable Choices value.
 */
package net.evnotec.tools.network.bean

data class Payload(var choices: Choices?)
