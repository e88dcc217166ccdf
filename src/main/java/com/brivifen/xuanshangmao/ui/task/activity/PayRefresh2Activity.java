/*
 * Lets the user pick a refresh package, choose a pay method and buy that many refreshes. onCreate
 * starts loadPackages, which fetches the package list; on failure it closes the screen, and
 * otherwise it fills priceList and calls renderPriceItems. Tapping a rendered row stores its
 * package in selectedPackage, updates the pay total and marks only that row selected, and the
 * first row is tapped automatically. submitPayment needs both a package and a pay method, sends
 * the order, and on success posts a bus event and shows a success screen. Back presses ask for
 * confirmation, and views come from a lazily built cache.
 */
package com.brivifen.xuanshangmao.ui.task.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivifen.xuanshangmao.AppIds;
import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.api.ApiClient;
import com.brivifen.xuanshangmao.api.BaseRequestObserver;
import com.brivifen.xuanshangmao.application.PayManagerKt;
import com.brivifen.xuanshangmao.model.ConfigWrap;
import com.brivifen.xuanshangmao.model.EmptyModelThree;
import com.brivifen.xuanshangmao.model.PayInfo;
import com.brivifen.xuanshangmao.model.RefreshPackage;
import com.brivifen.xuanshangmao.model.ValueCallback;
import com.brivifen.xuanshangmao.ui.BaseActivity;
import com.brivifen.xuanshangmao.ui.user.activity.Success2Activity;
import com.brivifen.xuanshangmao.util.DateFormatUtilsKt;
import com.brivifen.xuanshangmao.util.ViewUtilsKt;
import com.brivifen.xuanshangmao.widget.PayMethodLayout;
import com.brivifen.xuanshangmao.widget.dialog.CommonDialog;
import com.brivifen.xuanshangmao.widget.toast.ToastUtil;
import com.hwangjr.rxbus.RxBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("SetTextI18n")
public final class PayRefresh2Activity extends BaseActivity implements View.OnClickListener {
    /**
     * Packages from the last successful fetch, in server order; each load clears the list before
     * adding, so results never accumulate across loads.
     */
    private final List<RefreshPackage> priceList = new ArrayList();
    /**
     * Null until a row is tapped or auto-tapped; submitPayment sends nothing while it is null.
     */
    private RefreshPackage selectedPackage;
    private HashMap viewCache;

    /**
     * The loading indicator goes up before the request and is dropped in the callback on both
     * outcomes.
     */
    private final void loadPackages() {
        showLoading();
        ApiClient.instance.getRefreshPrice().subscribe(new BaseRequestObserver<ConfigWrap>(this) {
            @Override
            public void onResult(final int code, String msg, ConfigWrap value) {
                dismissLoading();
                // A nonzero code or a missing body shows the server message and closes the screen,
                // because nothing can be bought without packages.
                if (code != 0 || value == null) {
                    ToastUtil.INSTANCE.show(msg);
                    finish();
                } else {
                    priceList.clear();
                    priceList.addAll(value.getRefreshPackages());
                    renderPriceItems();
                }
            }
        });
    }

