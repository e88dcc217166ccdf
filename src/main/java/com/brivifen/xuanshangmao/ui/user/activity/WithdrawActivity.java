/*
 * Runs a screen that withdraws one of two balances, chosen by the "type" intent extra, to an
 * Alipay or WeChat account. The user first picks and saves a method in a selection panel; that
 * triggers loadWithdrawInfo, which refreshes the session user and rates, hides the panel and shows
 * the amount form. Every edit of the amount fires requestFee, and submitWithdraw only sends the
 * withdrawal once the fee state (fee, feeAmount, arrivalAmount) matches the current amount;
 * otherwise it asks for the fee again. Most views are read through the findView cache, and
 * onResume reloads the info whenever the form is showing.
 */
package com.brivifen.xuanshangmao.ui.user.activity;

import io.reactivex.Observer;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DoubleCompanionObject;
import kotlin.jvm.internal.Intrinsics;

import app.router.Router;
import app.router.Request;

import com.brivifen.xuanshangmao.AppIds;
import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.api.ApiClient;
import com.brivifen.xuanshangmao.api.BaseRequestObserver;
import com.brivifen.xuanshangmao.application.UserSession;
import com.brivifen.xuanshangmao.model.ConfigManager;
import com.brivifen.xuanshangmao.model.ConfigWrap;
import com.brivifen.xuanshangmao.model.User;
import com.brivifen.xuanshangmao.model.ValueCallback;
import com.brivifen.xuanshangmao.model.VoidHolder;
import com.brivifen.xuanshangmao.model.WithdrawRate;
import com.brivifen.xuanshangmao.ui.BaseActivity;
import com.brivifen.xuanshangmao.ui.MenuHost;
import com.brivifen.xuanshangmao.ui.account.BindAlipayActivity;
import com.brivifen.xuanshangmao.ui.account.BindWeChatActivity;
import com.brivifen.xuanshangmao.util.DateFormatUtilsKt;
import com.brivifen.xuanshangmao.util.StringUtilsKt;
import com.brivifen.xuanshangmao.util.TextFieldUtils;
import com.brivifen.xuanshangmao.util.ViewUtilsKt;
import com.brivifen.xuanshangmao.widget.RichTextView;
import com.brivifen.xuanshangmao.widget.dialog.CommonDialog;
import com.brivifen.xuanshangmao.widget.toast.ToastUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

@SuppressLint("SetTextI18n")
public final class WithdrawActivity extends BaseActivity implements View.OnClickListener {
    private HashMap viewCache;
    /**
     * Balance kind, read from the "type" intent extra in onCreate: 1 selects the user balance, 2
     * the publish balance; it picks the title, the hint and balance shown, and is passed to every
     * API call.
     */
    private int withdrawType = 1;
    // 1 = Alipay, 2 = WeChat
    private Integer paymentMethod = (Integer) (Object) VoidHolder.INSTANCE.getPlaceholder();
    private List<WithdrawRate> records = new ArrayList<>();
    private View moneyRecordButton;
    private double minAmount;
    private double amount;
    private double fee;
    private double arrivalAmount;
    /**
     * The amount the current fee and arrivalAmount were computed for; it stays null until the
     * first accepted fee response, and submitWithdraw compares it with amount to tell whether the
     * fee is stale.
     */
    private Double feeAmount;

    private final String titleForType(int type) {
        switch (type) {
        case 1:
            return "用户余额提现";
        case 2:
            return "发布余额提现";
        default:
            return "";
        }
    }

    /**
     * Fetches the withdraw config for the current withdrawType; the loading indicator is dismissed
     * in the callback on both success and failure, and a failure only shows the server message.
     */
    private final void loadWithdrawInfo() {
        this.showLoading();
        ApiClient.Companion.getWithdrawInfo(this.withdrawType).subscribe((Observer) new BaseRequestObserver<ConfigWrap>((Context) this) {
            @Override
            public void onResult(int code, String message, ConfigWrap info) {
                WithdrawActivity.this.dismissLoading();
                if (code == 0 && info != null) {
                    // The user is saved before updatePaymentView runs, because that method reads
                    // balances and account names back from UserSession.
                    UserSession.Companion.saveUser(info.getCustomer());
                    WithdrawActivity.this.records.clear();
                    WithdrawActivity.this.records.addAll((Collection) info.getWithdrawRates());
                    // Records are put in their natural order first, so the record that
                    // notifyLastRecord marks is the last one after sorting.
                    CollectionsKt.sort(WithdrawActivity.this.records);
                    WithdrawActivity.this.minAmount = info.getPublishWithdrawRate();
                    WithdrawActivity.this.notifyLastRecord();
                    ViewUtilsKt.setVisible((LinearLayout) WithdrawActivity.this.findView(AppIds.ViewIds.withdraw_content), true);
                    // Swaps the method panel for the amount form; from then on onResume sees the
                    // form as visible and reloads this info each time the screen returns.
                    ViewUtilsKt.setVisible(WithdrawActivity.this.findView(AppIds.ViewIds.withdraw_method), false);
                    WithdrawActivity.this.updatePaymentView();
                    ((RichTextView) WithdrawActivity.this.findView(AppIds.ViewIds.wv_withdraw_rule)).setHtml(info.getRichText().getHtml());
                } else {
                    ToastUtil.INSTANCE.show((CharSequence) message);
                }
            }
        });
    }

