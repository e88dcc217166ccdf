/*
 * Base RecyclerView view holder that keeps the item it shows, its adapter and a cached position.
 * Subclasses implement bindView and read the item through getData; setData and setAdapter must
 * come first, as those getters throw NullPointerException on unset values. markChanged makes the
 * next getItemPosition search the adapter's items again.
 */
package ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import kotlin.collections.CollectionsKt;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    private final Context context;
    /**
     * When true, the stored position is stale and getItemPosition recomputes it.
     */
    private boolean changed;


    private T data;
    private Integer position;
    private MultiTypeAdapter adapter;

    public abstract void bindView();

    public void onAttached() {
    }

    public void onDetached() {
    }

    protected final Context getContext() {
        return this.context;
    }

    public final void markChanged() {
        this.changed = true;
    }

    protected final MultiTypeAdapter getAdapter() {
        MultiTypeAdapter adapter = this.adapter;
        if (adapter == null) {
            kotlin.jvm.internal.Intrinsics.throwNpe();
        }

        return adapter;
    }

    protected final T getData() {
        T data = this.data;
        if (data == null) {
            kotlin.jvm.internal.Intrinsics.throwNpe();
        }

        return data;
    }

    // Looks the position up again in the adapter's items once markChanged() was called.
    protected final int getItemPosition() {
        if (this.changed) {
            // indexOf compares with equals and gives the first match, or -1 when the item is gone;
            // e.g. items [a, b, c] holding b yields 1.
            this.position = CollectionsKt.indexOf(this.getAdapter().getItems(), this.getData());
            this.changed = false;
        }

        Integer position = this.position;
        if (position == null) {
            kotlin.jvm.internal.Intrinsics.throwNpe();
        }

        return position;
    }

    public final void setAdapter(MultiTypeAdapter adapter) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(adapter, "adapter");
        this.adapter = adapter;
    }

    /**
     * Unchecked cast: an item of the wrong type is accepted here and fails only where T is used.
     */
    public final void setData(Object data) {
        this.data = (T) data;
    }

    public final void setPosition(int position) {
        this.position = position;
    }

    protected final Object getItemAt(int index) {
        MultiTypeAdapter adapter = this.adapter;
        // Returns null instead of throwing when no adapter is set, unlike getAdapter.
        return adapter != null ? adapter.getItem(index) : null;
    }

    public BaseViewHolder(View itemView) {
        super(itemView);
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(itemView, "itemView");
        Context context = itemView.getContext();
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(context, "itemView.context");
        this.context = context;
        // Position stays 0 until setPosition or a recompute changes it.
        this.position = 0;
    }
}
