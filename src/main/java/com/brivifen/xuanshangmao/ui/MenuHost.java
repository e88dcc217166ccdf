/*
 * Describes a host that can add view, image or text menu entries, each taking a flag for whether
 * content is shown. Java default methods supply false for the flag. DefaultImpls offers static
 * helpers that take the host, a bitmask and an extra object: bit value 2 of the mask selects the
 * default false, and a non-null extra object makes every helper throw
 * UnsupportedOperationException.
 */
package com.brivifen.xuanshangmao.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public interface MenuHost
{
    View addViewMenu(int layoutId, boolean showContent);

    ImageView addImageMenu(int iconId, boolean showContent);

    TextView addTextMenu(CharSequence title, boolean showContent);

    // showContent defaults to false, as in DefaultImpls below.
    default View addViewMenu(int layoutId) { return addViewMenu(layoutId, false); }

    default ImageView addImageMenu(int iconId) { return addImageMenu(iconId, false); }

    default TextView addTextMenu(CharSequence title) { return addTextMenu(title, false); }

    public static final class DefaultImpls
    {
        public static View addViewMenu(MenuHost host, int layoutId, boolean showContent, int mask, Object handler)
        {
            if (handler != null)
            {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: addViewMenu");
            }
            else
            {
                // Bit value 2 marks showContent as omitted; e.g. mask 2 turns a passed true into
                // false, while mask 0 or mask 1 keeps the caller's value, since only that bit is
                // tested.
                if ((mask & 2) != 0)
                {
                    showContent = false;
                }
                return host.addViewMenu(layoutId, showContent);
            }
        }

        public static ImageView addImageMenu(MenuHost host, int iconId, boolean showContent, int mask, Object handler)
        {
            if (handler != null)
            {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: addImageMenu");
            }
            else
            {
                if ((mask & 2) != 0)
                {
                    showContent = false;
                }
                return host.addImageMenu(iconId, showContent);
            }
        }

        /**
         * Forwards its arguments unchanged to the addImageMenu helper above.
         */
        public static ImageView addImageMenu$default(MenuHost host, int iconId, boolean showContent, int mask, Object handler) { return addImageMenu(host, iconId, showContent, mask, handler); }

        /**
         * Forwards to the addViewMenu helper, so the int it takes is a layout id and the result is
         * the added view.
         */
        public static View addTitleMenu$default(MenuHost host, int layoutId, boolean showContent, int mask, Object handler) { return addViewMenu(host, layoutId, showContent, mask, handler); }

        public static TextView addTextMenu(MenuHost host, CharSequence title, boolean showContent, int mask, Object handler)
        {
            // Same contract as the other two helpers: a non-null extra object throws before the
            // host is touched.
            if (handler != null)
            {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: addTextMenu");
            }
            else
            {
                if ((mask & 2) != 0)
                {
                    showContent = false;
                }

                return host.addTextMenu(title, showContent);
            }
        }
    }
}
