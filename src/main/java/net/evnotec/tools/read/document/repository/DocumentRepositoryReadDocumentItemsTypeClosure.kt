package net.evnotec.tools.read.document.repository

import com.google.gson.reflect.TypeToken
import net.evnotec.tools.read.document.model.DocumentItem

/** Gson 反序列化 List<DocumentItem> 的 TypeToken */
class DocumentRepositoryReadDocumentItemsTypeClosure : TypeToken<List<DocumentItem>>()