    private final void updatePaymentView() {
        // A logged-in user in UserSession is a precondition; a null user ends in a thrown
        // NullPointerException.
        User user = UserSession.Companion.getUser();
        if (user == null) {
            Intrinsics.throwNpe();
        }

        EditText withdrawInput = (EditText) this.findView(AppIds.ViewIds.et_withdraw);
        // The hint shows the available balance for the current type, e.g. type 2 shows the publish
        // balance formatted as a price.
        withdrawInput.setHint((CharSequence) new StringBuilder().append(this.withdrawType == 1 ? "可用用户余额￥" : "可用发布余额￥").append(DateFormatUtilsKt.formatPrice(this.withdrawType == 1 ? user.getMoney() : user.getPublishMoney())).toString());
        Integer method = this.paymentMethod;
        // Only methods 1 and 2 change the account row; any other value leaves the icon, account
        // and name as they were.
        if (method != null && method == 1) {
            ((ImageView) this.findView(AppIds.ViewIds.iv_withdraw_icon)).setImageResource(R.drawable.pay_alipay);
            TextView accountView = (TextView) this.findView(AppIds.ViewIds.tv_withdraw_account);
            accountView.setText((CharSequence) user.getAlipayAccount());
            ViewUtilsKt.setVisible((TextView) this.findView(AppIds.ViewIds.tv_withdraw_name), true);
            TextView nameView = (TextView) this.findView(AppIds.ViewIds.tv_withdraw_name);
            nameView.setText((CharSequence) user.getName());
        } else if (method != null && method == 2) {
            ((ImageView) this.findView(AppIds.ViewIds.iv_withdraw_icon)).setImageResource(R.drawable.pay_we_chat);
            TextView accountView = (TextView) this.findView(AppIds.ViewIds.tv_withdraw_account);
            accountView.setText((CharSequence) user.getWxNickname());
            ViewUtilsKt.setVisible((TextView) this.findView(AppIds.ViewIds.tv_withdraw_name), false);
        }
    }

    private final void updateMethodVisibility() {
        // Each method row is shown only when ConfigManager enables that channel, so a disabled
        // channel cannot be chosen.
        ViewUtilsKt.setVisible((LinearLayout) this.findView(AppIds.ViewIds.withdraw_method_alipay), ConfigManager.Companion.isAlipayWithdrawEnabled());
        ViewUtilsKt.setVisible((LinearLayout) this.findView(AppIds.ViewIds.withdraw_method_we_chat), ConfigManager.Companion.isWeChatWithdrawEnabled());
    }

    private final void updateMethodSelection() {
        LinearLayout alipayLayout = (LinearLayout) this.findView(AppIds.ViewIds.withdraw_method_alipay);
        Integer method = this.paymentMethod;
        // Selected state mirrors paymentMethod, so exactly the chosen row, or none, is
        // highlighted.
        alipayLayout.setSelected(method != null && method == 1);
        LinearLayout weChatLayout = (LinearLayout) this.findView(AppIds.ViewIds.withdraw_method_we_chat);
        Integer currentMethod = this.paymentMethod;
        weChatLayout.setSelected(currentMethod != null && currentMethod == 2);
    }

    private final void requestFee() {
        TextView actualMoneyView = (TextView) this.findView(AppIds.ViewIds.tv_withdra_actual_money);
        actualMoneyView.setText((CharSequence) "正在计算手续费…");
        // The amount is captured at request time so the callback can tell whether the field
        // changed while the request was in flight.
        final double requestAmount = this.amount;
        ApiClient.Companion.getWithdrawServiceCharge(this.withdrawType, requestAmount).subscribe((Observer) new BaseRequestObserver<Double>((Context) this) {
            @Override
            public void onResult(int code, String message, Double serviceCharge) {
                // Ignore results for an amount that has changed in the meantime
                if (requestAmount != WithdrawActivity.this.amount) {
                    return;
                }

                // Negative or missing charges are ignored, leaving the previous fee state and the
                // "calculating" text in place.
                if (code == 0 && serviceCharge != null && serviceCharge >= 0.0D) {
                    WithdrawActivity.this.fee = serviceCharge;
                    WithdrawActivity.this.feeAmount = requestAmount;
                    // Arrival is the requested amount minus the fee, passed through parseMoney;
                    // e.g. 100 with a charge of 0.6 gives 99.4.
                    WithdrawActivity.this.arrivalAmount = DateFormatUtilsKt.parseMoney(requestAmount - WithdrawActivity.this.fee);
                    TextView resultView = (TextView) WithdrawActivity.this.findView(AppIds.ViewIds.tv_withdra_actual_money);
                    resultView.setText((CharSequence) ("实际到账：￥" + DateFormatUtilsKt.formatPrice(WithdrawActivity.this.arrivalAmount) + "  手续费：￥" + DateFormatUtilsKt.formatPrice(WithdrawActivity.this.fee)));
                }
            }
        });
    }

