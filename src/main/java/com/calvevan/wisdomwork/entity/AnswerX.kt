/*
 * Describes a file by its id, name, path, relative path, size and suffix, and lets Android pass it
 * between components as a Parcelable. The fields are written into a Parcel and rebuilt by the
 * Parcel constructor through CREATOR, in the same order.
 */
package com.calvevan.wisdomwork.entity

import android.os.Parcel
import android.os.Parcelable

data class AnswerX(
    var id: Long? = 0,
    var name: String? = "",
    var path: String? = "",
    var relativePath: String? = "",
    var size: Int? = 0,
    var suffix: String? = ""
) : Parcelable {
    // Nullable numbers are stored as a presence flag followed by the value
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() != 0) parcel.readLong() else null,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readString()
    )

    /**
     * Field order here must match the Parcel constructor exactly, or every later read shifts. For
     * example, a null size writes only the flag 0, and the next value read is the suffix.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Copying to a local lets the null check smart-cast the mutable property before writeLong.
        val id = this.id
        if (id != null) {
            parcel.writeInt(1)
            parcel.writeLong(id)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(name)
        parcel.writeString(path)
        parcel.writeString(relativePath)
        val size = this.size
        if (size != null) {
            parcel.writeInt(1)
            parcel.writeInt(size)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(suffix)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The name CREATOR is what Android looks up to rebuild instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<AnswerX> {
        override fun createFromParcel(parcel: Parcel): AnswerX {
            return AnswerX(parcel)
        }

        override fun newArray(size: Int): Array<AnswerX?> {
            return arrayOfNulls(size)
        }
    }
}
