/*
 * Binds one appeal-record row. The record's customer type picks the avatar, the name and whether a
 * role badge shows. The time, a status-plus-explanation line and an image gallery are then filled
 * the same way for every type. bindView reads everything through getData(), so data must be bound
 * before it runs.
 */
package com.brivifen.xuanshangmao.ui.task.check;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivifen.xuanshangmao.AppIds;
import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.model.TaskOrderComplain;
import com.brivifen.xuanshangmao.util.DateFormatUtilsKt;
import com.brivifen.xuanshangmao.util.ImageLoaderKt;
import com.brivifen.xuanshangmao.util.StringUtilsKt;
import com.brivifen.xuanshangmao.util.ViewUtilsKt;
import com.brivifen.xuanshangmao.widget.GalleryView;
import com.brivifen.xuanshangmao.widget.shape.ShapeTextView;

import ui.adapter.BaseViewHolder;
import ui.adapter.ViewType;

import java.util.List;

@ViewType(R.layout.view_holder_recheck_record)
@SuppressLint("SetTextI18n")
public final class AppealRecordViewHolder extends BaseViewHolder<TaskOrderComplain> {

    /**
     * Avatar used for customer-service records (type 3) in place of a customer's own avatar.
     */
    private final String imageUrl = "http://img.media.example/20181535251988.png";
    /**
     * Kept from the constructor so bindView can look up child views.
     */
    private final View itemView;

    public AppealRecordViewHolder(View item) {
        super(item);
        this.itemView = item;
    }

    @Override
    public void bindView() {
        int cusType = getData().getCusType();
        // types 1 and 2 are the taker and the publisher, 3 is customer service
        if (1 <= cusType && 2 >= cusType) {
            // For types 1 and 2 the customer's avatar and nickname fill the row and the role badge
            // is made visible. Type 1 labels it as the taker, and type 2 as the publisher.
            ImageLoaderKt.loadImage((ImageView) this.itemView.findViewById(AppIds.ViewIds.iv_appeal_record_avatar), getData().getCustomer().getAvatar(), true);
            TextView textView = (TextView) this.itemView.findViewById(AppIds.ViewIds.tv_appeal_record_username);
            textView.setText(getData().getCustomer().getNickname());
            ViewUtilsKt.setVisible((ShapeTextView) this.itemView.findViewById(AppIds.ViewIds.tv_appeal_record_role), true);
            ShapeTextView shapeTextView = (ShapeTextView) this.itemView.findViewById(AppIds.ViewIds.tv_appeal_record_role);
            shapeTextView.setText(getData().getCusType() == 1 ? "接单人" : "发布人");
        } else if (getData().getCusType() == 3) {
            // Type 3 shows the fixed avatar and a fixed customer-service name and hides the role
            // badge. Any other type skips both branches and leaves these three views as they are.
            ImageLoaderKt.loadImage((ImageView) this.itemView.findViewById(AppIds.ViewIds.iv_appeal_record_avatar), this.imageUrl, true);
            TextView textView2 = (TextView) this.itemView.findViewById(AppIds.ViewIds.tv_appeal_record_username);
            textView2.setText("小鹿客服");
            ViewUtilsKt.setVisible((ShapeTextView) this.itemView.findViewById(AppIds.ViewIds.tv_appeal_record_role), false);
        }
        TextView textView3 = (TextView) this.itemView.findViewById(AppIds.ViewIds.tv_appeal_record_time);
        // The creation time is boxed to Long and formatted as year-month-day hour-minute.
        textView3.setText(DateFormatUtilsKt.formatYmdHm(Long.valueOf(getData().getCreateTime())));
        TextView textView4 = (TextView) this.itemView.findViewById(AppIds.ViewIds.tv_appeal_record_content);
        // Content is the status name, a full-width colon, then the explanation. An empty
        // explanation shows "无" ("none") instead, so status "X" with "" reads "X：无".
        textView4.setText(getData().getStatusName() + "：" + (getData().getExplaination().length() > 0 ? getData().getExplaination() : "无"));
        // Image URLs arrive as one comma-separated string. The gallery is hidden when the split
        // list is empty, but the list is set and refreshed in either case.
        List<String> splitComma = StringUtilsKt.splitComma(getData().getImgs());
        ViewUtilsKt.setVisible((GalleryView) this.itemView.findViewById(AppIds.ViewIds.gv_appeal_record_images), !splitComma.isEmpty());
        ((GalleryView) this.itemView.findViewById(AppIds.ViewIds.gv_appeal_record_images)).setImageList(splitComma);
        ((GalleryView) this.itemView.findViewById(AppIds.ViewIds.gv_appeal_record_images)).refresh();
    }
}
