/*
 * A banner with a drawable resource id; the url, title and desc fields are optional.
 */
package com.calvevan.manager.entity

data class BannerEntity (var drawable: Int,
                         var url: String = "",
                         var title: String = "",
                         var desc: String = "")