    private final void submitWithdraw() {
        // Blocks submission until a fee exists for exactly this amount. Example: a fee for 50 has
        // arrived, the user changes the field to 500 and taps at once; feeAmount is still 50, so a
        // toast shows and a new fee request starts instead of a withdrawal.
        if (this.feeAmount == null || this.feeAmount != this.amount) {
            ToastUtil.INSTANCE.show((CharSequence) "正在计算手续费…");
            this.requestFee();
            return;
        }
        this.showLoading();
        // Any method other than 1, including a null one, goes to the WeChat endpoint.
        Integer method = this.paymentMethod;
        (method == null || method != 1
                ? ApiClient.Companion.withdrawWeChat(this.withdrawType, this.amount, this.arrivalAmount, this.fee)
                : ApiClient.Companion.withdrawAlipay(this.withdrawType, this.amount, this.arrivalAmount, this.fee))
                .subscribe((Observer) new BaseRequestObserver<Object>((Context) this) {
            @Override
            public void onResult(int code, String message, Object data) {
                WithdrawActivity.this.dismissLoading();
                // Codes 0 and 10 both count as success and differ only in the texts on the success
                // screen; every other code shows the message and keeps the screen open.
                if (code != 0 && code != 10) {
                    ToastUtil.INSTANCE.show((CharSequence) message);
                    return;
                }
                Success2Activity.Companion.start((Context) WithdrawActivity.this, code == 0 ? "提现成功" : "申请成功", code == 0 ? "恭喜提现成功" : "恭喜申请成功", "实际到账：￥" + DateFormatUtilsKt.formatPrice(WithdrawActivity.this.arrivalAmount) + "\n手续费：￥" + DateFormatUtilsKt.formatPrice(WithdrawActivity.this.fee), "去做任务", new ValueCallback<Integer>() {
                    @Override
                    public final void onValue(Integer result) {
                        // The success screen reports -1 to route to the home tab first; the
                        // activity finishes for every result.
                        if (result != null && result == -1) {
                            Router.Companion.with((Context) WithdrawActivity.this).url("http://taskapp.example?tab=home").start();
                        }

                        WithdrawActivity.this.finish();
                    }
                });
            }
        });
    }

    /**
     * Gives the last record a weight of Double.MAX_VALUE so it has no upper bound; an empty list
     * is left alone.
     */
    private final void notifyLastRecord() {
        if (!this.records.isEmpty()) {
            this.records.get(this.records.size() - 1).setWright(DoubleCompanionObject.INSTANCE.getMAX_VALUE());
        }
    }

    private final void showChangeAccountDialog() {
        Integer method = this.paymentMethod;
        // Like submitWithdraw, anything other than 1 is treated as WeChat for both the dialog text
        // and the bind screen.
        String accountName = method == null || method != 1 ? "微信" : "支付宝";
        Integer currentMethod = this.paymentMethod;
        final Class bindActivity = currentMethod == null || currentMethod != 1 ? BindWeChatActivity.class : BindAlipayActivity.class;

        CommonDialog.setTitle$default(new CommonDialog((Context) this, null, 2, null), (CharSequence) (accountName + "一年只能更换2次，确定更换吗？"), false, 2, null).setButtons(new CharSequence[]{(CharSequence) "确定更换", (CharSequence) "取消"}).setButtonListener(new CommonDialog.ButtonClickListener() {
            @Override
            public void onClick(Dialog dialog, int which) {
                // Index 0 is the first button, the confirm choice; cancelling does nothing beyond
                // the default dismiss behaviour.
                if (which == 0) {
                    Router.Companion.with((Context) WithdrawActivity.this).to(bindActivity).start();
                }
            }

            @Override
            public boolean shouldDismiss() {
                return CommonDialog.ButtonClickListener.DefaultImpls.shouldDismiss(this);
            }
        }).show();
    }

