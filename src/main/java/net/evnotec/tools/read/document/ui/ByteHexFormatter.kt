/*
 * Formats one byte as two lowercase hex digits, for example -1 gives ff.
 */
package net.evnotec.tools.read.document.ui

object ByteHexFormatter : (Byte) -> CharSequence {

    override fun invoke(b: Byte): CharSequence {
        return String.format("%02x", b)
    }
}
