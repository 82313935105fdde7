package net.evnotec.tools.view

// Tag handler that ignores every tag.
object SimpleRichEditorSetHtmlTagHandlerClosure :
    (String, String, Int) -> Unit {
    /**
     * Returns Unit for every tag, so unknown tags add no text.
     */
    override fun invoke(text: String, tag: String, which: Int) = Unit
}