    @Override
    public View findView(int id) {
        // The cache is created lazily on first lookup, and each id is searched in the view tree
        // once; an id that finds nothing stores null, so it is searched again on the next call.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    @Override
    public void onClick(View view) {
        Request.Builder request;
        // Dispatches by comparing the clicked view with each known view; the record menu item is
        // checked first, and the only paths that reach the request.start() at the end are that
        // item and the Alipay bind redirect.
        if (!Intrinsics.areEqual(view, this.moneyRecordButton)) {
            if (Intrinsics.areEqual(view, (LinearLayout) this.findView(AppIds.ViewIds.withdraw_method_alipay))) {
                this.paymentMethod = 1;
                this.updateMethodSelection();
                return;
            }
            if (Intrinsics.areEqual(view, (LinearLayout) this.findView(AppIds.ViewIds.withdraw_method_we_chat))) {
                this.paymentMethod = 2;
                this.updateMethodSelection();
                return;
            }
            // The save-method button is handled after this block; every other known button returns
            // inside it.
            if (!Intrinsics.areEqual(view, (Button) this.findView(AppIds.ViewIds.btn_save_withdraw_method))) {
                if (Intrinsics.areEqual(view, (Button) this.findView(AppIds.ViewIds.btn_change_withdraw_account))) {
                    this.showChangeAccountDialog();
                    return;
                }
                if (Intrinsics.areEqual(view, (TextView) this.findView(AppIds.ViewIds.btn_withdraw_all))) {
                    User user = UserSession.Companion.getUser();
                    if (user == null) {
                        Intrinsics.throwNpe();
                    }

                    ((EditText) this.findView(AppIds.ViewIds.et_withdraw)).setText((CharSequence) DateFormatUtilsKt.formatPrice(this.withdrawType == 1 ? user.getMoney() : user.getPublishMoney()));
                    ((EditText) this.findView(AppIds.ViewIds.et_withdraw)).setSelection(((EditText) this.findView(AppIds.ViewIds.et_withdraw)).length());
                    return;
                }
                if (Intrinsics.areEqual(view, (TextView) this.findView(AppIds.ViewIds.btn_withdraw))) {
                    this.submitWithdraw();
                }
                return;
            }

            User user = UserSession.Companion.getUser();
            if (user == null) {
                Intrinsics.throwNpe();
            }

            // No method has been picked while paymentMethod still equals the initial placeholder.
            if (Intrinsics.areEqual(this.paymentMethod, VoidHolder.INSTANCE.getPlaceholder())) {
                ToastUtil.INSTANCE.show((CharSequence) "请选择提现方式");
                return;
            }

            Integer method = this.paymentMethod;
            // Alipay needs a bound account before continuing, so an empty one routes to the bind
            // screen; WeChat goes straight on to loading info.
            if (method == null || method != 1 || !TextUtils.isEmpty((CharSequence) user.getAlipayAccount())) {
                this.loadWithdrawInfo();
                return;
            }
            request = Router.Companion.with((Context) this).to(BindAlipayActivity.class);
        } else {
            // Opens the money record list for the current balance type with subtype 4.
            request = Router.Companion.with((Context) this).to(MoneyRecordActivity.class).putExtra("type", this.withdrawType).putExtra("subtype", 4);
        }
        request.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_withdraw);
        // Falls back to type 1 when the extra is absent; this must run before the title and any
        // API call use withdrawType.
        this.withdrawType = this.getIntent().getIntExtra("type", 1);
        this.setTitle((CharSequence) this.titleForType(this.withdrawType));
        // The amount field is configured for 2 decimal places.
        TextFieldUtils.INSTANCE.setDecimalPlaces((EditText) this.findView(AppIds.ViewIds.et_withdraw), 2);
        TextFieldUtils.setOnTextChanged((EditText) this.findView(AppIds.ViewIds.et_withdraw), new ValueCallback<Editable>() {
            @Override
            public final void onValue(Editable editable) {
                EditText withdrawInput = (EditText) WithdrawActivity.this.findView(AppIds.ViewIds.et_withdraw);
                // Unparsable text is handled by parseDoubleSafe before parseMoney; each change
                // starts a fee request, and responses for older amounts are dropped in requestFee.
                WithdrawActivity.this.amount = DateFormatUtilsKt.parseMoney(StringUtilsKt.parseDoubleSafe(withdrawInput.getText().toString()));
                WithdrawActivity.this.requestFee();
            }
        });
        // The record menu item may be null, so its click listener is only attached when it exists;
        // onClick identifies it by this stored reference.
        this.moneyRecordButton = (View) MenuHost.DefaultImpls.addImageMenu$default(this, R.drawable.title_money_record, false, 2, null);
        View recordButton = this.moneyRecordButton;
        if (recordButton != null) {
            recordButton.setOnClickListener((View.OnClickListener) this);
        }

        this.updateMethodVisibility();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only reloads after the form was shown, so balances and account details are refetched
        // when returning from the bind or record screens.
        if (ViewUtilsKt.isVisible((LinearLayout) this.findView(AppIds.ViewIds.withdraw_content))) {
            this.loadWithdrawInfo();
        }
    }
}
