/*
 * Wraps one image URL for a banner page; url may be null.
 */
package com.calvevan.work.entity

data class BannerEntity(var url: String? = "")
