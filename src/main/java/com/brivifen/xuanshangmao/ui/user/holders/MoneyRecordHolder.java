/*
 * Renders one balance-change row: title, time, signed and colored amount, an optional
 * service-charge note, a status label and a divider. The status text and color come from two
 * helpers keyed on businessType and then withdrawStatus; only types 4 and 28 can produce a status,
 * and the label is hidden whenever its helper returns an empty string. The divider depends on the
 * row's position in the adapter's item list.
 */
package com.brivifen.xuanshangmao.ui.user.holders;

import android.annotation.SuppressLint;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import ui.adapter.BaseViewHolder;
import ui.adapter.ViewType;

import com.brivifen.xuanshangmao.AppIds.ViewIds;
import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.util.DateFormatUtilsKt;
import com.brivifen.xuanshangmao.util.ViewUtilsKt;
import com.brivifen.xuanshangmao.model.MoneyRecord;

@ViewType(
        layoutId = R.layout.view_holder_money_record
)
@SuppressLint("SetTextI18n")
public final class MoneyRecordHolder extends BaseViewHolder<MoneyRecord> {

    private final View itemView;

    public MoneyRecordHolder(View item) {
        super(item);
        this.itemView = item;
    }

    /**
     * Type 4 maps withdrawStatus 0, 1, 2 to under review, credited and review failed; type 28 uses
     * the same labels except 1 means returned to the publishing balance. Any other type or status
     * yields "".
     */
    private final String statusText() {
        String resourceName = "";
        int withdrawStatus;
        switch (getData().getBusinessType()) {
            case 4:
                withdrawStatus =  getData().getWithdrawStatus();
                switch (withdrawStatus) {
                    case 0:
                        resourceName = "审核中";
                        break;
                    case 1:
                        resourceName = "已到账";
                        break;
                    case 2:
                        resourceName = "审核失败";
                        break;
                }
                break;
            case 28:
                withdrawStatus =  getData().getWithdrawStatus();
                switch (withdrawStatus) {
                    case 0:
                        resourceName = "审核中";
                        break;
                    case 1:
                        resourceName = "已退回发布余额";
                        break;
                    case 2:
                        resourceName = "审核失败";
                        break;
                }
        }
        return resourceName;
    }

    /**
     * For types 4 and 28, status 0 gives the red resource and 1 the green one; status 2 falls out
     * of the inner switch to the grey fallback, as does every other type.
     */
    private final int statusColor() {
        switch (getData().getBusinessType()) {
            case 4:
            case 28:
                switch (getData().getWithdrawStatus()) {
                    case 0:
                        return ContextCompat.getColor(getContext(), R.color.red_FD6620);
                    case 1:
                        return ContextCompat.getColor(getContext(), R.color.green_67BA37);
                    default:
                        break;
                }
            default:
                break;
        }
        return ContextCompat.getColor(getContext(), R.color.grey_A1A1A1);
    }

    @Override
    public void bindView() {
        TextView tvMoneyRecordTitle = itemView.findViewById(ViewIds.tv_money_record_title);
        tvMoneyRecordTitle.setText((CharSequence)getData().getName());

        TextView tvMoneyRecordDate = itemView.findViewById(ViewIds.tv_money_record_date);
        tvMoneyRecordDate.setText((CharSequence)com.brivifen.xuanshangmao.util.DateFormatUtilsKt.formatYmdHm(getData().getCreateTime()));

        TextView tvMoneyRecordMoney = itemView.findViewById(ViewIds.tv_money_record_money);
        // Type 1 means money in: e.g. type 1 with money 5 shows "+" then formatPrice(5), and any
        // other type shows "-".
        tvMoneyRecordMoney.setText((CharSequence)(((CharSequence)(getData().getType() == 1 ? "+":"-")).toString() + DateFormatUtilsKt.formatPrice(getData().getMoney())));

        TextView tvMoneyRecordMoney2 = itemView.findViewById(ViewIds.tv_money_record_money);
        // The same type test picks the color: red resource for incoming, dark resource otherwise.
        tvMoneyRecordMoney2.setTextColor(ContextCompat.getColor(getContext(), getData().getType() == 1 ? R.color.red_FD6620 : R.color.black_404040));

        TextView tvMoneyRecordService = itemView.findViewById(ViewIds.tv_money_record_service);
        // The note shows only for business type 4 with a charge above zero; its text is still set
        // for every row.
        ViewUtilsKt.setVisible(tvMoneyRecordService, getData().getBusinessType() == 4 && getData().getServiceCharge() > (double)0);

        TextView tvMoneyRecordService2 = itemView.findViewById(ViewIds.tv_money_record_service);
        tvMoneyRecordService2.setText((CharSequence)("（包含手续费" + DateFormatUtilsKt.formatPrice(getData().getServiceCharge()) + "）"));

        TextView tvMoneyRecordStatus = itemView.findViewById(ViewIds.tv_money_record_status);
        // The label's text must be set before its visibility is decided, since that check reads
        // the text length back from the view.
        tvMoneyRecordStatus.setText((CharSequence)statusText());

        TextView tvMoneyRecordStatus2 = itemView.findViewById(ViewIds.tv_money_record_status);
        tvMoneyRecordStatus2.setTextColor(statusColor());

        TextView tvMoneyRecordStatus3 = itemView.findViewById(ViewIds.tv_money_record_status);
        // Empty text comes from statusText finding no matching type or status, e.g. type 28 with
        // status 3.
        ViewUtilsKt.setVisible(tvMoneyRecordStatus3, !(tvMoneyRecordStatus3.length() == 0));

        // the divider is hidden below the last item
        View view = itemView.findViewById(ViewIds.money_record_divider);
        // With 5 items, positions 0 to 3 show the divider and position 4 does not.
        ViewUtilsKt.setVisible(view, getItemPosition() < getAdapter().getItems().size() - 1);
    }
}
