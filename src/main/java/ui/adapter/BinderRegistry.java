/*
 * Maps items to RecyclerView view types. Model classes are registered with binders; an item's
 * binder yields a ViewHolderType, and the view type is that holder's index in a list that grows on
 * first sight. The same index then gives back the holder class or its declared view type.
 */
package ui.adapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class BinderRegistry {
    private final List<BinderEntry<?>> entries = (List) (new ArrayList());
    private final List<ViewHolderType<?>> holders = (List) (new ArrayList());

    public final int getItemViewType(Object item) {
        if(item == null){
            // Null items and items with no matching binder both give -1.
            return -1;
        }

        ItemBinder<?> binder = null;

        final Class<?> clazz = item.getClass();
        // An exact class match wins over any assignable one, e.g. with Object and String
        // registered, a String uses the String binder and an Integer falls back to Object.
        for (BinderEntry<?> entry : this.entries) {
            if (kotlin.jvm.internal.Intrinsics.areEqual(clazz, entry.getModel())) {
                binder = entry.getBinder();
                break;
            }
        }

        if (binder == null) {
            Iterator iterator = this.entries.iterator();

            while (iterator.hasNext()) {
                BinderEntry<?> entry = (BinderEntry<?>) iterator.next();

                // Assignable matches are tried in registration order, so the first registered
                // supertype wins.
                if (entry.getModel().isAssignableFrom(clazz)) {
                    binder = entry.getBinder();
                    break;
                }
            }
        }

        if (binder == null) {
            return -1;
        } else {
            ViewHolderType<?> holderType = binder.bind(item);
            // Holder types are equal by class, so indexes are stable: the first holder class seen
            // is 0, the next new one 1.
            if (!this.holders.contains(holderType)) {
                this.holders.add(holderType);
            }

            return this.holders.indexOf(holderType);
        }
    }

    public final Class<? extends BaseViewHolder<?>> getViewHolderClassAt(int viewType) {
        return ((ViewHolderType) this.holders.get(viewType)).getViewHolderClass();
    }

    public final <T> void register(Class<T> model, ItemBinder<T> converter) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(model, "model");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(converter, "converter");
        BinderEntry<T> entry = new BinderEntry(model, converter);
        int index = this.entries.indexOf(entry);
        // Replacing in place keeps the model's position, so lookup order does not change.
        if (index >= 0) {
            this.entries.set(index, entry);
        } else {
            this.entries.add(entry);
        }

    }

    /**
     * Takes a holder index as returned by getItemViewType.
     */
    public final int getViewTypeAt(int position) {
        return ((ViewHolderType) this.holders.get(position)).getViewType();
    }
}
