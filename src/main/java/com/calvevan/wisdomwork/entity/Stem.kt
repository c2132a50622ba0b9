/*
 * Holds one file record (id, name, paths, size and suffix) and makes it Parcelable so it can be
 * passed between Android components. writeToParcel writes the fields in a fixed order, and Creator
 * reads them back in exactly that order, so the two must always change together.
 */
package com.calvevan.wisdomwork.entity

import android.os.Parcel
import android.os.Parcelable

data class Stem(
    var id: Long? = 0,
    var name: String? = "",
    var path: String? = "",
    var relativePath: String? = "",
    var size: Int? = 0,
    var suffix: String? = ""): Parcelable{

    override fun describeContents() = 0

    // Nullable numbers are written as a presence flag (1/0) followed by the value
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        val id = this@Stem.id
        if (id != null) {
            writeInt(1)
            writeLong(id)
        } else {
            writeInt(0)
        }
        writeString(name)
        writeString(path)
        writeString(relativePath)
        val size = this@Stem.size
        if (size != null) {
            writeInt(1)
            writeInt(size)
        } else {
            writeInt(0)
        }
        writeString(suffix)
    }

    class Creator : Parcelable.Creator<Stem> {
        /**
         * Reads mirror the write order field for field; a flag of 0 restores null.
         */
        override fun createFromParcel(source: Parcel): Stem = Stem(
            if (source.readInt() != 0) source.readLong() else null,
            source.readString(),
            source.readString(),
            source.readString(),
            if (source.readInt() != 0) source.readInt() else null,
            source.readString()
        )

        override fun newArray(size: Int): Array<Stem?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Stem> = Creator()
    }

}
