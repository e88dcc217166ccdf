/*
 * Binder that maps every item to the same holder class and view type.
 */
package ui.adapter;

public final class ClassItemBinder<T> extends ItemBinder<T> {
    private final Class<? extends BaseViewHolder<T>> viewHolderClass;
    private final int viewType;

    public ClassItemBinder(Class<? extends BaseViewHolder<T>> viewHolder, int index) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(viewHolder, "viewHolder");
        this.viewHolderClass = viewHolder;
        this.viewType = index;
    }

    @Override
    public ViewHolderType<T> createHolder(T item) {
        // The item is ignored; a new ViewHolderType each call still equals earlier ones, as
        // equality is by class.
        return new ViewHolderType<>(viewHolderClass, viewType);
    }
}
