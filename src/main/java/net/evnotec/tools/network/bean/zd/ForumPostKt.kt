/*
 * Provides two precompiled patterns for ForumPost.trimMessage, exposed to Java as static fields.
 */
@file:JvmName("ForumPostKt")

package net.evnotec.tools.network.bean.zd

import java.util.regex.Pattern

@JvmField
internal val FROM_PATTERN = Pattern.compile("[\n>](本楼来自|来自|本帖来自|来源).+")

@JvmField
internal val EDIT_PATTERN = Pattern.compile("本帖最后由.+编辑")
