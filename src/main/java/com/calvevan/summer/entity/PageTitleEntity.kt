/*
 * Holds a page title string with a mutable checked flag.
 */
package com.calvevan.summer.entity

data class PageTitleEntity(var mTitle:String,var isCheck:Boolean)
