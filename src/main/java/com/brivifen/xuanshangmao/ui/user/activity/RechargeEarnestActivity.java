/*
 * Lets the user top up a guarantee deposit. onCreate sets up the amount field, a tips line with a
 * clickable link and the current publish balance. onClick sends the agreement view to a confirm
 * dialog and the submit button to submitRecharge. submitRecharge checks the amount and the
 * agreement box, then calls the recharge API behind a loading indicator. On code 0 it adds the
 * amount to the cached User, saves it, and opens a success screen that finishes this activity when
 * confirmed. Views are looked up through findView's id cache.
 */
package com.brivifen.xuanshangmao.ui.user.activity;

import io.reactivex.Observer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.api.ApiClient;
import com.brivifen.xuanshangmao.api.BaseRequestObserver;
import com.brivifen.xuanshangmao.application.UserSession;
import com.brivifen.xuanshangmao.model.User;
import com.brivifen.xuanshangmao.model.ValueCallback;
import com.brivifen.xuanshangmao.ui.BaseActivity;
import com.brivifen.xuanshangmao.util.DateFormatUtilsKt;
import com.brivifen.xuanshangmao.util.StringUtilsKt;
import com.brivifen.xuanshangmao.util.TextFieldUtils;
import com.brivifen.xuanshangmao.util2.DialogUtils;
import com.brivifen.xuanshangmao.widget.toast.ToastUtil;

import java.util.HashMap;

@SuppressLint("SetTextI18n")
public final class RechargeEarnestActivity extends BaseActivity implements View.OnClickListener {
   /**
    * Lazily created map from view id to the View found for it, filled by findView and shared by
    * every lookup in this activity.
    */
   private HashMap viewCache79;

   private final void submitRecharge() {
      EditText amountField = (EditText)this.findView(R.id.et_recharge_earnest_amount);
      // Amounts are whole numbers. Zero or a negative result stops here with a toast before the
      // agreement box is read, so an invalid amount is reported first.
      final int amount = StringUtilsKt.parseIntSafe(amountField.getText().toString());
      if(amount <= 0) {
         ToastUtil.INSTANCE.show((CharSequence)"请输入有效金额");
      } else {
         CheckBox agreementBox = (CheckBox)this.findView(R.id.cb_recharge_earnest_agreement);
         if(!agreementBox.isChecked()) {
            ToastUtil.INSTANCE.show((CharSequence)"请同意《保证金服务协议》");
            return;
         }

         // Paired with dismissLoading in onResult, which runs on both the success and the
         // error branch.
         this.showLoading();
         // amount is final because the observer below captures it; the new deposit is computed
         // locally from it rather than reread from the server.
         ApiClient.INSTANCE.rechargeEarnest(amount).subscribe((Observer)new BaseRequestObserver<Object>((Context)this) {
            @Override
            public void onResult(int code, String message, Object data) {
               RechargeEarnestActivity.this.dismissLoading();
               if(code == 0) {
                  User user = UserSession.INSTANCE.requireUser();
                  // Updates the cached session copy in place: a stored deposit of 100 and an
                  // amount of 50 give 150, which the success page then shows through formatPrice.
                  user.setGuaranteeMoney(user.getGuaranteeMoney() + amount);
                  UserSession.INSTANCE.saveUser(user);
                  Success2Activity.Companion.show((Context)RechargeEarnestActivity.this, "充值成功", "保证金充值成功", "当前保证金：￥" + DateFormatUtilsKt.formatPrice(Double.valueOf(user.getGuaranteeMoney())), "确定", new ValueCallback<Integer>() {
                     @Override
                     public final void onValue(Integer value) {
                        // Confirming the success page finishes this activity too.
                        RechargeEarnestActivity.this.finish();
                     }
                  });
               } else {
                  ToastUtil.INSTANCE.show((CharSequence)message);
               }

            }
         });
      }
   }

   @Override
   public View findView(int id) {
      // Builds the cache on first use. A null findViewById result is stored, but get cannot tell
      // it from a miss, so that id is searched again next time.
      if(this.viewCache79 == null) {
         this.viewCache79 = new HashMap();
      }

      View cached = (View)this.viewCache79.get(Integer.valueOf(id));
      View view = cached;
      if(cached == null) {
         view = this.findViewById(id);
         this.viewCache79.put(Integer.valueOf(id), view);
      }

      return view;
   }

   @Override
   public void onClick(View view) {
      // Clicks are matched by identity against the cached views, and any other view is ignored.
      if(view == (TextView)this.findView(R.id.v_recharge_earnest_agreement)) {
         DialogUtils.showConfirmDialog$default(DialogUtils.INSTANCE, (Context)this, 16, null, null, false, null, 60, null);
      } else if(view == (Button)this.findView(R.id.btn_recharge_earnest)) {
         this.submitRecharge();
      }

   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(com.brivifen.xuanshangmao.R.layout.activity_recharge_earnest);
      // The user is read once here, and only its publish balance is shown below; the deposit
      // itself is not displayed on this screen.
      final User user = UserSession.INSTANCE.requireUser();
      TextFieldUtils.applyDinTypeface((EditText)this.findView(R.id.et_recharge_earnest_amount));
      TextFieldUtils.setOnTextChanged((EditText)this.findView(R.id.et_recharge_earnest_amount), new ValueCallback<Editable>() {
         // Larger text once an amount has been entered
         @Override
         public final void onValue(Editable it) {
            EditText amountField = (EditText)RechargeEarnestActivity.this.findView(R.id.et_recharge_earnest_amount);
            byte textSize;
            // Text size follows whether the field is empty: 30 when it holds any character and 15
            // when cleared, in dp since unit 1 is the density-independent unit.
            if(((EditText)RechargeEarnestActivity.this.findView(R.id.et_recharge_earnest_amount)).length() > 0) {
               textSize = 30;
            } else {
               textSize = 15;
            }

            amountField.setTextSize(1, (float)textSize);
         }
      });
      TextView tipsView = (TextView)this.findView(R.id.tv_recharge_earnest_balance_tips);
      // LinkMovementMethod is set so the clickable span appended below receives taps.
      tipsView.setMovementMethod(LinkMovementMethod.getInstance());
      tipsView = (TextView)this.findView(R.id.tv_recharge_earnest_balance_tips);
      tipsView.setText((CharSequence)StringUtilsKt.appendClickable((CharSequence)"若余额不足，可", (CharSequence)"前往充值", ContextCompat.getColor((Context)this, R.color.red_FD6620), (View.OnClickListener)(new View.OnClickListener() {
         @Override
         public final void onClick(View it) {
            // Opens RechargeActivity with extra type 2.
            app.router.Router.Companion.with((Context)RechargeEarnestActivity.this).to(RechargeActivity.class).putExtra("type", Integer.valueOf(2)).start();
         }
      })));
      TextView balanceView = (TextView)this.findView(R.id.tv_recharge_earnest_balance);
      balanceView.setText((CharSequence)("¥" + DateFormatUtilsKt.formatPrice(Double.valueOf(user.getPublishMoney()))));
   }
}
