/*
 * Lets the user top up a balance. A whole-number amount and a chosen pay method go to recharge,
 * and the response is handed to PayManagerKt.pay, whose callback opens the success screen on value
 * 0. rechargeType comes from the intent extra "type" and defaults to 2; only type 2 loads reward
 * tiers into payTiers. A text watcher on the amount field updates the button, the text size, the
 * pay total and the gift line on every edit.
 */
package com.brivifen.xuanshangmao.ui.user.activity;

import io.reactivex.Observer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import app.router.Router;

import com.brivifen.xuanshangmao.AppIds.ViewIds;
import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.api.ApiClient;
import com.brivifen.xuanshangmao.api.BaseRequestObserver;
import com.brivifen.xuanshangmao.application.PayManagerKt;
import com.brivifen.xuanshangmao.application.UserSession;
import com.brivifen.xuanshangmao.model.PayInfo;
import com.brivifen.xuanshangmao.model.RechargeGive;
import com.brivifen.xuanshangmao.model.RechargeInfo;
import com.brivifen.xuanshangmao.model.User;
import com.brivifen.xuanshangmao.model.ValueCallback;
import com.brivifen.xuanshangmao.ui.BaseActivity;
import com.brivifen.xuanshangmao.util.CollectionUtilsKt;
import com.brivifen.xuanshangmao.util.StringUtilsKt;
import com.brivifen.xuanshangmao.util.TextFieldUtils;
import com.brivifen.xuanshangmao.util.ViewUtilsKt;
import com.brivifen.xuanshangmao.util2.RechargeGiftFormatter;
import com.brivifen.xuanshangmao.widget.PayMethodLayout;
import com.brivifen.xuanshangmao.widget.toast.ToastUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * 充值
 */

@SuppressLint({"SetTextI18n"})
public final class RechargeActivity extends BaseActivity implements View.OnClickListener {
   // Holds the reward tiers from getRechargeInfo. It stays empty unless rechargeType is 2 and
   // loading succeeds; while it is empty, no gift line is shown.
   private final List<RechargeGive> payTiers = (List)(new ArrayList());
   // This type is sent with every recharge request; onCreate overwrites it from the intent before
   // any request can be made.
   private int rechargeType = 2;
   
   public static final List getPayTiers(RechargeActivity rechargeActivity) {
      return rechargeActivity.payTiers;
   }

   // Called only from onCreate, so the list is filled at most once. On success, the tiers are
   // sorted by RechargeGive's own ordering and then reversed, and the watcher's loop reads them in
   // that order. A non-empty list also reveals the activity banner with text from
   // RechargeGiftFormatter. A non-zero code or null data toasts the message and closes the screen.
   private final void loadActivityTiers() {
      this.showLoading();
      ApiClient.INSTANCE.getRechargeInfo().subscribe((Observer)(new BaseRequestObserver<RechargeInfo>((Context)this) {
         @Override
         public void onResult(int code, String message, RechargeInfo data) {
            RechargeActivity.this.dismissLoading();
            if (code == 0 && data != null) {
               RechargeActivity.getPayTiers(RechargeActivity.this).addAll((Collection)data.getItems());
               CollectionsKt.sort(RechargeActivity.getPayTiers(RechargeActivity.this));
               CollectionsKt.reverse(RechargeActivity.getPayTiers(RechargeActivity.this));
               if (CollectionUtilsKt.isNotEmpty((Collection)RechargeActivity.getPayTiers(RechargeActivity.this))) {
                  ViewUtilsKt.setVisible((TextView)RechargeActivity.this.findView(ViewIds.tv_recharge_activity), true);
                  TextView activityView = (TextView)RechargeActivity.this.findView(ViewIds.tv_recharge_activity);
                  Intrinsics.checkExpressionValueIsNotNull(activityView, "tv_recharge_activity");
                  activityView.setText((CharSequence)RechargeGiftFormatter.INSTANCE.buildGiftText(RechargeActivity.getPayTiers(RechargeActivity.this)));
               }
            } else {
               ToastUtil.INSTANCE.show((CharSequence)message);
               RechargeActivity.this.finish();
            }

         }
      }));
   }

