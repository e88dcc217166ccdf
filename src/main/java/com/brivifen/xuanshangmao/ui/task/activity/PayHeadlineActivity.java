/*
 * Shows a checkout for buying a number of hours of promotion for one task, and submits that order.
 * onCreate reads the task and hour count from the intent, reads the hourly price from the global
 * config, derives a discounted member price, and calls refreshPriceDisplay. refreshPriceDisplay
 * picks the price by company verification and passes the total to the pay-method widget. The pay
 * button runs submitPayment, which sends the order and hands the server reply to the shared
 * payment manager, whose callback drives the success screen. Back presses ask for confirmation
 * before leaving, and views are looked up through a lazily built cache.
 */
package com.brivifen.xuanshangmao.ui.task.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivifen.xuanshangmao.AppIds;
import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.api.ApiClient;
import com.brivifen.xuanshangmao.api.BaseRequestObserver;
import com.brivifen.xuanshangmao.application.PayManagerKt;
import com.brivifen.xuanshangmao.application.UserSession;
import com.brivifen.xuanshangmao.model.Config;
import com.brivifen.xuanshangmao.model.ConfigManager;
import com.brivifen.xuanshangmao.model.PayInfo;
import com.brivifen.xuanshangmao.model.Task;
import com.brivifen.xuanshangmao.model.ValueCallback;
import com.brivifen.xuanshangmao.ui.BaseActivity;
import com.brivifen.xuanshangmao.ui.user.activity.Success2Activity;
import com.brivifen.xuanshangmao.util.DateFormatUtilsKt;
import com.brivifen.xuanshangmao.util.ImageLoaderKt;
import com.brivifen.xuanshangmao.util.StringUtilsKt;
import com.brivifen.xuanshangmao.widget.PayMethodLayout;
import com.brivifen.xuanshangmao.widget.dialog.CommonDialog;
import com.brivifen.xuanshangmao.widget.toast.ToastUtil;

import java.util.HashMap;

