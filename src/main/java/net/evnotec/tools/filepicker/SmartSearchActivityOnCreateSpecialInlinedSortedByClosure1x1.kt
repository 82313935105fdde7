/*
 * Orders objects by type, putting directories before everything else: a directory maps to key 0
 * and a plain file to 1, and the keys are compared in ascending order. Each element is cast to
 * File, so any other type throws ClassCastException.
 */
package net.evnotec.tools.filepicker

import java.io.File
import kotlin.comparisons.compareValues

class SmartSearchActivityOnCreateSpecialInlinedSortedByClosure1x1<T> : Comparator<T> {
    override fun compare(f: T, f1: T): Int {
        return compareValues(
            if ((f as File).isDirectory) 0 else 1,
            if ((f1 as File).isDirectory) 0 else 1
        )
    }
}
