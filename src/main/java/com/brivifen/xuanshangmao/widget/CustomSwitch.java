package com.brivifen.xuanshangmao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.Switch;

import java.lang.reflect.Field;

/**
 * ClassName:   CustomSwitch
 * Description: setChecked 时不通知 OnCheckedChangeListener（手动反射）
 */
public final class CustomSwitch extends Switch {

    public CustomSwitch(Context context) {
        super(context);
    }

    public CustomSwitch(
            Context context,
            AttributeSet attrs
    ) {
        super(context, attrs);
    }

    public CustomSwitch(
            Context context,
            AttributeSet attrs,
            int defStyleAttr
    ) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 反射调用CompoundButton中，mOnCheckedChangeListener 字段的setAccessible（true）
     * <p>
     * 方法作用：设置 CompoundButton 的 mOnCheckedChangeListener 字段
     *
     * @param listener 要设置的 OnCheckedChangeListener，可以为 null
     */
    private void setListenerReflect(OnCheckedChangeListener listener) {
        Field field = null;
        try {
            // Any failure, such as the private field being absent, is rethrown as is rather than
            // wrapped.
            field = CompoundButton.class.getDeclaredField("mOnCheckedChangeListener");
            field.setAccessible(true);
            field.set(this, listener);
        } catch (Throwable e) {
            throw CustomSwitch.<RuntimeException>sneakyThrow(e);
        }
    }

    // 不经包装地重新抛出异常（包括受检异常）
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased, so a checked exception passes unchanged. The RuntimeException return
        // type lets callers write throw.
        throw (T) thrown;
    }

    /**
     * 如果要不通知 OnCheckedChangeListener， 则需要在调用 setChecked 前，将mOnCheckChangeListener设置为 null
     * 然后调用 setChecked，然后再将它恢复成原来的 checkedListener
     *
     * @param checked 需要设置 checked 状态
     */
    @Override
    public void setChecked(boolean checked) {
        // 1、首先反射修改 CompoundButton 中的 mOnCheckChangeListener 为 null
        setListenerReflect(null);
        // 2、其次调用 CompoundButton.setChecked 设置 checked 状态
        super.setChecked(checked);
        // 3、最后反射设置 CompoundButton 中的 mOnCheckChangeListener
        setListenerReflect(checkedListener);
    }

    // 缓存旧的 OnCheckChangeListener
    private OnCheckedChangeListener checkedListener;

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        // setChecked restores whatever is recorded below. Anything that sets the listener without
        // this method would be dropped on the next setChecked.
        super.setOnCheckedChangeListener(listener);
        // 用最新的 OnCheckChangeListener 覆盖旧的（如果有的话）
        checkedListener = listener;
    }

    /**
     * 重写 toggle()
     * <p>
     * toggle() 直接调用 super.setChecked()，不经过本类的 setChecked()，
     * 所以用户点击切换时仍会通知 OnCheckedChangeListener。
     */
    @Override
    public void toggle() {
        super.setChecked(!isChecked());
    }
}
