package ui.adapter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Read through getAnnotation at runtime, so retention must stay RUNTIME.
 */
@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewType {
    /**
     * @return view type of the annotated view holder
     */
    int value() default 0;

    /**
     * Same as value, for holders that name the layout this way.
     */
    int layoutId() default 0;

    /**
     * Same as value, for holders that name the layout this way.
     */
    int layout() default 0;
}
