/*
 * Dropdown menu popup that lists title-and-icon rows and reports taps by row index through a
 * DialogInterface.OnClickListener. The four-argument showAsDropDown override dims the host
 * activity's window to half alpha. The dismiss listener set in the constructor restores full
 * alpha. addItems appends rows to the popup_menu container; the item listener is read at click
 * time, so it can be set before or after items are added.
 */
package com.brivifen.xuanshangmao.widget.popup;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brivifen.xuanshangmao.AppIds;
import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.util.ActivityUtilsKt;
import com.brivifen.xuanshangmao.util.ViewUtilsKt;
import com.brivifen.xuanshangmao.widget.shape.ShapeLinearLayout;

import java.util.List;

public final class PopupMenu extends PopupWindow {
    
    /**
     * Read when a row is clicked, not captured when the rows are built.
     */
    private DialogInterface.OnClickListener itemListener;
    
    private final Activity activity;
    
    public PopupMenu(Activity activity) {
        super();
        this.activity = activity;
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(LayoutInflater.from(activity).inflate(R.layout.popup_menu, null));
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        setTouchable(true);
        // Every dismissal, whether from a row tap or an outside touch, goes through this listener
        // and undoes the dimming.
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ActivityUtilsKt.setWindowAlpha(PopupMenu.this.activity, 1.0F);
            }
        });
    }
    
    public final PopupMenu setItemListener(final DialogInterface.OnClickListener listener) {
        itemListener = listener;
        return this;
    }
    
    /**
     * Can be called more than once, and each call appends rows after any already present. Divider
     * visibility is decided per call, so the last row of each batch has no divider.
     */
    public final PopupMenu addItems(final List<MenuItem> items) {
        ShapeLinearLayout shapeMenu = (ShapeLinearLayout) getContentView().findViewById(AppIds.id.popup_menu);
        int count = items.size();
        for (int index = 0; index < count; index++) {
            View itemView = LayoutInflater.from(activity).inflate(R.layout.popup_menu_item, shapeMenu, false);
            TextView titleView = (TextView) itemView.findViewById(AppIds.id.tv_popup_item_title);
            // The icon resource goes on the title's left compound drawable; 0 for the other sides
            // means no drawable there.
            titleView.setText(items.get(index).getTitle());
            ((TextView) itemView.findViewById(AppIds.id.tv_popup_item_title))
                    .setCompoundDrawablesWithIntrinsicBounds(items.get(index).getIcon(), 0, 0, 0);
            // The divider is hidden under the last item
            ViewUtilsKt.setVisible(itemView.findViewById(AppIds.id.popup_item_divider), index < items.size() - 1);
            // Example: for three items, tapping the second dismisses the popup and calls
            // onClick(null, 1). The dialog argument passed here is always null.
            final int position = index;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                    DialogInterface.OnClickListener listener = itemListener;
                    if (listener != null) {
                        listener.onClick(null, position);
                    }
                }
            });
            shapeMenu.addView(itemView);
        }
        return this;
    }
    
    /**
     * Only this four-argument form dims the window, and the dismiss listener restores it.
     */
    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        ActivityUtilsKt.setWindowAlpha(activity, 0.5F);
    }
    
    /**
     * Value type for one menu row; equality and hashCode both use the title and the icon.
     */
    public static final class MenuItem {
        private final CharSequence title;
        private final int icon;
        
        public MenuItem(CharSequence title, int icon) {
            this.title = title;
            this.icon = icon;
        }
        
        public final CharSequence getTitle() {
            return title;
        }
        
        public final int getIcon() {
            return icon;
        }
        
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o instanceof MenuItem) {
                MenuItem other = (MenuItem) o;
                boolean sameTitle = title == null ? other.title == null : title.equals(other.title);
                return sameTitle && icon == other.icon;
            }
            return false;
        }
        
        @Override
        public int hashCode() {
            // Example: a null title with icon 5 gives 0 * 31 + 5 = 5.
            return (title != null ? title.hashCode() : 0) * 31 + icon;
        }
        
        @Override
        public String toString() {
            return "MenuItem(title=" + title + ", icon=" + icon + ")";
        }
    }
    
}
