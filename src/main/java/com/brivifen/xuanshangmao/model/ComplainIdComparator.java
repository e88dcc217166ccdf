/*
 * Sorts TaskOrderComplain records by ascending id; every compared element is cast to
 * TaskOrderComplain, and the two ids are compared as Long values.
 */
package com.brivifen.xuanshangmao.model;

import java.util.Comparator;

public final class ComplainIdComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T first, T second) {
        return kotlin.comparisons.ComparisonsKt.compareValues((Comparable) Long.valueOf(((TaskOrderComplain) first).getId()), (Comparable) Long.valueOf(((TaskOrderComplain) second).getId()));
    }
}