   // Checks run in order: the amount must be above zero, then a pay method must be selected. Only
   // after both pass is loading shown and the request sent.
   private final void submitRecharge() {
      EditText input = (EditText)this.findView(ViewIds.et_recharge);
      Intrinsics.checkExpressionValueIsNotNull(input, "et_recharge");
      final int amount = StringUtilsKt.parseIntSafe(input.getText().toString());
      if (amount <= 0) {
         ToastUtil.INSTANCE.show((CharSequence)"请输入有效金额");
      } else if (!((PayMethodLayout)this.findView(ViewIds.recharge_pay_method)).hasSelectedMethod()) {
         ToastUtil.INSTANCE.show((CharSequence)"请选择支付方式");
      } else {
         this.showLoading();
         ApiClient api = ApiClient.INSTANCE;
         int type = this.rechargeType;
         Integer payType = ((PayMethodLayout)this.findView(ViewIds.recharge_pay_method)).getPayType();
         // A null pay type throws a NullPointerException here, after loading is already shown.
         if (payType == null) {
            Intrinsics.throwNpe();
         }

         // The raw code, message and data all go to PayManagerKt.pay rather than being checked
         // here. Loading is dismissed only in its callback.
         api.recharge(type, amount, payType.intValue()).subscribe((Observer)(new BaseRequestObserver<PayInfo>((Context)this) {
            @Override
            public void onResult(int code, String message, PayInfo data) {
               PayManagerKt.INSTANCE.pay((Activity)RechargeActivity.this, code, message, data, (ValueCallback)(new ValueCallback<Integer>() {
                  @Override
                  public final void onValue(Integer value) {
                     RechargeActivity.this.dismissLoading();
                     // Only value 0 has an action. It opens SuccessActivity with type 0 and the
                     // amount as a double (an input of 50 is sent as actual_money 50.0), then
                     // closes this screen. A null or any other value leaves the screen open.
                     if (value != null) {
                        switch (value.intValue()) {
                           case 0:
                              Router.Companion.with((Context)RechargeActivity.this).to((Class)SuccessActivity.class).putExtra("type", Integer.valueOf(0)).putExtra("actual_money", Double.valueOf((double)amount)).start();
                              RechargeActivity.this.finish();
                        }
                     }

                  }
               }));
            }
         }));
      }
   }

   private HashMap viewCache;


   @Override
   public View findView(int id) {
      if (this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View view = (View)this.viewCache.get(Integer.valueOf(id));
      if (view == null) {
         view = this.findViewById(id);
         this.viewCache.put(Integer.valueOf(id), view);
      }

      return view;
   }

   @Override
   public void onClick(View v) {
      if (Intrinsics.areEqual(v, (TextView)this.findView(ViewIds.btn_recharge))) {
         this.submitRecharge();
      }

   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_recharge);
      this.rechargeType = this.getIntent().getIntExtra("type", 2);
      TextView balanceView = (TextView)this.findView(ViewIds.tv_recharge_balance);
      Intrinsics.checkExpressionValueIsNotNull(balanceView, "tv_recharge_balance");
      StringBuilder builder = (new StringBuilder()).append("当前发布余额: ￥");
      // A null user throws a NullPointerException, so this screen needs a signed-in session. The
      // label shows the user's publish money after the fixed prefix.
      User user = UserSession.INSTANCE.getUser();
      if (user == null) {
         Intrinsics.throwNpe();
      }

      balanceView.setText((CharSequence)builder.append(user.getPublishMoney()).toString());
      ((PayMethodLayout)this.findView(ViewIds.recharge_pay_method)).lockBalance();
      TextFieldUtils.setOnTextChanged((EditText)this.findView(ViewIds.et_recharge), (ValueCallback)(new ValueCallback<Editable>() {
         @Override
         public final void onValue(Editable text) {
            EditText input = (EditText)RechargeActivity.this.findView(ViewIds.et_recharge);
            Intrinsics.checkExpressionValueIsNotNull(input, "et_recharge");
            // On each edit, the field is re-parsed and the button is enabled only for a positive
            // amount. The text size is 22 sp when the field holds any characters and 15 sp when it
            // is empty. The amount becomes the pay total, and the gift text is cleared before the
            // tier loop, so an old gift never lingers after the amount drops below every tier.
            int amount = StringUtilsKt.parseIntSafe(input.getText().toString());
            TextView button = (TextView)RechargeActivity.this.findView(ViewIds.btn_recharge);
            Intrinsics.checkExpressionValueIsNotNull(button, "btn_recharge");
            button.setEnabled(amount > 0);
            ((EditText)RechargeActivity.this.findView(ViewIds.et_recharge)).setTextSize(1, ((EditText)RechargeActivity.this.findView(ViewIds.et_recharge)).length() > 0?22.0F:15.0F);
            ((PayMethodLayout)RechargeActivity.this.findView(ViewIds.recharge_pay_method)).setPayTotal((double)amount);
            ((PayMethodLayout)RechargeActivity.this.findView(ViewIds.recharge_pay_method)).setGiveText(null);
            // show the gift of the first tier the amount reaches
            for (RechargeGive tier : (List<RechargeGive>)RechargeActivity.getPayTiers(RechargeActivity.this)) {
               // For example, with tiers whose eachMoney is 500, 200 and 100 in list order, an
               // amount of 300 skips 500 and matches 200, showing that tier's giveMoney. An amount
               // of 50 matches none, and the gift stays cleared.
               if ((double)amount >= tier.getEachMoney()) {
                  ((PayMethodLayout)RechargeActivity.this.findView(ViewIds.recharge_pay_method)).setGiveText(StringUtilsKt.appendColored((CharSequence)"充值成功即刻赠送", (CharSequence)("￥" + tier.getGiveMoney()), ContextCompat.getColor((Context)RechargeActivity.this, R.color.red_FD6620)));
                  break;
               }
            }
         }
      }));
      // Tiers load only for type 2; for any other type payTiers stays empty and no gift line ever
      // appears.
      if (this.rechargeType == 2) {
         this.loadActivityTiers();
      }

   }
}
