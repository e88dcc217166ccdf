/*
 * Turns an item into the ViewHolderType that displays it.
 */
package ui.adapter;

public abstract class ItemBinder<T> {
    public abstract ViewHolderType<T> createHolder(T item);

    public final ViewHolderType<T> bind(Object data) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(data, "data");
        // Unchecked cast: the item is passed on as T without a type check.
        ViewHolderType<T> holderType = this.createHolder((T) data);
        return holderType;
    }
}
