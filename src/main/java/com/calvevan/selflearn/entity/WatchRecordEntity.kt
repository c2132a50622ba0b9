/*
 * Holds one watch record: asset id, asset name and nullable fromFlags.
 */
package com.calvevan.selflearn.entity

data class WatchRecordEntity(
        var assetId: Long?,
        var assetName: String?,
        var fromFlags: Int?
)
