/*
 * Lets the user buy a chosen number of task refreshes. On every resume it fetches the unit price
 * and minimum quantity, and the counter widget feeds the chosen quantity into count and the live
 * total. The pay button sends count with the chosen payment method, and PayManager turns the
 * server reply into an outcome code. Only code 0 counts as success, which posts an RxBus event,
 * sets RESULT_OK and opens the success screen. Going back asks for confirmation first, and views
 * are looked up through a per-id cache.
 */
package com.brivifen.xuanshangmao.ui.task.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.router.Router;
import com.brivifen.xuanshangmao.AppIds;
import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.api.ApiClient;
import com.brivifen.xuanshangmao.api.BaseRequestObserver;
import com.brivifen.xuanshangmao.application.PayManager;
import com.brivifen.xuanshangmao.model.ConfigWrap;
import com.brivifen.xuanshangmao.model.EmptyModelThree;
import com.brivifen.xuanshangmao.model.PayInfo;
import com.brivifen.xuanshangmao.model.ValueCallback;
import com.brivifen.xuanshangmao.ui.BaseActivity;
import com.brivifen.xuanshangmao.ui.user.activity.SuccessActivity;
import com.brivifen.xuanshangmao.util.DateFormatUtilsKt;
import com.brivifen.xuanshangmao.widget.CounterView;
import com.brivifen.xuanshangmao.widget.PayMethodLayout;
import com.brivifen.xuanshangmao.widget.dialog.CommonDialog;
import com.brivifen.xuanshangmao.widget.toast.ToastUtil;
import com.hwangjr.rxbus.RxBus;

import java.util.HashMap;

@SuppressLint("SetTextI18n")
public final class PayRefreshActivity extends BaseActivity implements View.OnClickListener {
  /**
   * Unit price from the server; it stays 0 until loadPayInfo succeeds, so any total computed
   * before then is 0.
   */
  private double price;
  /**
   * Quantity sent by submitPayment; only the counter listener changes it, so it stays 1 until the
   * counter reports a change.
   */
  private int count = 1;

  /**
   * Keeps count and the shown total in step with the counter; for example price 2.5 and value 4
   * show a total of 10.0.
   */
  private final CounterView.OnCountChangeListener counterListener = new CounterView.OnCountChangeListener() {
    @Override
    public void onCountChanged(int value) {
      PayRefreshActivity.this.count = value;
      ((PayMethodLayout) PayRefreshActivity.this.findView(AppIds.ViewIds.pay_refresh_pay_method)).setPayTotal(price * ((double) value));
    }
  };

  private final void loadPayInfo() {
    showLoading();
    ApiClient.INSTANCE.getBasicInfo().subscribe(new BaseRequestObserver<ConfigWrap>(this) {
      @Override
      public void onResult(int code, String message, ConfigWrap configWrap) {
        PayRefreshActivity.this.dismissLoading();
        // A non-zero code or a missing body shows the server message and closes the screen, since
        // there is no price to charge.
        if (code != 0 || configWrap == null) {
          ToastUtil.INSTANCE.show(message);
          PayRefreshActivity.this.finish();
          return;
        }
        // The server minimum replaces the lower bound of 1 set in onCreate; the upper bound stays
        // 99.
        price = configWrap.getBasic().getRefreshPrice();
        ((CounterView) PayRefreshActivity.this.findView(AppIds.ViewIds.pay_refresh_counter_view)).setRange(configWrap.getBasic().getMinCount(), 99);
        TextView textView = (TextView) PayRefreshActivity.this.findView(AppIds.ViewIds.tv_pay_refresh_price);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("¥ ");
        stringBuilder.append(DateFormatUtilsKt.formatPrice(price));
                textView.setText((CharSequence)stringBuilder.toString());
        TextView textView2 = (TextView) PayRefreshActivity.this.findView(AppIds.ViewIds.tv_pay_refresh_min_count);
        StringBuilder stringBuilder2 = new StringBuilder();
        stringBuilder2.append("购买刷新最低");
        stringBuilder2.append(configWrap.getBasic().getMinCount());
        stringBuilder2.append("个起");
                textView2.setText((CharSequence)stringBuilder2.toString());
      }
    });
  }

