/*
 * Mutable data holder pairing an asset's nullable id and name with nullable integer flags.
 */
package com.calvevan.wisdomwork.entity

data class WatchRecordEntity(var assetId: Long?, var assetName: String?, var fromFlags: Int?)
