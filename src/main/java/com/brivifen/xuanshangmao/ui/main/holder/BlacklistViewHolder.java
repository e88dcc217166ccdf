/*
 * Fills one blacklist row from a BlackUser with a masked phone number, when the restriction ends,
 * the cause text and a readable list of penalties. The penalties arrive as a single string of
 * codes. bindView maps each known code to a Chinese label and joins the labels with "、".
 */
package com.brivifen.xuanshangmao.ui.main.holder;

import android.view.View;
import android.widget.TextView;

import ui.adapter.BaseViewHolder;
import ui.adapter.ViewType;

import com.brivifen.xuanshangmao.AppIds;
import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.model.BlackUser;
import com.brivifen.xuanshangmao.util.DateFormatUtilsKt;
import com.brivifen.xuanshangmao.util.StringUtilsKt;

import java.util.List;

@ViewType(R.layout.view_holder_black)
public final class BlacklistViewHolder extends BaseViewHolder<BlackUser> {
    private final View item;

    public BlacklistViewHolder(View item) {
        super(item);
        this.item = item;
    }

    @Override
    public void bindView() {
        TextView textView = (TextView) item.findViewById(AppIds.ViewIds.tv_black_phone);
        textView.setText(StringUtilsKt.maskPhone((CharSequence) getData().getPhone()));
        TextView textView2 = (TextView) item.findViewById(AppIds.ViewIds.tv_black_resume_time);
        // A regainType of 1 means the ban is permanent, so the label reads "永不恢复". Any other value
        // shows regainTime formatted as a date after the "恢复时间：" prefix.
        textView2.setText(getData().getRegainType() == 1 ? "永不恢复" : "恢复时间：" + DateFormatUtilsKt.formatYmd(Long.valueOf(getData().getRegainTime())));
        TextView textView3 = (TextView) item.findViewById(AppIds.ViewIds.tv_black_cause);
        textView3.setText(getData().getCauseText());
        List<String> splitComma = StringUtilsKt.splitComma((CharSequence) getData().getPunishWay());
        StringBuilder sb = new StringBuilder();
        // Example: the tokens ["withdraw", "logon"] build "禁止提现、禁止登录、" before the trailing mark is
        // cut. An unrecognised token adds nothing to the builder.
        for (String str2 : splitComma) {
            String str;
            switch (str2) {
                case "withdraw":
                    str = "禁止提现";
                    break;
                case "get":
                    str = "禁止做悬赏";
                    break;
                case "issue":
                    str = "禁止发布任务";
                    break;
                case "logon":
                    str = "禁止登录";
                    break;
                case "message":
                    str = "禁止发消息";
                    break;
                default:
                    // unknown punish types are not shown
                    continue;
            }
            sb.append(str);
            sb.append("、");
        }
        // drop the trailing separator
        if (sb.length() > 0) {
            // The separator "、" is a single char, so removing one char leaves the last label
            // intact. If no code was recognised, the builder stays empty and the row shows blank
            // text.
            sb.deleteCharAt(sb.length() - 1);
        }
        TextView textView4 = (TextView) item.findViewById(AppIds.ViewIds.tv_black_punish);
        textView4.setText(sb.toString());
    }
}
