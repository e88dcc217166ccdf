package ui.adapter;

public final class BinderEntry<T> {
    private final Class<T> model;
    private final ItemBinder<T> binder;

    public BinderEntry(Class<T> model, ItemBinder<T> converter) {
        b.e.b.e_2.b(model, "model");
        b.e.b.e_2.b(converter, "converter");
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
     * Equality and hash use only the model class, so the registry treats two entries for one model
     * as one slot.
     */
    public boolean equals(Object other) {
        return other instanceof BinderEntry && b.e.b.e_2.a(this.model, ((BinderEntry) other).model);
    }

    public int hashCode() {
        return this.model.hashCode();
    }
}
