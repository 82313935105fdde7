package net.evnotec.tools.recognize

import com.huawei.hms.mlsdk.text.MLText

/** Compares [MLText.Block]'s top, and then left borders to determine their order.
 * 首先根据border.top确定块的顺序，如果相同则排序第二关键字border.left
 * */
object WordRecognizeActivityDispatchResultClosure : java.util.Comparator<MLText.Block> {
    /**
     * Nulls are rejected with an exception; blocks sort top to bottom, then left to right on equal
     * tops.
     */
    override fun compare(o1: MLText.Block?, o2: MLText.Block?): Int {
        if (o1!!.border.top != o2!!.border.top) {
            return o1.border.top.compareTo(o2.border.top)
        }
        return o1.border.left.compareTo(o2.border.left)
    }
}
