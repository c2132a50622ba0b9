package com.calvevan.sheet.teacher.view;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

/**
 * 在editText中添加此 inputFilter 可限制editText的整数位数和小数位数
 */
public class InputNumLengthFilter implements InputFilter {

    private int maxPoint;

    /**
     * 整数位数
     */
    private int maxInteger;

    /**
     * @param maxPoint     限制的小数点位数
     * @param maxInteger 限制的整数位数
     */
    public InputNumLengthFilter(int maxPoint, int maxInteger) {
        this.maxPoint = maxPoint;
        this.maxInteger = maxInteger;
    }

    /**
     * @param source 正在输入的字符
     * @param dest   已输入的字符
     */
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        // Integer digits plus decimal digits plus one for the point. For example, (2, 6) gives 9.
        int maxLength = maxInteger + maxPoint + 1;
        //验证删除等按键
        if (nullFilter(source)) {
            return null;
        }
        // This is the text before the edit, not the typed characters.
        String sourceText = dest.toString();

        //验证整数位数
        String[] dests = sourceText.split("\\.");
        if (dests.length > 0) {
            String holeString = dests[0];

            int separatorIndex = sourceText.indexOf(".");
            if (separatorIndex == -1) {
                separatorIndex = sourceText.length();
            }
            // When the integer part is still full without the selected digits and the cursor is at or
            // before the point, only "." gets through and any other input is dropped.
            if (holeString.length() - (Math.min(dend, separatorIndex) - dstart) >= maxLength - maxPoint - 1 && dstart <= separatorIndex) {

                if (".".equals(source.toString())) {
                    return null;
                }
                return "";
            }
        }
        //验证小数位数
        if (dests.length > 1 && dstart > sourceText.indexOf(".")) {
            int decimalLength = dests[1].length() - (dend - dstart) + 1 - this.maxPoint;
            if (decimalLength > 0) {
                int changedEnd = Math.max(start, end - decimalLength);
                try {
                    source = source.subSequence(start, changedEnd);
                } catch (IndexOutOfBoundsException unde) {
                }
                return source;
            }
        }

        //已有字符小数点验证
        if (dest.length() == maxLength - 1 && ".".equals(source.toString())) {
            return "";
        }
        //验证输入总长度
        if (dest.length() - (dend - dstart) >= maxLength) {
            return "";
        }
        return null;
    }

    /**
     * 输入内容为空
     * @param source 正在输入的字符
     */
    private boolean nullFilter (CharSequence source){
        String text = source.toString();
        return text.isEmpty();
    }

    /**
     * @param integerLength 限制的整数位
     * @param decimalLength 限制的小数位
     * @param filters     为editText已添加的inputFilter
     */
    public static void setPricePointWithInteger(EditText prices, int decimalLength, int integerLength, InputFilter... filters) {
        if (filters == null || filters.length == 0) {
            prices.setFilters(new InputFilter[]{new InputNumLengthFilter(decimalLength, integerLength)});

        } else {
            // The given filters are kept in order and this filter runs last.
            InputFilter[] newFilters = new InputFilter[filters.length + 1];
            System.arraycopy(filters, 0, newFilters, 0, filters.length);
            newFilters[filters.length] = new InputNumLengthFilter(decimalLength, integerLength);
            prices.setFilters(newFilters);

        }
    }

}
