/*
 * Carries the book, keyword, chosen result index and the chapter and paragraph position held
 * before searching, as a Parcelable so Android components can pass it along; the fields are
 * written and read back in one fixed order.
 */
package app.inject.read

import android.os.Parcel
import android.os.Parcelable

/**
 * Parameters for entering search mode.
 */
data class SearchModeParams(
    val bookUrl: String,
    val keyword: String,
    val resultIndex: Int,
    val preSearchChapterIndex: Int,
    val preSearchParagraphIndex: Int,
) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * The write order must match createFromParcel exactly, so adding a field means changing both.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(bookUrl)
        out.writeString(keyword)
        out.writeInt(resultIndex)
        out.writeInt(preSearchChapterIndex)
        out.writeInt(preSearchParagraphIndex)
    }

    companion object CREATOR : Parcelable.Creator<SearchModeParams> {
        override fun createFromParcel(parcel: Parcel): SearchModeParams = SearchModeParams(
            bookUrl = parcel.readString()!!,
            keyword = parcel.readString()!!,
            resultIndex = parcel.readInt(),
            preSearchChapterIndex = parcel.readInt(),
            preSearchParagraphIndex = parcel.readInt(),
        )

        override fun newArray(size: Int): Array<SearchModeParams?> = arrayOfNulls(size)
    }
}
