/*
 * Orders editor nodes by ascending nodeId; any element that is not an EditorNode fails the cast.
 */
package net.evnotec.tools.view

import java.util.Comparator

class SimpleRichEditorSetHtmlInlinedSortByClosure<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int =
        compareValues((o1 as SimpleRichEditor.EditorNode).nodeId, (o2 as SimpleRichEditor.EditorNode).nodeId)
}