    /**
     * Rebuilds the container from priceList, discarding old rows and their listeners.
     */
    private final void renderPriceItems() {
        ((LinearLayout) findView(AppIds.ViewIds.pay_refresh_price_container)).removeAllViews();

        for (final RefreshPackage refreshPackage : priceList) {
            // Inflated with the container as parent for layout params but not attached, then added
            // explicitly on the next line.
            View item = LayoutInflater.from(this).inflate(R.layout.refresh_price_item, (LinearLayout) findView(AppIds.ViewIds.pay_refresh_price_container), false);
            ((LinearLayout) findView(AppIds.ViewIds.pay_refresh_price_container)).addView(item);

            TextView tv_refresh_price_count = (TextView) item.findViewById(AppIds.ViewIds.tv_refresh_price_count);
            tv_refresh_price_count.setText(refreshPackage.getTime() + "次");

            TextView tv_refresh_price_unit_price = (TextView) item.findViewById(AppIds.ViewIds.tv_refresh_price_unit_price);
            // The per-use price is discount money divided by count; e.g. 10 refreshes for 20 shows
            // 2 per use, after parseMoney.
            tv_refresh_price_unit_price.setText(DateFormatUtilsKt.parseMoney(refreshPackage.getDiscountMoney() / refreshPackage.getTime()) + "元/次");

            TextView tv_refresh_price_origin_price = (TextView) item.findViewById(AppIds.ViewIds.tv_refresh_price_origin_price);
            // The original price is shown only when it exceeds the discounted price.
            ViewUtilsKt.setVisible(tv_refresh_price_origin_price, refreshPackage.getOriginalMoney() > refreshPackage.getDiscountMoney());

            TextView tv_refresh_price_origin_price2 = (TextView) item.findViewById(AppIds.ViewIds.tv_refresh_price_origin_price);
            TextPaint paint = tv_refresh_price_origin_price2.getPaint();
            // Flag value 16 is Paint's strike-through flag; setFlags replaces all flags, so
            // anti-aliasing has to be turned back on afterwards.
            paint.setFlags(16);

            TextView tv_refresh_price_origin_price3 = (TextView) item.findViewById(AppIds.ViewIds.tv_refresh_price_origin_price);
            TextPaint paint2 = tv_refresh_price_origin_price3.getPaint();
            paint2.setAntiAlias(true);

            TextView tv_refresh_price_origin_price4 = (TextView) item.findViewById(AppIds.ViewIds.tv_refresh_price_origin_price);
            tv_refresh_price_origin_price4.setText("￥" + refreshPackage.getOriginalMoney());

            TextView tv_refresh_price_real_price = (TextView) item.findViewById(AppIds.ViewIds.tv_refresh_price_real_price);
            tv_refresh_price_real_price.setText("￥" + refreshPackage.getDiscountMoney());

            // Records this row's package, sets its discount money as the pay total, and walks all
            // rows so that only this one is selected.
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    selectedPackage = refreshPackage;
                    ((PayMethodLayout) findView(AppIds.ViewIds.pay_refresh_pay_method)).setPayTotal(selectedPackage.getDiscountMoney());

                    LinearLayout pay_refresh_price_container = (LinearLayout) findView(AppIds.ViewIds.pay_refresh_price_container);
                    int count = pay_refresh_price_container.getChildCount();
                    for (int i = 0; i < count; i++) {
                        LinearLayout pay_refresh_price_container2 = (LinearLayout) findView(AppIds.ViewIds.pay_refresh_price_container);
                        View child = pay_refresh_price_container2.getChildAt(i);
                        // Identity check against this row's view, so every other row is
                        // deselected.
                        child.setSelected(child == item);
                    }
                }
            });
            // indexOf compares with equals and runs after addView, so the first package's row is
            // already in the container when its click selects it and sets the pay total.
            if (priceList.indexOf(refreshPackage) == 0) {
                item.performClick();
            }
        }
    }

    private final void submitPayment() {
        // Checks the package first and the pay method second; each failure shows a toast and sends
        // nothing.
        if (selectedPackage == null) {
            ToastUtil.INSTANCE.show("请选择套餐");
        } else if (!((PayMethodLayout) findView(AppIds.ViewIds.pay_refresh_pay_method)).hasSelectedMethod()) {
            ToastUtil.INSTANCE.show("请选择支付方式");
        } else {
            showLoading();

            // Sends only the package's refresh count together with the balance flag and pay type;
            // the reply goes to PayManager.
            ApiClient.instance.buyTaskRefresh(selectedPackage.getTime(), ((PayMethodLayout) findView(AppIds.ViewIds.pay_refresh_pay_method)).isBalanceSelected(), ((PayMethodLayout) findView(AppIds.ViewIds.pay_refresh_pay_method)).getPayType()).subscribe(new BaseRequestObserver<PayInfo>(this) {
                @Override
                public void onResult(final int code, String msg, PayInfo payInfo) {
                    PayManagerKt.instance.pay(PayRefresh2Activity.this, code, msg, payInfo, new ValueCallback<Integer>() {
                        @Override
                        public final void onValue(Integer val) {
                            dismissLoading();
                            // A null value only drops the loading indicator; 0 is the success
                            // path.
                            if (val == null) {
                                return;
                            }
                            if (val.intValue() == 0) {
                                // Posts an EmptyModelThree on the shared RxBus for any registered
                                // subscribers, before the result is set.
                                RxBus.get().post(new EmptyModelThree());
                                setResult(RESULT_OK);
                                Success2Activity.Companion.start(PayRefresh2Activity.this, "支付成功", "购买刷新成功", "", "我的任务列表", new ValueCallback<Integer>() {
                                    @Override
                                    public final void onValue(Integer mode) {
                                        // Mode -1 opens ManageTaskActivity with CLEAR_TOP; finish
                                        // runs for every mode.
                                        if (mode != null && mode.intValue() == -1) {
                                            app.router.Router.Companion.with(PayRefresh2Activity.this).to(ManageTaskActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
                                        }
                                        PayRefresh2Activity.this.finish();
                                    }
                                });
                            }
                        }
                    });
                }
            });
        }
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
        if (view == null) {
            View findViewById = findViewById(i);
            viewCache.put(i, findViewById);
            return findViewById;
        }
        return view;
    }

    @Override
    public void onBackPressed() {
        // Asks for confirmation: button index 1 runs the normal back handling, and index 0 keeps
        // the screen open.
        CommonDialog.setMessage(new CommonDialog(this, null, 2, null), (CharSequence) "您的订单尚未支付，是否取消支付", false, 2, null).setButtons(new CharSequence[]{"继续支付", "稍后再付"}).setButtonClickListener(new CommonDialog.ButtonClickListener() {
            @Override
            public boolean shouldDismiss() {
                return CommonDialog.ButtonClickListener.DefaultImpls.shouldDismiss(this);
            }

            @Override
            public void onClick(Dialog dialog, int i) {
                if (i == 1) {
                    PayRefresh2Activity.super.onBackPressed();
                }
            }
        }).show();
    }

    @Override
    public void onClick(View v) {
        // Only the pay button triggers submitPayment, checked by identity against the cached view.
        if (v == (Button) findView(AppIds.ViewIds.btn_pay_refresh)) {
            submitPayment();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before loadPackages, whose callback renders into its container;
        // the list stays empty until the response arrives.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_refresh_2);
        loadPackages();
    }
}