@SuppressLint("SetTextI18n")
public final class PayHeadlineActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Hour count from the intent's "hour" extra; it stays 0 when the extra is absent, which makes
     * the total 0.
     */
    private int hours;
    /**
     * Hourly price from config; memberUnitPrice is that price after the config discount rate and
     * is used only for company-verified users.
     */
    private double unitPrice;
    private double memberUnitPrice;
    /**
     * Set only by refreshPriceDisplay, as hours times the chosen price.
     */
    private double totalPrice;
    private Task task;
    /**
     * Maps view ids to views for findView; created on the first lookup.
     */
    private HashMap viewCache;

    /**
     * Recomputes the total from the current hours and price and refreshes the labels; it needs
     * task, hours and both prices set first, as onCreate does. E.g. 3 hours at a price of 12.5
     * gives totalPrice 37.5, which becomes the pay total.
     */
    private final void refreshPriceDisplay() {
        double price;
        // Company-verified users pay the member price; everyone else pays the plain unit price.
        if (UserSession.instance.isCompanyVerified()) {
            price = memberUnitPrice;
        } else {
            price = unitPrice;
        }
        totalPrice = hours * price;

        TextView tv_home_task_keyword = (TextView) findView(AppIds.ViewIds.tv_home_task_keyword);
        Task task = this.task;
        tv_home_task_keyword.setText(task.getKeyword());

        // Builds one line with the hour count and the unit price in red, through nested append
        // calls applied inside-out.
        TextView tv_pay_headline_money = (TextView) findView(AppIds.ViewIds.tv_pay_headline_money);
        tv_pay_headline_money.setText(StringUtilsKt.append(StringUtilsKt.appendColored(StringUtilsKt.append(StringUtilsKt.appendColored("上线时间：", "" + hours + "小时", ContextCompat.getColor(this, R.color.red_FD6620)), "    单价："), "￥" + price, ContextCompat.getColor(this, R.color.red_FD6620)), " / 小时"));

        ((PayMethodLayout) findView(AppIds.ViewIds.pay_headline_pay_method)).setPayTotal(totalPrice);
    }

    /**
     * Nothing is sent until a pay method is picked. showLoading here is paired with
     * dismissLoading in the payment callback.
     */
    private final void submitPayment() {
        // Returns before showLoading when no method is picked, so no loading indicator is left
        // hanging.
        if (!((PayMethodLayout) findView(AppIds.ViewIds.pay_headline_pay_method)).hasSelectedMethod()) {
            ToastUtil.INSTANCE.show("请选择支付方式");
            return;
        }
        showLoading();

        boolean isBalance = ((PayMethodLayout) findView(AppIds.ViewIds.pay_headline_pay_method)).isBalanceSelected();
        Integer payType = ((PayMethodLayout) findView(AppIds.ViewIds.pay_headline_pay_method)).getPayType();

        // Sends the task id, hours, balance flag and pay type; the reply's code, message and
        // PayInfo all go to PayManager, which decides how to complete or report the payment.
        ApiClient.instance.buyTaskAd(task.getId(), hours, isBalance, payType).subscribe(new BaseRequestObserver<PayInfo>(this) {
            @Override
            public void onResult(final int code, String msg, PayInfo payInfo) {
                PayManagerKt.instance.pay(PayHeadlineActivity.this, code, msg, payInfo, new ValueCallback<Integer>() {
                    @Override
                    public final void onValue(Integer val) {
                        dismissLoading();
                        // A null value only drops the loading indicator; 0 leads to the success
                        // path, and any other value ends here as well.
                        if (val == null) {
                            return;
                        }
                        if (val.intValue() == 0) {
                            // RESULT_OK is set before the success screen opens, so the caller
                            // receives it once this activity finishes.
                            setResult(RESULT_OK);
                            Success2Activity.Companion.start(PayHeadlineActivity.this, "支付成功", "任务上推荐成功", "", "查看任务详情", new ValueCallback<Integer>() {
                                @Override
                                public final void onValue(Integer mode) {
                                    // Mode -1 opens BusinessTaskActivity for this task with
                                    // CLEAR_TOP, which closes activities stacked above an existing
                                    // instance; this screen then finishes for every mode.
                                    if (mode != null && mode.intValue() == -1) {
                                        app.router.Router.Companion.with(PayHeadlineActivity.this).to(BusinessTaskActivity.class)
                                                .putExtra("id", Long.valueOf(task.getId())).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
                                    }
                                    finish();
                                }
                            });
                        }
                    }
                });
            }
        });
    }

    /**
     * Creates the cache on first use, then returns the stored view or looks the id up once and
     * stores the result.
     */
    @Override
    public View findView(int i) {
        HashMap hashMap = viewCache;
        if (hashMap == null) {
            hashMap = new HashMap();
            viewCache = hashMap;
        }
        View view = (View) hashMap.get(i);
        // A null entry counts as a miss, so an id with no view calls findViewById each time.
        if (view == null) {
            View findViewById = findViewById(i);
            viewCache.put(i, findViewById);
            return findViewById;
        }
        return view;
    }

    @Override
    public void onBackPressed() {
        // Asks for confirmation: button index 1, the second button, runs the normal back handling,
        // and index 0 leaves the screen open.
        CommonDialog.setMessage(new CommonDialog(this, null, 2, null), (CharSequence) "您的订单尚未支付，是否取消支付", false, 2, null).setButtons(new CharSequence[]{"继续支付", "稍后再付"}).setButtonClickListener(new CommonDialog.ButtonClickListener() {
            @Override
            public boolean shouldDismiss() {
                return CommonDialog.ButtonClickListener.DefaultImpls.shouldDismiss(this);
            }

            @Override
            public void onClick(Dialog dialog, int i) {
                if (i == 1) {
                    PayHeadlineActivity.super.onBackPressed();
                }
            }
        }).show();
    }

    @Override
    public void onClick(View v) {
        // Compares identity with the cached pay button; every other click is ignored.
        if (v == (TextView) findView(AppIds.ViewIds.btn_pay_headline)) {
            submitPayment();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_headline);

        // A full Task passed as the serializable "task" extra takes priority over the bare id.
        Task serializableExtra = (Task) getIntent().getSerializableExtra("task");
        if (serializableExtra == null) {
            // Only the id is known here; everything else keeps its default
            serializableExtra = new Task(getIntent().getLongExtra("id", -1L), null, null, 0.0, 0.0, 0.0, 0, 0L, 0L, 0L, 0, 0L, 0, 0L, null, 0, 0, 0,
                    0, 0L, null, null, 0, null, 0, null, 0, 0, null, null, 0, null, null, null, 0, 0, 0, 0, 0, null, 0,
                    0, 0, 0, -2, 4095, null);
        }

        task = serializableExtra;
        // Falls back to the field's current value, which is 0 on a fresh instance.
        hours = getIntent().getIntExtra("hour", hours);

        ImageView iv_pay_headline_image = (ImageView) findView(AppIds.ViewIds.iv_pay_headline_image);
        ImageLoaderKt.loadImage(iv_pay_headline_image, task.getImg(), true);

        TextView tv_pay_headline_name = (TextView) findView(AppIds.ViewIds.tv_pay_headline_name);
        tv_pay_headline_name.setText(task.getName());

        // Both prices must be set before refreshPriceDisplay runs; memberUnitPrice takes the
        // config rate as a percentage off unitPrice and then goes through parseMoney.
        Config config = ConfigManager.INSTANCE.getConfig();
        unitPrice = config.getTopMoney();
        memberUnitPrice = DateFormatUtilsKt.parseMoney(Double.valueOf(unitPrice * (1 - config.getBuyTopDiscountRate() / 100)));
        refreshPriceDisplay();
    }
}
