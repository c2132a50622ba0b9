/*
 * Bundles paging data with a nullable, mutable list of MineCollectSonModel entries.
 */
package com.calvevan.wisdomwork.entity

data class MineCollectModel (
    var page: PageModel?,
    var list: MutableList<MineCollectSonModel>?
)
