/*
 * Builds one Gson lazily on first use; its output leaves characters such as < and & unescaped.
 */
package net.evnotec.tools.read.utils

import com.google.gson.Gson
import com.google.gson.GsonBuilder

private val readerGson: Gson by lazy { GsonBuilder().disableHtmlEscaping().create() }

/** The reader's shared Gson (imported and exported rules, book data). */
fun gson(): Gson = readerGson
