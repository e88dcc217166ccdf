/*
 * Null-safe emptiness check for collections, reached through the single INSTANCE that the static
 * block creates.
 */
package com.brivifen.xuanshangmao.util2;

import java.util.Collection;

public final class CollectionUtils {
    public static final CollectionUtils INSTANCE;

    public static <T> boolean isNullOrEmpty(Collection<? extends T> collection) {
        // A null collection counts as empty, so callers can skip their own null check.
        if(collection == null) return true;
        return collection.isEmpty();
    }
    private CollectionUtils() {
    }
    static {
        CollectionUtils instance = new CollectionUtils();
        INSTANCE = instance;
    }
}
