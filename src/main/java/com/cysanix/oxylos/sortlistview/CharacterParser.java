/*
 * Converts Chinese characters to toneless lowercase pinyin with pinyin4j and derives an index
 * letter for sorted lists. getSortLetter runs getSelling and keeps only the first letter, and one
 * shared instance holds the output format both use.
 */
package com.cysanix.oxylos.sortlistview;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音（pinyin4j），其它字符原样保留
 */
public class CharacterParser {

    /**
     * Created eagerly, so the format is configured once and shared by every caller.
     */
    private static CharacterParser characterParser = new CharacterParser();
    private HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    private CharacterParser() {
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // ü is written as v, which keeps the output within plain letters.
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    public static CharacterParser getInstance() {
        return characterParser;
    }

    /**
     * 词组转拼音，如 "张三" 得 "zhangsan"
     */
    public String getSelling(String chs) {
        StringBuilder buffer = new StringBuilder();
        for (char c : chs.toCharArray()) {
            String[] pinyin = null;
            try {
                // Returns null for characters pinyin4j has no reading for.
                pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
            }
            // Characters with no pinyin, such as digits or Latin letters, are kept as they are;
            // for a character with several readings only the first is used.
            buffer.append(pinyin != null && pinyin.length > 0 ? pinyin[0] : String.valueOf(c));
        }
        return buffer.toString();
    }

    /**
     * 排序用的首字母：A-Z，其它为 "#"
     */
    public String getSortLetter(String chs) {
        // A null name becomes an empty string, which gives "#".
        String pinyin = getSelling(chs == null ? "" : chs);
        String letter = pinyin.length() > 0 ? pinyin.substring(0, 1).toUpperCase() : "#";
        // Uppercasing and then matching A-Z sends names that start with a digit or a symbol to
        // "#"; "李" gives "L" and "9a" gives "#".
        return letter.matches("[A-Z]") ? letter : "#";
    }
}
