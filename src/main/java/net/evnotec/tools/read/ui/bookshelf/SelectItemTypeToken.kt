/*
 * A Gson type token that captures SelectItem for generic deserialization.
 */
package net.evnotec.tools.read.ui.bookshelf

import com.google.gson.reflect.TypeToken
import dialog.SelectItem

class SelectItemTypeToken : TypeToken<SelectItem>()
