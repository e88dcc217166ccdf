/*
 * Collects an amount and a payment method, checks both, then sends changeAccount with the amount.
 * On code 0 it opens SuccessActivity with type 0 and the entered amount and finishes; any other
 * code shows the server message. The transfer button is enabled only while the input parses above
 * zero, and the input's font size changes with whether it is empty. The "all" button fills the
 * input from the user's money.
 */
package com.brivifen.xuanshangmao.ui.user.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.router.Router;

import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.api.ApiClient;
import com.brivifen.xuanshangmao.api.BaseRequestObserver;
import com.brivifen.xuanshangmao.application.UserSession;
import com.brivifen.xuanshangmao.model.User;
import com.brivifen.xuanshangmao.model.ValueCallback;
import com.brivifen.xuanshangmao.ui.BaseActivity;
import com.brivifen.xuanshangmao.util.Provider;
import com.brivifen.xuanshangmao.util.StringUtilsKt;
import com.brivifen.xuanshangmao.util.TextFieldUtils;
import com.brivifen.xuanshangmao.util.ViewUtilsKt;
import com.brivifen.xuanshangmao.widget.PayMethodLayout;
import com.brivifen.xuanshangmao.widget.toast.ToastUtil;

import java.util.HashMap;

@SuppressLint("SetTextI18n")
public final class TransformBalanceActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Map from view id to view, created lazily and filled by findView.
     */
    private HashMap<Integer, View> viewCache;

    private void transferBalance() {
        // The input is parsed again here rather than relying on the enabled state of the button.
        final double amount = StringUtilsKt.parseDoubleSafe(((EditText) findView(R.id.et_transform_balance)).getText().toString());
        // Zero and negative amounts are rejected before the payment method is checked.
        if (amount <= 0) {
            ToastUtil.INSTANCE.show("请输入有效金额");
            return;
        }
        if (!((PayMethodLayout) findView(R.id.transform_balance_pay_method)).hasSelectedMethod()) {
            ToastUtil.INSTANCE.show("请选择支付方式");
            return;
        }

        // Paired with dismissLoading() in onResult, which runs for every result code.
        showLoading();
        // amount is final so the observer can pass it on to the success screen.
        ApiClient.instance.changeAccount(amount).subscribe(new BaseRequestObserver<Object>(this) {
            @Override
            public void onResult(int code, String message, Object data) {
                // Called before branching, so the indicator closes for success and failure alike.
                dismissLoading();
                if (code == 0) {
                    // Passes the amount entered here, not a value from the response.
                    Router.instance.with(TransformBalanceActivity.this).to(SuccessActivity.class).putExtra("type", 0).putExtra("actual_money", amount).start();
                    // Finished after starting SuccessActivity, so back from there skips this
                    // screen.
                    finish();
                } else {
                    // On failure the screen stays open with the input unchanged.
                    ToastUtil.INSTANCE.show(message);
                }
            }
        });
    }

    @Override
    public View findView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    /*--------------------------------------------
     *  Life Cycle
     -------------------------------------------*/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_transform_balance);

        TextView tv_transform_balance_publish_money = (TextView) findView(R.id.tv_transform_balance_publish_money);
        // Read once at creation and not refreshed after a transfer.
        tv_transform_balance_publish_money.setText("当前发布余额: ￥" + UserSession.instance.getUser().getPublishMoney());
        // the decimal places take their default value, 2
        TextFieldUtils.INSTANCE.setDecimalPlaces((EditText) findView(R.id.et_transform_balance), 2);

        ((PayMethodLayout) findView(R.id.transform_balance_pay_method)).hideThirdPartyMethods();
        ((PayMethodLayout) findView(R.id.transform_balance_pay_method)).setBalancePrefix("当前用户余额: ");
        ((PayMethodLayout) findView(R.id.transform_balance_pay_method)).setBalanceType(1);

        // The predicate uses the same parse-and-compare-to-zero as transferBalance, so button
        // state and validation agree.
        ViewUtilsKt.bindEnabledToInput((TextView) findView(R.id.btn_transform_balance), (EditText) findView(R.id.et_transform_balance), new Provider<Boolean>() {
            @Override
            public final Boolean get() {
                return StringUtilsKt.parseDoubleSafe(((EditText) findView(R.id.et_transform_balance)).getText().toString()) > 0;
            }
        });

        // Larger text while there is input, smaller while the field is empty.
        TextFieldUtils.setOnTextChanged((EditText) findView(R.id.et_transform_balance), new ValueCallback<Editable>() {
            @Override
            public final void onValue(Editable editable) {
                ((EditText) findView(R.id.et_transform_balance)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, ((EditText) findView(R.id.et_transform_balance)).length() > 0 ? 22f : 15f);
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view == findView(R.id.btn_transform_balance_all)) {
            // Fills with getMoney, not the publish money shown at the top, then places the cursor
            // at the end.
            User user = UserSession.instance.getUser();
            ((EditText) findView(R.id.et_transform_balance)).setText(String.valueOf(user.getMoney()));
            ((EditText) findView(R.id.et_transform_balance)).setSelection(((EditText) findView(R.id.et_transform_balance)).length());
        } else if (view == findView(R.id.btn_transform_balance)) {
            transferBalance();
        }
    }
}
