/*
 * Pairs a book code with its name, both non-null strings.
 */
package com.calvevan.selflearn.entity

data class BooksModel (
    var  bookCode : String,
    var  bookName : String
    )
