/*
 * Builds the Chinese reading digit by digit from the decimal string, following each non-zero digit
 * with its place unit.
 */
package com.calvevan.sheet.utils

/**
 * 数字转中文数字，如 1 -> 一，12 -> 十二，105 -> 一百零五；upper为true时用大写(壹、拾)
 */
object NumberUtils {
    private val LOWER = arrayOf("零", "一", "二", "三", "四", "五", "六", "七", "八", "九")
    private val UPPER = arrayOf("零", "壹", "贰", "叁", "肆", "伍", "陆", "柒", "捌", "玖")
    private val LOWER_UNIT = arrayOf("", "十", "百", "千")
    private val UPPER_UNIT = arrayOf("", "拾", "佰", "仟")

    fun toChinese(number: Int): String {
        return toChinese(number, false)
    }

    fun toChinese(number: Int, upper: Boolean): String {
        // There are only four place units, so numbers outside 0 to 9999 come back as plain digits.
        if (number < 0 || number > 9999) return number.toString()
        if (number == 0) return LOWER[0]
        val digits = if (upper) UPPER else LOWER
        val units = if (upper) UPPER_UNIT else LOWER_UNIT
        val text = number.toString()
        var result = ""
        // A run of zeros becomes a single 零, and only when a non-zero digit follows: 1005 gives
        // 一千零五, and 1000 gives 一千.
        var zero = false
        text.forEachIndexed { index, c ->
            val digit = c - '0'
            if (digit == 0) {
                zero = true
            } else {
                if (zero) result += digits[0]
                zero = false
                // The unit is chosen by place counted from the right: in 105, the 1 at index 0
                // takes units[2], which is 百.
                result += digits[digit] + units[text.length - 1 - index]
            }
        }
        // 十几读作"十二"而不是"一十二"
        return if (!upper && number in 10..19) result.substring(1) else result
    }
}
