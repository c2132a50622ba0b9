package com.calvevan.wisdomwork.teacher.view

/** A picked day; [month] counts from 1. As text it reads "yyyy-MM-dd", the form the report query takes. */
data class PickerDate(val year: Int, val month: Int, val day: Int) {
    override fun toString(): String = String.format("%04d-%02d-%02d", year, month, day)
}
