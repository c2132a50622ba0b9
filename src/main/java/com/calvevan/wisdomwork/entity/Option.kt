/*
 * Answer option holding a correctness flag, an id and text, made Parcelable so it can be written
 * to and rebuilt from an Android Parcel; the parcel constructor must read fields in exactly the
 * order writeToParcel writes them.
 */
package com.calvevan.wisdomwork.entity

import android.os.Parcel
import android.os.Parcelable

data class Option(
    /** 是否正确选项 **/
    var correctFlag: Int? = 0,
    var id: Long? = 0,
    var optionVal: String? = ""
):Parcelable{
    // Each nullable number is preceded by a presence flag (1 = present, 0 = null)
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) parcel.readLong() else null,
        parcel.readString()
    )

    /**
     * Local copies let the null checks smart-cast the mutable properties; for example, id = null
     * writes only 0, so the reader skips readLong.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val correctFlag = correctFlag
        if (correctFlag != null) {
            parcel.writeInt(1)
            parcel.writeInt(correctFlag)
        } else {
            parcel.writeInt(0)
        }
        val id = id
        if (id != null) {
            parcel.writeInt(1)
            parcel.writeLong(id)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(optionVal)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so the Parcelable framework can find it.
     */
    companion object CREATOR : Parcelable.Creator<Option> {
        override fun createFromParcel(parcel: Parcel): Option {
            return Option(parcel)
        }

        override fun newArray(size: Int): Array<Option?> {
            return arrayOfNulls(size)
        }
    }

}
