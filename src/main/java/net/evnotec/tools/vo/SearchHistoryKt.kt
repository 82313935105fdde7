/*
 * A single top-level constant, which Java reaches through the SearchHistoryKt facade class.
 */
@file:JvmName("SearchHistoryKt")

package net.evnotec.tools.vo

const val FROM_LYRICS = 1
