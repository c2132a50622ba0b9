/*
 * Describes one stored file record that can be passed between Android components as a Parcelable.
 */
package com.calvevan.wisdomwork.entity

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Every field has a default, so Analysis() builds an empty record.
 */
@Parcelize
data class Analysis(
    var id: Long? = 0,
    var name: String? = "",
    var path: String? = "",
    var relativePath: String? = "",
    var size: Int? = 0,
    var suffix: String? = ""
) : Parcelable
