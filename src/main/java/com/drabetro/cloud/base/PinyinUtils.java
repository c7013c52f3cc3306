package com.drabetro.cloud.base;

import e.a.a.f.a_2;
import e.a.a.f.b_2;
import e.a.a.f.c_2;
import e.a.a.f.d_2;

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
        b_2 format = new b_2();
        format.e(a_2.c);
        format.f(c_2.d);
        format.g(d_2.d);
        // inputString must not be null. Leading and trailing whitespace is dropped.
        char[] input = inputString.trim().toCharArray();
        StringBuffer output = new StringBuffer("");
        try {
            for (int i = 0; i < input.length; i++) {
                // Only U+4E00–U+9FA5 are converted, one character at a time.
                if (Character.toString(input[i]).matches("[\\u4E00-\\u9FA5]+")) {
                    // 如果字符是中文,则将中文转为汉语拼音
                    String[] temp = e.a.a.d_2.c(input[i], format);
                    // Only the first returned reading is kept. Each converted character is
                    // followed by a space, while other characters are appended unchanged.
                    output.append(temp[0]);
                    output.append(" ");
                } else {
                    // 如果字符不是中文,则不转换
                    output.append(Character.toString(input[i]));
                }
            }

        } catch (BadHanyuPinyinOutputFormatCombination e) {
            // On a format error, whatever was built so far is returned.
            e.printStackTrace();

        }
        return output.toString();
    }

}
