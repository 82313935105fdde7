/*
 * Carries an ad's local flags and server fields between Android components as a Parcelable. The
 * parcel constructor reads the fields in exactly the order writeToParcel writes them, with the two
 * booleans stored as 1 or 0 ints. CREATOR routes parcel creation to that constructor.
 */
package net.evnotec.tools.vo

import android.os.Parcel
import android.os.Parcelable

class Ad() : Parcelable {
  /** 是否是广告 */
  var isAd = false
  /** 是否已关闭 */
  var isClosed = false

  /** The server's ad (ad/get): its id, texts, video and what tapping it does. */
  var id = 0
  var title: String? = null
  var content: String? = null
  var actionType = 0
  var actionParam: String? = null
  var sourceUrl: String? = null

  /**
   * Adding or reordering a field means changing this constructor and writeToParcel together, or
   * every later field reads the wrong value.
   */
  constructor(parcel: Parcel) : this() {
    isAd = parcel.readInt() == 1
    isClosed = parcel.readInt() == 1
    id = parcel.readInt()
    title = parcel.readString()
    content = parcel.readString()
    actionType = parcel.readInt()
    actionParam = parcel.readString()
    sourceUrl = parcel.readString()
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeInt(if (isAd) 1 else 0)
    parcel.writeInt(if (isClosed) 1 else 0)
    parcel.writeInt(id)
    parcel.writeString(title)
    parcel.writeString(content)
    parcel.writeInt(actionType)
    parcel.writeString(actionParam)
    parcel.writeString(sourceUrl)
  }

  override fun describeContents() = 0

  companion object CREATOR : Parcelable.Creator<Ad> {
    override fun createFromParcel(parcel: Parcel) = Ad(parcel)
    override fun newArray(size: Int) = arrayOfNulls<Ad>(size)
  }
}
