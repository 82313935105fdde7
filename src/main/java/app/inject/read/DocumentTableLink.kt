package app.inject.read

/**
 * 文档表格链接模型，携带索引与标题
 */
data class DocumentTableLink(val index: Int, val title: String?)
