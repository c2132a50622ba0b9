/*
 * Holds two fixed HTTP endpoint strings, one for detail lookup and one for search.
 */
package com.calvevan.wisdomwork.utils

object UrlForYouDao{
     const val pageDetails: String = "http://teach.youdao.com/api/problemset/api/test/detail/test20191115"
     const val pageOCR: String = "http://teach.youdao.com/api/problemset/api/test/search/test20191115"
}
