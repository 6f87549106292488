package com.garneren.lib.search.util;

import com.garneren.lib.search.db.SearchSourceItem;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.Locale;

/**
 * 搜索用的字符串工具：判空、全角判断、名称的拼音（全拼、首字母、逐字拼音）及关键字匹配。
 */
public class StringUtils {

    /**
     * pinyinsSpilt 中逐字拼音之间的分隔符
     */
    public static final String PINYIN_SEPARATOR = ",";

    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    /**
     * 含有全角（双字节）字符时为 true，如汉字、全角字母；纯半角的字母数字为 false
     */
    public static boolean containsFullwidthLetter(String s) {
        if (s == null) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) > 0xFF) {
                return true;
            }
        }
        return false;
    }

    /**
     * 按 name 填写 firstChars（首字母）、pinyins（全拼）和 pinyinsSpilt（逐字拼音，以 , 分隔）。
     * 汉字取第一个读音，其它字符按小写原样计入。
     */
    public static SearchSourceItem buildPinyin(SearchSourceItem item) {
        String name = item.name == null ? "" : item.name;
        StringBuilder firstChars = new StringBuilder();
        StringBuilder pinyins = new StringBuilder();
        StringBuilder split = new StringBuilder();
        for (int i = 0; i < name.length(); i++) {
            String pinyin = pinyinOf(name.charAt(i));
            firstChars.append(pinyin.charAt(0));
            pinyins.append(pinyin);
            if (i > 0) {
                split.append(PINYIN_SEPARATOR);
            }
            split.append(pinyin);
        }
        item.firstChars = firstChars.toString();
        item.pinyins = pinyins.toString();
        item.pinyinsSpilt = split.toString();
        return item;
    }

    /**
     * 在 item 的名称中找关键字：先按原文（不分大小写），再按首字母，再按全拼（从某个字的拼音开头连续匹配）。
     * 命中的字范围写入 item.start / item.end，未命中时两者为 0。
     */
    public static KeywordMatch matchKeyword(SearchSourceItem item, String keyword) {
        KeywordMatch match = new KeywordMatch();
        String name = item.name;
        if (!isEmpty(name) && !isEmpty(keyword)) {
            String lowerName = name.toLowerCase(Locale.ROOT);
            String key = keyword.toLowerCase(Locale.ROOT);
            int index = lowerName.indexOf(key);
            if (index >= 0) {
                match.start = index;
                match.end = index + key.length();
            } else if (!containsFullwidthLetter(key)) {
                matchPinyin(name, key, match);
            }
        }
        item.start = match.start;
        item.end = match.end;
        return match;
    }

    private static void matchPinyin(String name, String key, KeywordMatch match) {
        String[] syllables = new String[name.length()];
        StringBuilder initials = new StringBuilder();
        for (int i = 0; i < name.length(); i++) {
            syllables[i] = pinyinOf(name.charAt(i));
            initials.append(syllables[i].charAt(0));
        }
        int index = initials.indexOf(key);
        if (index >= 0) {
            match.start = index;
            match.end = index + key.length();
            return;
        }
        for (int start = 0; start < syllables.length; start++) {
            int pos = 0;
            int i = start;
            while (i < syllables.length && pos < key.length()) {
                String syllable = syllables[i];
                int n = Math.min(syllable.length(), key.length() - pos);
                if (!key.regionMatches(pos, syllable, 0, n)) {
                    break;
                }
                pos += n;
                i++;
            }
            if (pos == key.length()) {
                match.start = start;
                match.end = i;
                return;
            }
        }
    }

    private static String pinyinOf(char c) {
        if (c > 0xFF) {
            try {
                String[] readings = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
                if (readings != null && readings.length > 0) {
                    return readings[0];
                }
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // 格式组合固定有效，不会发生
            }
        }
        return String.valueOf(Character.toLowerCase(c));
    }

    /**
     * 关键字在名称中命中的字范围 [start, end)
     */
    public static class KeywordMatch {
        public int start;
        public int end;

        public boolean hasIndex() {
            return end > start;
        }
    }
}
