/*
 * Formats a double with the default-locale number format, with grouping on and at most num
 * fraction digits, then strips trailing zeros from the fraction.
 */
package com.calvevan.manager.utils

import java.text.NumberFormat

class StringUtils {
    companion object {
        /**
         * 数字转化为String 精确到多少位小数
         */
        fun double2String(d: Double, num: Int): String {
            var numberString = ""
            val numberFormat = NumberFormat.getNumberInstance()
            numberFormat.maximumFractionDigits = num
            numberFormat.isGroupingUsed = true
            val s = numberFormat.format(d)
            // Trimming applies only when the locale uses "." as the decimal separator; otherwise
            // the formatted text is returned as is.
            if (s.contains(".")) {
                val first = s.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0]
                val last = s.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[1]
                if (last != "0") {
                    // 去掉小数部分末尾的0，全为0时只保留整数部分
                    numberString = first
                    // Scans the fraction from its right end and keeps everything up to the last
                    // non-zero digit. For example, d=2.5 with num=2 formats as "2.5", i=1 finds
                    // "5", and the result is "2.5". An all-zero fraction leaves only the integer
                    // part.
                    for (i in last.length downTo 1) {
                        val substring = last.substring(i - 1, i)
                        if (substring != "0") {
                            numberString = first + "." + last.substring(0, i)
                            break
                        }
                    }
                } else {
                    numberString = first
                }

            } else {
                numberString = s
            }
            return numberString
        }
    }
}
