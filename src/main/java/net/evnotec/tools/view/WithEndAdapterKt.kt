@file:JvmName("WithEndAdapterKt")

package net.evnotec.tools.view

/**
 * Item type is 0 and end type is 1; onCreateViewHolder throws on any other type.
 */
const val VIEW_TYPE_ITEM = 0

/** View type for an ending view item. */
const val VIEW_TYPE_END = 1
