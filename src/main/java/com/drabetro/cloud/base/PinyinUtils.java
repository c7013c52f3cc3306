/*
 * Converts Chinese characters in a string to uppercase pinyin with tone numbers, one character at
 * a time with pinyin4j, copying every other character as it is.
 */
package com.drabetro.cloud.base;

import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音工具类
 */
public class PinyinUtils {
    /**
     * 将字符串中的中文转化为拼音,其他字符不变
     */
    public static String getPinYin(String inputString) {

        // 拼音输出格式
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        // Tones become a trailing digit and ü is written as "v".
        format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        format.setToneType(HanyuPinyinToneType.WITH_TONE_NUMBER);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        // Leading and trailing whitespace is removed before conversion; a null input throws
        // NullPointerException.
        char[] input = inputString.trim().toCharArray();
        StringBuffer output = new StringBuffer("");
        try {
            for (int i = 0; i < input.length; i++) {
                // Only the range U+4E00 to U+9FA5 is converted; characters outside it, including
                // rarer extension ideographs, are copied unchanged.
                if (Character.toString(input[i]).matches("[\\u4E00-\\u9FA5]+")) {
                    // 如果字符是中文,则将中文转为汉语拼音
                    String[] readings = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(input[i], format);
                    // Only the first returned reading is kept. Each converted character is
                    // followed by a space, while other characters, and those without a reading,
                    // are appended unchanged.
                    if (readings == null) {
                        output.append(Character.toString(input[i]));
                        continue;
                    }
                    output.append(readings[0]);
                    output.append(" ");
                } else {
                    // 如果字符不是中文,则不转换
                    output.append(Character.toString(input[i]));
                }
            }

        } catch (BadHanyuPinyinOutputFormatCombination e) {
            // On a bad format combination the loop stops and the text appended so far is returned.
            e.printStackTrace();

        }
        return output.toString();
    }

}
