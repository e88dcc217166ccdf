/*
 * Lets the user buy a VIP membership in a chosen quantity and pay for it. Each onResume loads the
 * unit price from the server and writes it to the price text view. The price view's text watcher
 * and the counter listener both recompute the pay total as price times count, so the total follows
 * both a new price and a new count. Submitting sends the order through the pay manager. The
 * balance branch of its callback reloads the user, opens the success screen and closes this one.
 */
package com.brivifen.xuanshangmao.ui.user.activity;

import io.reactivex.Observer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import app.router.Router;

import com.brivifen.xuanshangmao.AppIds;
import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.api.ApiClient;
import com.brivifen.xuanshangmao.api.BaseRequestObserver;
import com.brivifen.xuanshangmao.application.PayManagerKt;
import com.brivifen.xuanshangmao.application.UserSession;
import com.brivifen.xuanshangmao.model.ConfigWrap;
import com.brivifen.xuanshangmao.model.PayInfo;
import com.brivifen.xuanshangmao.model.ValueCallback;
import com.brivifen.xuanshangmao.ui.BaseActivity;
import com.brivifen.xuanshangmao.util.DateFormatUtilsKt;
import com.brivifen.xuanshangmao.widget.CounterView;
import com.brivifen.xuanshangmao.widget.PayMethodLayout;
import com.brivifen.xuanshangmao.widget.toast.ToastUtil;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

@SuppressLint("SetTextI18n")
public final class BuyVipActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Lazily created map from view id to view, filled by findView so each id is looked up with
     * findViewById at most once while the result is non-null.
     */
    private HashMap _$_findViewCache;

    /**
     * Starts at 0.0, so totals computed before the first successful load are zero.
     */
    private double price;//价格，加载后需要设置一次
    /**
     * Kept in step with the counter, whose range is set to 1..99 in onCreate, and used for both
     * the displayed total and the order request.
     */
    private int count = 1;//数量

    /**
     * Stores the new count, then pushes price * count to the pay view, e.g. price 19.9 and count 3
     * give a total of 59.7.
     */
    private final CounterView.OnCountChangeListener counterListener = new CounterView.OnCountChangeListener() {
        @Override
        public void onCountChanged(int count) {
            BuyVipActivity.this.count = count;

            PayMethodLayout payView = (PayMethodLayout) findView(AppIds.ViewIds.buy_vip_pay_method);
            payView.setPayTotal(price * count);
        }
    };

    private final TextWatcher priceWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Setting the price text triggers this with the unchanged count, so the total is
            // recomputed with the newly loaded price.
            counterListener.onCountChanged(count);
        }
    };

    /**
     * Runs on every onResume. showLoading here is paired with dismissLoading in the
     * callback. Without a price the screen cannot work, so a failed load closes it.
     */
    private final void loadPrice() {
        showLoading();
        ApiClient.instance.getBasicInfo().subscribe((Observer) new BaseRequestObserver<ConfigWrap>(this) {
            @Override
            public void onResult(int status, String msg, ConfigWrap result) {
                dismissLoading();
                if (status == 0 && result != null) {
                    // The price field is assigned before setText so the watcher, firing on the
                    // text change, multiplies by the new price rather than the old one.
                    price = result.getBasic().getVipPrice();

                    TextView tvPrice = (TextView) findView(AppIds.ViewIds.tv_buy_vip_price);
                    tvPrice.setText(DateFormatUtilsKt.formatPrice(price));
                } else {
                    ToastUtil.INSTANCE.show(msg);
                    finish();
                }
            }
        });
    }

    private final void submitOrder() {
        PayMethodLayout payView = (PayMethodLayout) findView(AppIds.ViewIds.buy_vip_pay_method);
        // Without a selected pay method, no loading indicator is shown and no request is sent.
        if (!payView.hasSelectedMethod()) {
            ToastUtil.INSTANCE.show("请选择支付方式");
            return;
        }

        showLoading();

        // The amount is recomputed here as count * price rather than read back from the pay view;
        // the balance flag and pay type come from the pay view's current selection.
        ApiClient.instance.buyVip(count, count * price,
                payView.isBalanceSelected(), payView.getPayType()).subscribe(new BaseRequestObserver<PayInfo>(this) {
            @Override
            public void onResult(int status, String msg, PayInfo result) {
                // The pay manager receives the raw status, message and result, and reports back
                // through the callback; the loading indicator stays up until that callback runs.
                PayManagerKt.INSTANCE.pay(BuyVipActivity.this, status, msg, result, new ValueCallback<Integer>() {
                    @Override
                    public final void onValue(Integer payType) {
                        dismissLoading();
                        // A null pay type ends the flow with the screen left open.
                        if (payType == null) {
                            return;
                        }

                        // Only a pay type of 0 continues to the balance completion path; any other
                        // value just dismisses loading.
                        if (payType == 0) {
                            payWithBalance();
                        }
                    }
                });
            }
        });
    }

    private final void payWithBalance() {
        showLoading();
        // The user info is refreshed before leaving, and the screen moves on whatever the Boolean
        // result is.
        UserSession.INSTANCE.fetchUserInfo(BuyVipActivity.this, new ValueCallback<Boolean>() {
            @Override
            public final void onValue(Boolean flag) {
                dismissLoading();
                Router.INSTANCE.with(BuyVipActivity.this)
                        .to(SuccessActivity.class)
                        .param("type", 3)
                        .start();
                // RESULT_OK lets the activity that started this screen know the purchase finished.
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
    }

    @Override
    public View findView(int viewId) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View) this._$_findViewCache.get(viewId);
        if (view == null) {
            view = this.findViewById(viewId);
            this._$_findViewCache.put(viewId, view);
        }

        return view;
    }

    @Override
    public void onClick(View view) {
        TextView btn = (TextView) findView(AppIds.ViewIds.btn_buy_vip);
        // Only the buy button submits; clicks from other views are ignored.
        if (Intrinsics.areEqual(view, btn)) {
            submitOrder();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_vip);

        TextView tvPrice = (TextView) findView(AppIds.ViewIds.tv_buy_vip_price);
        tvPrice.addTextChangedListener(priceWatcher);

        CounterView counterView = (CounterView) findView(AppIds.ViewIds.buy_vip_counter_view);
        counterView.setRange(1, 99);
        counterView.setOnCountChangeListener(counterListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the price, e.g. after returning from another screen.
        this.loadPrice();
    }
}
