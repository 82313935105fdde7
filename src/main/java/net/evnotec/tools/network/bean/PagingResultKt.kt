/*
 * Gives the file's JVM class the name PagingResultKt and holds one constant, five.
 */
@file:JvmName("PagingResultKt")

package net.evnotec.tools.network.bean

const val VISIBLE_THRESHOLD = 5
