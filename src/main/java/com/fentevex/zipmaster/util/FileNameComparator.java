/*
 * Orders FileBean items by filename so that embedded numbers compare by value rather than digit by
 * digit. getChars first upper-cases each name and prefixes it, so CJK-led names sort before digit-
 * and letter-led names and most symbol-led names sort after them. compare tries a leading-number
 * rule, then a segment rule over alternating non-digit and digit runs. Any remaining tie is
 * settled by a plain string comparison of the getChars results, and mIsDown reverses every step.
 */
package com.fentevex.zipmaster.util;

import com.fentevex.zipmaster.bean.FileBean;

import java.util.Comparator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class FileNameComparator implements Comparator<FileBean> {
    private final boolean mIsDown;
    /**
     * Each find yields a run of non-digits and then a run of ASCII digits; either run may be
     * empty, and an empty match also occurs at the end of the input.
     */
    private static final Pattern PATTERN_END = Pattern.compile("(\\D*)(\\d*)");
    /**
     * With more than 17 leading digits, the first 17 go to group 1 and the rest to group 2, so the
     * parsed value always fits in a long.
     */
    private static final Pattern PATTERN_START = Pattern.compile("^(\\d{1,17})(.*)");
    private static final String TAG = "FileNameComparator";
    public static final Companion Companion = new Companion();

    public FileNameComparator(boolean mIsDown) {
        super();
        this.mIsDown = mIsDown;
    }

    /**
     * 比較規則:
     * 1.兩者開頭均為數字(最多17位)時,先依開頭數字比較,再依其餘字元比較
     * 2.否則逐段比較非數字字元,再依各段結尾數字比較
     * 3.數字超過17位或比較出錯時,退化為字元排序
     * mIsDown 為 true 時反向排列
     */
    @Override
    public int compare(FileBean o1, FileBean o2) {
        Matcher numberEnd1 = PATTERN_END.matcher(getChars(o1));
        Matcher numberEnd2 = PATTERN_END.matcher(getChars(o2));
        Matcher numberStart1 = PATTERN_START.matcher(getChars(o1));
        Matcher numberStart2 = PATTERN_START.matcher(getChars(o2));
        boolean startCompared;
        // Only names whose first character is a digit reach this branch, because getChars prefixes
        // CJK and symbol names. Example: 2A against 10A parses 2 and 10, giving a negative result
        // when ascending.
        if (numberStart1.matches() && numberStart2.matches()) {
            int numberResult;
            try {
                String start1 = numberStart1.group(1);
                Long number2 = null;
                Long number1;
                if (start1 != null) {
                    number1 = Long.parseLong(start1);
                } else {
                    number1 = null;
                }
                String start2 = numberStart2.group(1);
                if (start2 != null) {
                    number2 = Long.parseLong(start2);
                }
                if (number2 != null && number1 != null) {
                    if (mIsDown) {
                        numberResult = Long.compare(number2, number1);
                    } else {
                        numberResult = Long.compare(number1, number2);
                    }
                } else {
                    numberResult = 0;
                }
            } catch (Exception e) {
                return mIsDown ? getChars(o2).compareTo(getChars(o1)) : getChars(o1).compareTo(getChars(o2));
            }
            if (numberResult != 0) {
                return numberResult;
            }
            int compareTo;
            // Equal leading numbers are settled by the text after them, compared as plain strings.
            try {
                if (mIsDown) {
                    compareTo = numberStart2.group(2).compareTo(numberStart1.group(2));
                } else {
                    compareTo = numberStart1.group(2).compareTo(numberStart2.group(2));
                }
            } catch (Exception e) {
                return mIsDown ? getChars(o2).compareTo(getChars(o1)) : getChars(o1).compareTo(getChars(o2));
            }
            if (compareTo != 0) {
                return compareTo;
            }
            // A tie on both number and rest skips the segment loop and goes to the final
            // comparison. So 1B against 01B is decided by character code, putting 01B first.
            startCompared = true;
        } else {
            startCompared = false;
        }
        if (!startCompared) {
            // Compares both names segment by segment. Example: FILE2 against FILE10 has equal text
            // FILE, then 2 against 10, so FILE2 sorts first. When one name runs out, its empty end
            // segment sorts first, so A1 comes before A1B.
            while (numberEnd1.find() && numberEnd2.find()) {
                int compareTo;
                try {
                    if (mIsDown) {
                        compareTo = numberEnd2.group(1).compareTo(numberEnd1.group(1));
                    } else {
                        compareTo = numberEnd1.group(1).compareTo(numberEnd2.group(1));
                    }
                } catch (Exception e) {
                    return mIsDown ? getChars(o2).compareTo(getChars(o1)) : getChars(o1).compareTo(getChars(o2));
                }
                if (compareTo != 0) {
                    return compareTo;
                }
                try {
                    // An empty digit run counts as 0. A run longer than 17 digits stops the loop
                    // and leaves the order to the final string comparison.
                    if (numberEnd1.group(2).length() <= 17 && numberEnd2.group(2).length() <= 17) {
                        String digits1 = numberEnd1.group(2);
                        long number2 = 0L;
                        long number1;
                        if (digits1.length() == 0) {
                            number1 = 0L;
                        } else {
                            number1 = Long.parseLong(digits1);
                        }
                        String digits2 = numberEnd2.group(2);
                        if (digits2.length() != 0) {
                            number2 = Long.parseLong(digits2);
                        }
                        int compare;
                        if (mIsDown) {
                            compare = Long.compare(number2, number1);
                        } else {
                            compare = Long.compare(number1, number2);
                        }
                        if (compare != 0) {
                            return compare;
                        }
                        continue;
                    }
                    break;
                } catch (Exception e) {
                    return mIsDown ? getChars(o2).compareTo(getChars(o1)) : getChars(o1).compareTo(getChars(o2));
                }
            }
        }
        // All ties and fallbacks compare the prefixed, upper-cased names by character code, with
        // the operands swapped when mIsDown is set.
        return mIsDown ? getChars(o2).compareTo(getChars(o1)) : getChars(o1).compareTo(getChars(o2));
    }

    /**
     * 獲取filename並轉換以優化排序
     * 1.中文字開頭:在前方加入「.」
     * 2.符號開頭(小於'0'或介於'9'與'A'之間):在前方加入「{」
     * 3.其他:直接返回大寫後的名稱
     */
    public final String getChars(FileBean fileBean) {
        // An empty filename makes the first-character read throw, and compare calls this outside
        // its try blocks.
        String upperName = fileBean.getFilename().toUpperCase();
        char first = upperName.toCharArray()[0];
        StringBuilder converted = new StringBuilder();
        // converted ends up holding the same characters as upperName.
        for (char c : upperName.toCharArray()) {
            converted.append(String.valueOf(c));
        }
        StringBuilder result;
        // The dot sorts below digits and letters, so CJK-led names come first, while the brace
        // sorts above upper-case letters. Example: 中文 becomes .中文, #a becomes {#A, .x becomes {.X
        // and abc becomes ABC.
        if (first >= '\u4e00' && first <= '\u9fa5') {
            result = new StringBuilder();
            result.append('.');
        } else {
            if (first < '0') {
                result = new StringBuilder();
            } else {
                // Digits and characters from A upward are returned unchanged; only the gap between
                // 9 and A falls through to the brace.
                if (first <= '9' || first >= 'A') {
                    return upperName;
                }
                result = new StringBuilder();
            }
            result.append('{');
        }
        return result.append(converted).toString();
    }

    public final boolean getMIsDown() {
        return mIsDown;
    }

    public static final class Companion {

        private Companion() {
            super();
        }
    }
}
