/*
 * Null-tolerant text helpers: comma splitting into strings or ints, number parsing that falls back
 * to zero, span-building appends, emptiness checks, whitespace trimming and phone masking.
 * splitCommaToInts reuses parseIntSafe. The aliases append, isNotEmpty, isNullOrEmpty and trim
 * forward to append2, isNotEmptyText, isEmptyText and trimText.
 */
package com.brivifen.xuanshangmao.util;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.brivifen.xuanshangmao.widget.span.ColoredClickableSpan;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class StringUtilsKt {
    // 返回xx,yy,zz中的string
    public static final List<String> splitComma(CharSequence sequence) {
        if (TextUtils.isEmpty(sequence)) {
            // Null and "" both give an empty list.
            return kotlin.collections.CollectionsKt.emptyList();
        } else {
            // Kotlin's split keeps empty pieces, including a trailing one, so "a,,b" gives [a, ,
            // b] and "a," gives [a, ]. The result is copied into a new ArrayList.
            List splitResults = kotlin.text.StringsKt.split(sequence, new String[]{","}, false, 0);
            List stringArray = (List) (new ArrayList((Collection) splitResults));
            return stringArray;
        }
    }

    // string to int
    public static final int parseIntSafe(String text) {
        int result;
        try {
            // Null, or any text that Integer.parseInt rejects, gives 0. That includes " 1", "12a"
            // and values beyond the int range.
            result = text != null ? Integer.parseInt(text) : 0;
        } catch (Exception e) {
            result = 0;
        }

        return result;
    }

    // 返回xx,yy,zz中的int
    public static final List<Integer> splitCommaToInts(CharSequence sequence) {
        if (TextUtils.isEmpty(sequence)) {
            return kotlin.collections.CollectionsKt.emptyList();
        } else {
            Iterable parts = (Iterable) kotlin.text.StringsKt.split(sequence, new String[]{","}, false, 0);
            Collection destination = (Collection) (new ArrayList());
            Iterator iterator = parts.iterator();

            while (iterator.hasNext()) {
                String item = (String) iterator.next();
                // Empty or non-numeric pieces become 0 rather than being skipped, so "1,,x,3"
                // gives [1, 0, 0, 3].
                destination.add(parseIntSafe(item));
            }

            return (List) destination;
        }
    }

    public static final CharSequence append(CharSequence sequence, CharSequence add) { return append2(sequence, add); }

    // string拼接
    public static final CharSequence append2(CharSequence sequence, CharSequence add) {
        // A null sequence returns "" and add is dropped. Otherwise, spans already on sequence are
        // carried into the new builder.
        return sequence == null ? (CharSequence) "" : (CharSequence) (new SpannableStringBuilder(sequence)).append(add);
    }

    // 拼接颜色string
    public static final CharSequence appendColored(CharSequence sequence, CharSequence add, int color) {
        if (sequence == null) {
            return (CharSequence) "";
        } else {
            SpannableString spannable = new SpannableString(add);
            // The span covers only the appended text, so the earlier text keeps its own styling.
            spannable.setSpan((Object) (new ForegroundColorSpan(color)), 0, spannable.length(), 33);
            SpannableStringBuilder builder = new SpannableStringBuilder(sequence);
            builder.append((CharSequence) spannable);
            return (CharSequence) builder;
        }
    }

    // 拼接点击事件string
    public static final CharSequence appendClickable(CharSequence sequence, CharSequence add, int color, View.OnClickListener listener) {
        if (sequence == null) {
            return (CharSequence) "";
        } else {
            SpannableString spannable = new SpannableString(add);
            // Only the appended part carries the color and the click listener.
            spannable.setSpan((Object) (new ColoredClickableSpan(color, listener)), 0, spannable.length(), 33);
            SpannableStringBuilder builder = new SpannableStringBuilder(sequence);
            builder.append((CharSequence) spannable);
            return (CharSequence) builder;
        }
    }

    // string to long
    public static final long parseLongSafe(String text) {
        long result;
        try {
            // Uses the same fallback as parseIntSafe: null or unparseable text gives 0.
            result = text != null ? Long.parseLong(text) : 0L;
        } catch (Exception e) {
            result = 0L;
        }

        return result;
    }

    public static final boolean isNotEmpty(CharSequence sequence) { return isNotEmptyText(sequence); }

    public static final boolean isNullOrEmpty(CharSequence sequence) { return isEmptyText(sequence); }

    // 判断string非空
    public static final boolean isNotEmptyText(CharSequence sequence) {
        return !isEmptyText(sequence);
    }

    public static final boolean isEmptyText(CharSequence sequence) {
        // Only null and length 0 count as empty, so "  " is not empty.
        return sequence == null
                || (sequence.length() == 0 ? true : false);
    }

    // string to double
    public static final double parseDoubleSafe(String text) {
        double result;
        try {
            // Null or unparseable text gives 0.0. Unlike the int and long parsers,
            // Double.parseDouble trims surrounding whitespace, so " 1.5" gives 1.5.
            result = text != null ? Double.parseDouble(text) : 0.0D;
        } catch (Exception e) {
            result = 0.0D;
        }

        return result;
    }

    public static final CharSequence trim(CharSequence sequence) { return trimText(sequence); }

    // 去除首尾空白字符
    public static final CharSequence trimText(CharSequence sequence) {
        if (sequence == null) {
            return (CharSequence) "";
        } else {
            boolean startFound = false;
            int endIndex = sequence.length() - 1;
            int startIndex = 0;
            while (startIndex <= endIndex) {
                // Any char at or below ' ' counts as whitespace, which covers control chars but
                // not a non-breaking space. The loop first advances startIndex; once it finds a
                // non-blank start, it moves endIndex back from the end.
                boolean startMatch = sequence.charAt(!startFound ? startIndex : endIndex) <= ' ';
                if (!startFound) {
                    if (!startMatch) {
                        startFound = true;
                    } else {
                        ++startIndex;
                    }
                } else {
                    if (!startMatch) {
                        break;
                    }
                    --endIndex;
                }
            }

            // For "  ab " the start stops at 2 and the end at 3, giving "ab". An all-blank input
            // ends with startIndex past endIndex and gives "".
            return sequence.subSequence(startIndex, endIndex + 1);
        }
    }

    // 手机号中间4位用*代替
    public static final CharSequence maskPhone(CharSequence sequence) {
        // Only exactly 11 chars are masked, replacing positions 3 to 6, so "12345678901" gives
        // "123****8901". Other lengths are returned unchanged.
        return sequence == null ? "" :
                (sequence.length() != 11 ? sequence
                        : (CharSequence) (sequence.subSequence(0, 3).toString() +
                                "****" + sequence.subSequence(7,
                                sequence.length()).toString()));
    }
}
