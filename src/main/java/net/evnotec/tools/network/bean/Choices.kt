/*
 * Wraps a mutable reference to a list of Text entries.
 */
package net.evnotec.tools.network.bean

data class Choices(var text: List<Text>)
