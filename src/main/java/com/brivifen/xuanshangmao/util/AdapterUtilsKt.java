package com.brivifen.xuanshangmao.util;

import java.util.List;

public final class AdapterUtilsKt {
    /**
     * A null adapter and out-of-range positions are ignored. The item leaves getItems() before
     * notifyItemRemoved(position) is called.
     */
    public static final void removeItem(ui.adapter.MultiTypeAdapter adapter, int position) {
        if (adapter != null) {
            List<?> items = adapter.getItems();
            if (position >= 0 && position < items.size()) {
                items.remove(position);
                adapter.notifyItemRemoved(position);
            }

        }
    }
}