  private final void submitPayment() {
    // Nothing is sent until a payment method is picked in the method layout.
    if (!((PayMethodLayout) this.findView(AppIds.ViewIds.pay_refresh_pay_method)).hasSelectedMethod()) {
      ToastUtil.INSTANCE.show("请选择支付方式");
      return;
    }
    this.showLoading();
    ApiClient.INSTANCE.buyTaskRefresh(this.count, ((PayMethodLayout) this.findView(AppIds.ViewIds.pay_refresh_pay_method)).isBalanceSelected(), ((PayMethodLayout) this.findView(AppIds.ViewIds.pay_refresh_pay_method)).getPayType()).subscribe(new BaseRequestObserver<PayInfo>(this) {
      @Override
      public void onResult(int code, String message, PayInfo result) {
        // Loading stays visible until PayManager reports an outcome, which is why the dismiss sits
        // in this callback rather than in onResult.
        PayManager.INSTANCE.pay(PayRefreshActivity.this, code, message, result, new ValueCallback<Integer>() {
          @Override
          public final void onValue(Integer code) {
            PayRefreshActivity.this.dismissLoading();
            // A null outcome ends here with nothing else done, and any non-zero code also leaves
            // the user on this screen.
            if (code == null) {
              return;
            }
            if (code == 0) {
              RxBus.get().post(new EmptyModelThree());
              PayRefreshActivity.this.setResult(RESULT_OK);
              Router.Companion.with(PayRefreshActivity.this).to(SuccessActivity.class).put("type", Integer.valueOf(6)).go();
              // Finishing after starting the success screen removes this screen from the back
              // stack, so back from there does not return here.
              PayRefreshActivity.this.finish();
            }

          }
        });
      }
    });
  }

  @Override
  public void onBackPressed() {
    // The title is set with the dialog's default for its second option
    CommonDialog.setTitle$default(new CommonDialog((Context) this, null, 2, null), (CharSequence) "您的订单尚未支付，是否取消支付", false, 2, null).setButtons(new CharSequence[]{(CharSequence) "继续支付", (CharSequence) "稍后再付"}).setButtonListener((CommonDialog.ButtonClickListener) (new CommonDialog.ButtonClickListener() {
      @Override
      public boolean shouldDismiss() {
        return CommonDialog.ButtonClickListener.DefaultImpls.shouldDismiss((CommonDialog.ButtonClickListener) this);
      }

      // Index 0 is the continue label and does nothing here, so the user stays on the screen.
      @Override
      public void onClick(Dialog dialog, int which) {
        // The second button leaves the screen without paying
        if (which == 1) {
          // Calls the superclass handler directly, because this class's own onBackPressed would
          // open the dialog again.
          PayRefreshActivity.super.onBackPressed();
        }

      }
    })).show();
  }

  @Override
  public View findView(int id) {
    // The cache map is built on first use.
    if (this.viewCache == null) {
      this.viewCache = new HashMap();
    }

    View view = (View) this.viewCache.get(Integer.valueOf(id));
    // A null lookup is stored too, but it reads back as a miss, so a missing id is searched again
    // on the next call.
    if (view == null) {
      view = this.findViewById(id);
      this.viewCache.put(Integer.valueOf(id), view);
    }

    return view;
  }

  @Override
  public void onClick(View v) {
    // Only the pay button is handled; clicks on any other view are ignored.
    if (v == (TextView) this.findView(AppIds.ViewIds.btn_pay_refresh)) {
      this.submitPayment();
    }

  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The 1 to 99 range is provisional until loadPayInfo applies the server minimum.
    this.setContentView((int) R.layout.activity_pay_refresh);
    ((CounterView) this.findView(AppIds.ViewIds.pay_refresh_counter_view)).setRange(1, 99);
    ((CounterView) this.findView(AppIds.ViewIds.pay_refresh_counter_view)).setOnCountChangeListener(this.counterListener);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Refetching on every resume keeps the price and minimum current each time the screen comes
    // back.
    this.loadPayInfo();
  }

  private HashMap viewCache;
}
