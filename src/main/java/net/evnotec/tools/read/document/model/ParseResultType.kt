/*
 * Distinguishes the two sources a parse result can come from.
 */
package net.evnotec.tools.read.document.model

enum class ParseResultType {
    /**
     * 本地解析
     */
    NATIVE,
    /**
     * 大模型解析
     */
    AI
}
