/*
 * Lets the user ask for the guarantee deposit back. onCreate shows the cached deposit amount and
 * loads a description into a rich text view through DialogUtils.fetchAndShowDialog. The return
 * button calls submitReturn, which posts the request behind a loading indicator. On code 0 it
 * clears the deposit in the cached User, saves it, and opens a success screen quoting the amount
 * being returned. Any other code shows the server message as a toast.
 */
package com.brivifen.xuanshangmao.ui.user.activity;

import io.reactivex.Observer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.api.ApiClient;
import com.brivifen.xuanshangmao.api.BaseRequestObserver;
import com.brivifen.xuanshangmao.application.UserSession;
import com.brivifen.xuanshangmao.model.PairCallback;
import com.brivifen.xuanshangmao.model.RichText;
import com.brivifen.xuanshangmao.model.User;
import com.brivifen.xuanshangmao.model.ValueCallback;
import com.brivifen.xuanshangmao.ui.BaseActivity;
import com.brivifen.xuanshangmao.util.DateFormatUtilsKt;
import com.brivifen.xuanshangmao.util.TextFieldUtils;
import com.brivifen.xuanshangmao.util2.DialogUtils;
import com.brivifen.xuanshangmao.widget.RichTextView;
import com.brivifen.xuanshangmao.widget.toast.ToastUtil;

import java.util.HashMap;

@SuppressLint("SetTextI18n")
public final class ReturnEarnestActivity extends BaseActivity implements View.OnClickListener {
   private HashMap viewCache81;

   private final void submitReturn() {
      // Paired with dismissLoading, which onResult calls on every result code.
      this.showLoading();
      ApiClient.INSTANCE.returnEarnest().subscribe((Observer)new BaseRequestObserver<Object>((Context)this) {
         @Override
         public void onResult(int code, String message, Object data) {
            ReturnEarnestActivity.this.dismissLoading();
            if(code == 0) {
               User user = UserSession.INSTANCE.requireUser();
               // The deposit is read before being zeroed so the message can still quote it. For
               // example, 300 becomes 0 in the session while the success page shows 300 via
               // formatPrice.
               double earnest = user.getGuaranteeMoney();
               user.setGuaranteeMoney(0.0D);
               UserSession.INSTANCE.saveUser(user);
               Success2Activity.Companion.show((Context)ReturnEarnestActivity.this, "申请成功", "申请成功", "审核通过后发布余额到账金额：￥" + DateFormatUtilsKt.formatPrice(Double.valueOf(earnest)), "确定", new ValueCallback<Integer>() {
                  @Override
                  public final void onValue(Integer value) {
                     // Confirming the success page finishes this activity.
                     ReturnEarnestActivity.this.finish();
                  }
               });
            } else {
               ToastUtil.INSTANCE.show((CharSequence)message);
            }

         }
      });
   }

   @Override
   public View findView(int id) {
      // Same id-to-View cache as the other screens: null results are stored but look like misses,
      // so those ids are searched again.
      if(this.viewCache81 == null) {
         this.viewCache81 = new HashMap();
      }

      View cached = (View)this.viewCache81.get(Integer.valueOf(id));
      View view = cached;
      if(cached == null) {
         view = this.findViewById(id);
         this.viewCache81.put(Integer.valueOf(id), view);
      }

      return view;
   }

   @Override
   public void onClick(View view) {
      // The return button is the only view this listener acts on.
      if(view == (Button)this.findView(R.id.btn_return_earnest)) {
         this.submitReturn();
      }

   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(com.brivifen.xuanshangmao.R.layout.activity_return_earnest);
      final User user = UserSession.INSTANCE.requireUser();
      TextFieldUtils.applyDinTypeface((TextView)this.findView(R.id.tv_return_earnest_amount));
      TextView amountView = (TextView)this.findView(R.id.tv_return_earnest_amount);
      // The amount shown comes from the locally cached User, not from a fresh server call.
      amountView.setText((CharSequence)DateFormatUtilsKt.formatPlainMoney(Double.valueOf(user.getGuaranteeMoney())));
      DialogUtils.INSTANCE.fetchAndShowDialog((Context)this, 15, new PairCallback<Boolean, RichText>() {
         @Override
         public final void onValues(Boolean success, RichText data) {
            // On failure the description view keeps its layout content; data is only read when
            // success is true.
            if(success) {
               RichTextView descView = (RichTextView)ReturnEarnestActivity.this.findView(R.id.rtv_earnest_desc);
               descView.setHtml(data.getContent());
            }

         }
      });
   }
}
