package com.brivifen.xuanshangmao.util;

import java.util.List;

public final class AdapterUtilsKt {
    /**
     * A null adapter and out-of-range positions are ignored. The item leaves e() before
     * notifyItemRemoved(position) is called.
     */
    public static final void removeItem(c.a.b.b_2 adapter, int position) {
        if (adapter != null) {
            List<?> items = adapter.e();
            if (position >= 0 && position < items.size()) {
                items.remove(position);
                adapter.notifyItemRemoved(position);
            }

        }
    }
}
