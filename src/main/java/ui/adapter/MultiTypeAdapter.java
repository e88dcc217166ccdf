/*
 * Each list position is mapped to a view type by the registry. When RecyclerView asks for a new
 * holder, that view type is resolved back to a layout id and a holder class. On every bind the
 * holder gets this adapter, the item and its position before bindView runs. Binders must be
 * registered before the list is shown, because getItemViewType throws for any item no binder
 * claims.
 */
package ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Constructor;
import java.util.List;

/**
 * RecyclerView adapter over the caller's own list. Each item's class picks a holder through the
 * registered binders; holders are created from their @ViewType layout and their (View)
 * constructor. Extras are values keyed by int that holders read back through getItem/getListener.
 */
public final class MultiTypeAdapter extends RecyclerView.Adapter<BaseViewHolder<?>> {
    private final List<Object> items;
    private final BinderRegistry registry = new BinderRegistry();
    /**
     * Extras and listeners share this one map: putExtra, setExtra and setListener all write here,
     * so a listener and an extra under the same key replace each other.
     */
    private final SparseArray<Object> extras = new SparseArray<>();

    /**
     * The list is kept by reference, so callers change it and then notify.
     */
    public MultiTypeAdapter(List<?> items) {
        // The cast is unchecked, but the adapter only reads items through size and get and hands
        // them on as Object.
        this.items = (List<Object>) items;
    }

    public final List<Object> getItems() {
        return this.items;
    }

    public final <T> void register(Class<T> model, ItemBinder<T> binder) {
        this.registry.register(model, binder);
    }

    public final <T> void register(Class<T> model, Class<? extends BaseViewHolder<?>> viewHolder, int viewType) {
        this.registry.register(model, new ClassItemBinder<T>((Class<? extends BaseViewHolder<T>>) viewHolder, viewType));
    }

    public final <T> void register(Class<T> model, Class<? extends BaseViewHolder<?>> viewHolder) {
        register(model, viewHolder, 0);
    }

    /**
     * Bit 4 in mask leaves viewType at its default 0, so the holder's @ViewType layout is used.
     */
    public static void register$default(MultiTypeAdapter adapter, Class model, Class viewHolder, int viewType, int mask, Object marker) {
        // Example: mask 4 with viewType 7 registers 0, while mask 0 registers 7; only bit 4 of
        // mask is read.
        adapter.register(model, viewHolder, (mask & 4) != 0 ? 0 : viewType);
    }

    public static void register(MultiTypeAdapter adapter, Class model, Class viewHolder, int viewType, int mask, Object marker) {
        register$default(adapter, model, viewHolder, viewType, mask, marker);
    }

    public final void putExtra(int key, Object value) {
        this.extras.put(key, value);
    }

    public final void setExtra(int key, Object value) {
        putExtra(key, value);
    }

    public final void setListener(int key, Object listener) {
        putExtra(key, listener);
    }

    /**
     * The extra stored under key (not a list item), or null.
     */
    public final Object getItem(int key) {
        // SparseArray.get gives null for a key that was never put.
        return this.extras.get(key);
    }

    public final Object getListener(int key) {
        return getItem(key);
    }

    public final void notifyChanged() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = this.items.get(position);
        int viewType = this.registry.getItemViewType(item);
        // A negative type means no binder matched; the message names the item's class, or null for
        // a null item.
        if (viewType < 0) {
            throw new IllegalStateException("no view holder registered for " + (item == null ? "null" : item.getClass().getName()));
        }
        return viewType;
    }

    @Override
    public BaseViewHolder<?> onCreateViewHolder(ViewGroup parent, int viewType) {
        // The int passed in is the value getItemViewType returned, so the registry turns it back
        // into the layout to inflate and the holder class to build.
        int layoutId = this.registry.getViewTypeAt(viewType);
        Class<? extends BaseViewHolder<?>> holderClass = this.registry.getViewHolderClassAt(viewType);
        // attachToRoot is false because RecyclerView adds the view itself; passing parent still
        // gives the view the parent's layout params.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        try {
            Constructor<? extends BaseViewHolder<?>> constructor = holderClass.getDeclaredConstructor(View.class);
            // This lets a private (View) constructor be used; a holder without one ends in
            // IllegalStateException naming its class.
            constructor.setAccessible(true);
            return constructor.newInstance(itemView);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + holderClass.getName(), e);
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder<?> holder, int position) {
        // Holders are reused across positions, so all three setters run on every bind, before
        // bindView reads them.
        holder.setAdapter(this);
        holder.setData(this.items.get(position));
        holder.setPosition(position);
        holder.bindView();
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder<?> holder) {
        super.onViewAttachedToWindow(holder);
        holder.onAttached();
    }

    @Override
    public void onViewDetachedFromWindow(BaseViewHolder<?> holder) {
        super.onViewDetachedFromWindow(holder);
        holder.onDetached();
    }
}
