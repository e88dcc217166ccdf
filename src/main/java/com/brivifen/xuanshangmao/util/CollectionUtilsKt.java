/*
 * Null-tolerant collection helpers. The emptiness and size checks treat null as empty, and join
 * builds a comma-separated string, taking each element's text from an optional Converter.
 */
package com.brivifen.xuanshangmao.util;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class CollectionUtilsKt {
    public static final <T> boolean isEmpty(Collection<? extends T> collection) {
        return collection == null || collection.isEmpty();
    }

    public static final <T> boolean isNotEmpty(Collection<? extends T> collection) {
        return !isEmpty(collection);
    }

    public static final int size(List<?> list) {
        return list == null ? 0 : list.size();
    }

    // 拼接string
    public static final <T> String join(List<? extends T> list, Converter<T> converter) {
        // A null list gives "", the same as an empty one.
        if (list == null) {
            return "";
        } else {
            StringBuilder sb = new StringBuilder();
            Iterator<? extends T> iterator = list.iterator();

            while (iterator.hasNext()) {
                T element = iterator.next();
                String text;
                // Falls back to String.valueOf when there is no converter or it returns null, so a
                // null element becomes "null".
                if (converter != null) {
                    String converted = converter.convert(element);
                    if (converted != null) {
                        text = converted;
                        sb.append(text);
                        // Every element is followed by a comma, and the last comma is trimmed
                        // below: [1, 2] builds "1,2," and returns "1,2".
                        sb.append(",");
                        continue;
                    }
                }

                text = String.valueOf(element);
                sb.append(text);
                sb.append(",");
            }

            // The builder is non-empty only if the list had an element, so an empty list skips the
            // delete.
            if (StringUtilsKt.isNotEmptyText((CharSequence) sb)) {
                sb.deleteCharAt(sb.length() - 1);
            }

            return sb.toString();
        }
    }

    public static <T> String join(List<? extends T> list, Converter<T> converter, int mask, Object marker) { return join$default(list, converter, mask, marker); }

    public static String toCommaString$default(List list, Converter converter, int mask, Object marker) { return join$default(list, converter, mask, marker); }

    /**
     * Bit 1 of mask drops the converter so elements are joined by String.valueOf; marker is
     * unused.
     */
    public static String join$default(List list, Converter converter, int mask, Object marker) {
        return join(list, (mask & 1) != 0 ? (Converter) null : converter);
    }
}
