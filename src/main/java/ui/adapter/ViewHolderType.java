/*
 * Names a view holder class and how its view type is found: an explicit positive number, or else
 * the @ViewType on the class or its nearest annotated superclass. Equality and hash use the class
 * only.
 */
package ui.adapter;

public final class ViewHolderType<T> {
    private final Class<? extends BaseViewHolder<T>> viewHolderClass;
    private final int viewType;

    private final int resolveViewType(Class<?> clazz) {
        // Reaching BaseViewHolder without an annotation yields 0.
        if (kotlin.jvm.internal.Intrinsics.areEqual(clazz, BaseViewHolder.class)) {
            return 0;
        } else {
            ViewType annotation = (ViewType) clazz.getAnnotation(ViewType.class);
            if (annotation == null) {
                Class<?> superclass = clazz.getSuperclass();
                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(superclass, "clazz.superclass");
                return this.resolveViewType(superclass);
            } else {
                // Attributes are tried in the order value, layoutId, layout, and the first nonzero
                // wins, e.g. @ViewType(layoutId = 5) gives 5.
                return annotation.value() != 0 ? annotation.value() : annotation.layoutId() != 0 ? annotation.layoutId() : annotation.layout();
            }
        }
    }

    public final Class<? extends BaseViewHolder<T>> getViewHolderClass() {
        return this.viewHolderClass;
    }

    public final int getViewType() {
        // A zero or negative stored type falls back to the annotation search.
        return this.viewType > 0 ? this.viewType : this.resolveViewType(this.viewHolderClass);
    }

    public boolean equals(Object other) {
        return other instanceof ViewHolderType && kotlin.jvm.internal.Intrinsics.areEqual(this.viewHolderClass, ((ViewHolderType) other).viewHolderClass);
    }

    public int hashCode() {
        return this.viewHolderClass.hashCode();
    }

    public ViewHolderType(Class<? extends BaseViewHolder<T>> viewHolder, int viewType) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(viewHolder, "viewHolder");
        this.viewHolderClass = viewHolder;
        this.viewType = viewType;
    }

    /**
     * The view type comes from the holder's @ViewType.
     */
    public ViewHolderType(Class<? extends BaseViewHolder<T>> viewHolder) {
        this(viewHolder, 0);
    }

    public ViewHolderType(Class viewHolder, int viewType, int mask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        // When mask has the 2 bit set the given viewType is replaced by 0, e.g. mask 2 lets the
        // annotation decide; the marker is ignored.
        this(viewHolder, (mask & 2) != 0 ? 0 : viewType);
    }
}
