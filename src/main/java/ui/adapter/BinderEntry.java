/*
 * Pairs a model class with the ItemBinder used for items of that class.
 */
package ui.adapter;

public final class BinderEntry<T> {
    private final Class<T> model;
    private final ItemBinder<T> binder;

    public BinderEntry(Class<T> model, ItemBinder<T> converter) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(model, "model");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(converter, "converter");
        this.model = model;
        this.binder = converter;
    }

    public final Class<T> getModel() {
        return this.model;
    }

    public final ItemBinder<T> getBinder() {
        return this.binder;
    }

    /**
     * Equality and hash use only the model class, so an entry for the same class with another
     * binder counts as equal, which lets BinderRegistry.register replace it.
     */
    public boolean equals(Object other) {
        return other instanceof BinderEntry && kotlin.jvm.internal.Intrinsics.areEqual(this.model, ((BinderEntry) other).model);
    }

    public int hashCode() {
        return this.model.hashCode();
    }
}
