/*
 * Pairs a display title with a value; equality and hashCode use both, while toString returns only
 * the title, which is the label dialog item lists display.
 */
package dialog

class SelectItem(val title: String, val value: Any?) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is SelectItem) return false

        if (title != other.title) return false
        if (value != other.value) return false

        return true
    }

    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + (value?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return title
    }

}
