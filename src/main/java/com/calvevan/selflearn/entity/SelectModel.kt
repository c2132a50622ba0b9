/*
 * Holds one version's code and name together with its books.
 */
package com.calvevan.selflearn.entity

data class SelectModel(
    var books: List<BooksModel>,
    var versionCode: String,
    var versionName: String
)
