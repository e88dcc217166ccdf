/*
 * Lets a user buy super-merchant membership: it shows the current membership state, loads
 * purchasable plans, lets one be picked, pays for it and then shows a success screen. onCreate
 * fills the header from the session user captured at construction and starts loadPrices. Its
 * callback keeps the plans of type 2 and calls renderPrices, which builds one row per plan and
 * clicks the first row to set selectedPlan and the payable total. The buy button runs
 * submitPurchase, which needs a pay method and a selected plan, sends the order and hands the
 * result to the payment manager. On status 0 it refreshes the user and opens the success screen.
 */
package com.brivifen.xuanshangmao.ui.user.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivifen.xuanshangmao.AppIds.ViewIds;
import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.api.ApiClient;
import com.brivifen.xuanshangmao.api.BaseRequestObserver;
import com.brivifen.xuanshangmao.application.PayManagerKt;
import com.brivifen.xuanshangmao.application.UserSession;
import com.brivifen.xuanshangmao.model.ConfigWrap;
import com.brivifen.xuanshangmao.model.PayInfo;
import com.brivifen.xuanshangmao.model.User;
import com.brivifen.xuanshangmao.model.ValueCallback;
import com.brivifen.xuanshangmao.model.VipPackage;
import com.brivifen.xuanshangmao.ui.BaseActivity;
import com.brivifen.xuanshangmao.util.DateFormatUtilsKt;
import com.brivifen.xuanshangmao.util.ImageLoaderKt;
import com.brivifen.xuanshangmao.util.ViewUtilsKt;
import com.brivifen.xuanshangmao.util2.DialogUtils;
import com.brivifen.xuanshangmao.ui.task.activity.SelectTaskTypeActivity;
import com.brivifen.xuanshangmao.widget.PayMethodLayout;
import com.brivifen.xuanshangmao.widget.VipRightSuperLayout;
import com.brivifen.xuanshangmao.widget.dialog.CommonDialog;
import com.brivifen.xuanshangmao.widget.shape.ShapeTextView;
import com.brivifen.xuanshangmao.widget.toast.ToastUtil;

import app.router.Router;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint({"SetTextI18n"})
public final class BuyVip2Activity extends BaseActivity implements View.OnClickListener {

    // Lazily created cache from view id to view, filled by findView.
    private HashMap views;
    private int vipType;
    // Session user captured once when the activity is constructed; the header uses this snapshot,
    // while the success path reads the session user again after refreshing it.
    private final User currentUser;
    // Plans offered for purchase, in server order; row i of vip_price_list corresponds to element
    // i, which the row click handler relies on.
    private final List<VipPackage> priceList;
    // Set by a row click; it is null until renderPrices clicks the first row, so it stays null
    // when no plan of type 2 was returned.
    private VipPackage selectedPlan;

    // Static pass-throughs that give the anonymous callbacks access to private fields and methods.
    public static final List access$getPriceList$p(BuyVip2Activity activity) {
        return activity.priceList;
    }

    public static final void access$setSelectedPlan$p(BuyVip2Activity activity, VipPackage plan) {
        activity.selectedPlan = plan;
    }

    public static final void access$renderPrices(BuyVip2Activity activity) {
        activity.renderPrices();
    }

    public static final VipPackage access$getSelectedPlan$p(BuyVip2Activity activity) {
        return activity.selectedPlan;
    }

    public static final void access$updatePayTotal(BuyVip2Activity activity) {
        activity.updatePayTotal();
    }

    public static final void access$onVipPurchased(BuyVip2Activity activity) {
        activity.handlePaymentSuccess();
    }

    private final void fillUserInfo() {
        LinearLayout lvSuperVip = (LinearLayout)this.findView(ViewIds.buy_vip_super_vip_info);
        // The header's selected state reflects whether membership is currently active.
        lvSuperVip.setSelected(this.currentUser.isSuper());
        ImageLoaderKt.loadImage((ImageView)this.findView(ViewIds.iv_super_vip_user_head), this.currentUser.getHeadImg(), true);
        TextView tvNickname = (TextView)this.findView(ViewIds.tv_super_vip_user_nick);
        tvNickname.setText((CharSequence)this.currentUser.getDisplayNickname());
        TextView tvValidity = (TextView)this.findView(ViewIds.tv_super_vip_validity);
        // A positive last date shows the formatted expiry; zero or less shows the not-opened text.
        tvValidity.setText((CharSequence)(this.currentUser.getSuperLastDate() > 0L ? "有效期：" + DateFormatUtilsKt.formatYmd(this.currentUser.getSuperLastDate()) : "当前未开通超级商人"));
        // A recorded date while membership is inactive means it has lapsed, so the expired suffix
        // is appended; e.g. isSuper false with a nonzero date.
        if (!this.currentUser.isSuper() && this.currentUser.getSuperLastDate() > 0L) {
            ((TextView)this.findView(ViewIds.tv_super_vip_validity)).append((CharSequence)"(已到期)");
        }

    }

    // showLoading runs before the request, and dismissLoading runs in the callback
    // whatever the result.
    private final void loadPrices() {
        this.showLoading();
        ApiClient.INSTANCE.getBasicInfo().subscribe(new BaseRequestObserver<ConfigWrap>(this) {
            @Override
            public void onResult(int code, String message, ConfigWrap result) {
                BuyVip2Activity.this.dismissLoading();
                if (code == 0 && result != null) {
                    // The list is cleared first so a repeated load does not duplicate plans; only
                    // plans with type 2 are kept.
                    access$getPriceList$p(BuyVip2Activity.this).clear();

                    for (VipPackage plan : result.getCustomerMemberBuys()) {
                        if (plan.getType() == 2) {
                            access$getPriceList$p(BuyVip2Activity.this).add(plan);
                        }
                    }

                    access$renderPrices(BuyVip2Activity.this);
                } else {
                    ToastUtil.INSTANCE.show((CharSequence)message);
                    // Without prices nothing can be bought, so a failed load closes the screen
                    // after the message is shown.
                    BuyVip2Activity.this.finish();
                }

            }
        });
    }

    private final void renderPrices() {
        final List<VipPackage> plans = this.priceList;
        LinearLayout list = (LinearLayout)this.findView(ViewIds.vip_price_list);
        // Removing the old rows keeps child indexes aligned with priceList.
        list.removeAllViews();

        for (final VipPackage plan : plans) {
            // Inflated with attachToRoot false and then added explicitly, so each row is appended
            // at the end in plan order.
            View item = LayoutInflater.from((Context)this).inflate(R.layout.vip_price_item, (LinearLayout)this.findView(ViewIds.vip_price_list), false);
            ((LinearLayout)this.findView(ViewIds.vip_price_list)).addView(item);
            TextView tvMonth = (TextView)item.findViewById(ViewIds.vip_price_month);
            tvMonth.setText((CharSequence)(plan.getBuyMonth() + "个月"));
            // The bonus-refresh badge is hidden when the plan gives no refreshes.
            boolean visible = plan.getGiveRefresh() > 0;
            ViewUtilsKt.setVisible((ShapeTextView)item.findViewById(ViewIds.vip_price_refresh), visible);
            ShapeTextView tvGiveRefresh = (ShapeTextView)item.findViewById(ViewIds.vip_price_refresh);
            tvGiveRefresh.setText((CharSequence)("送" + plan.getGiveRefresh() + "刷新"));
            TextView tvOrigin = (TextView)item.findViewById(ViewIds.vip_price_origin);
            TextPaint strikePaint = tvOrigin.getPaint();
            // 16 is the strike-through paint flag
            strikePaint.setFlags(16);
            // setFlags replaces the whole flag set, so anti-aliasing is switched back on right
            // after.
            TextView tvOriginPaint = (TextView)item.findViewById(ViewIds.vip_price_origin);
            TextPaint originPaint = tvOriginPaint.getPaint();
            originPaint.setAntiAlias(true);
            TextView tvOriginVisible = (TextView)item.findViewById(ViewIds.vip_price_origin);
            // The original price shows only when it exceeds the discounted one; e.g. original 30
            // and discount 25 shows both, while equal prices show only the discount.
            visible = plan.getOriginalMoney() > plan.getDiscountMoney();
            ViewUtilsKt.setVisible(tvOriginVisible, visible);
            TextView tvOriginText = (TextView)item.findViewById(ViewIds.vip_price_origin);
            tvOriginText.setText((CharSequence)("￥" + plan.getOriginalMoney()));
            TextView tvReal = (TextView)item.findViewById(ViewIds.vip_price_real);
            tvReal.setText((CharSequence)("￥" + plan.getDiscountMoney()));
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View clicked) {
                    // A click records the plan, then restyles every row so that only rows whose
                    // plan equals the selection look selected, and finally updates the pay total.
                    access$setSelectedPlan$p(BuyVip2Activity.this, plan);
                    LinearLayout listLayout = (LinearLayout)BuyVip2Activity.this.findView(ViewIds.vip_price_list);
                    int childCount = listLayout.getChildCount();

                    for (int index = 0; index < childCount; ++index) {
                        View child = ((LinearLayout)BuyVip2Activity.this.findView(ViewIds.vip_price_list))
                                .getChildAt(index);
                        // Child index maps to plan index because the rows were added in list
                        // order.
                        VipPackage childPlan = plans.get(index);
                        VipPackage selected = access$getSelectedPlan$p(BuyVip2Activity.this);
                        // Selection is compared with equals, so two equal plans would both look
                        // selected.
                        child.setSelected(childPlan == null ? selected == null : childPlan.equals(selected));
                    }

                    access$updatePayTotal(BuyVip2Activity.this);
                }
            });
            // The first plan is selected by default
            if (plans.indexOf(plan) == 0) {
                // performClick runs before later rows are added, so only the rows already present
                // are restyled and the rest start unselected; indexOf matches by equals, so a
                // later plan equal to the first is clicked too.
                item.performClick();
            }
        }

    }

    private final void submitPurchase() {
        // Without a chosen pay method the purchase is refused with a prompt, and no request is
        // made.
        if (!((PayMethodLayout)this.findView(ViewIds.buy_vip_pay_method)).hasSelectedMethod()) {
            ToastUtil.INSTANCE.show((CharSequence)"请选择支付方式");
        } else {
            // The loading indicator stays shown until the payment callback reports a status.
            this.showLoading();
            ApiClient api = ApiClient.INSTANCE;
            VipPackage plan = this.selectedPlan;
            // Set by the default click in renderPrices; when no plan was rendered this throws
            // NullPointerException after showLoading.
            if (plan == null) {
                throw new NullPointerException();
            }
            int buyMonth = plan.getBuyMonth();
            VipPackage samePlan = this.selectedPlan;
            if (samePlan == null) {
                throw new NullPointerException();
            }
            // Sends the plan's month count and discounted price, along with whether the balance is
            // used and the chosen pay type.
            api.buySuperVip(buyMonth, samePlan.getDiscountMoney(), ((PayMethodLayout)this.findView(ViewIds.buy_vip_pay_method)).isBalanceSelected(), ((PayMethodLayout)this.findView(ViewIds.buy_vip_pay_method)).getPayType()).subscribe(new BaseRequestObserver<PayInfo>(this) {
                @Override
                public void onResult(int code, String message, PayInfo result) {
                    // The request code, message and payment info go straight to the payment
                    // manager, which reports back a status.
                    PayManagerKt.INSTANCE.pay((Activity)BuyVip2Activity.this, code, message, result, new ValueCallback<Integer>() {
                        @Override
                        public final void onValue(Integer status) {
                            BuyVip2Activity.this.dismissLoading();
                            if (status != null) {
                                // Status 0 counts as paid; any other status, or null, only
                                // dismisses the loading indicator.
                                boolean paid = status.intValue() == 0;
                                if (paid) {
                                    access$onVipPurchased(BuyVip2Activity.this);
                                }
                            }

                        }
                    });
                }
            });
        }
    }

    // Runs after a successful payment and fetches fresh user info, so the success screen shows the
    // new expiry date.
    private final void handlePaymentSuccess() {
        this.showLoading();
        UserSession.INSTANCE.fetchUserInfo((Context)this, new ValueCallback<Boolean>() {
            @Override
            public final void onValue(Boolean refreshed) {
                BuyVip2Activity.this.dismissLoading();
                // The session user is read whatever the refresh flag says, and a null user throws
                // NullPointerException.
                User user = UserSession.INSTANCE.getUser();
                if (user == null) {
                    throw new NullPointerException();
                }

                // Opens the success screen with a title, message, expiry line and button label;
                // its callback receives a result code.
                Success2Activity.Companion.starter((Context)BuyVip2Activity.this, "开通会员成功", "恭喜成为超级商人", "有效期至：" + DateFormatUtilsKt.formatYmd(user.getSuperLastDate()), "发布任务", new ValueCallback<Integer>() {
                    @Override
                    public final void onValue(Integer result) {
                        // A result of -1 opens task-type selection; in every case this screen then
                        // finishes.
                        if (result != null && result.intValue() == -1) {
                            Router.Companion.with((Context)BuyVip2Activity.this)
                                    .to(SelectTaskTypeActivity.class)
                                    .start();
                        }

                        BuyVip2Activity.this.finish();
                    }
                });
            }
        });
    }

    private final void updatePayTotal() {
        // With no selected plan, the pay total is left unchanged.
        VipPackage plan = this.selectedPlan;
        if (plan != null) {
            ((PayMethodLayout)this.findView(ViewIds.buy_vip_pay_method)).setPayTotal(plan.getDiscountMoney());
        }

    }

    private final void showVipRightsDialog() {
        Context context = (Context)this;
        // The dialog body is a rights layout built in code with this activity as its context.
        VipRightSuperLayout content = new VipRightSuperLayout(context);

        (new CommonDialog(context))
                .setTitle((CharSequence)"超级商人特权+喵达人特权", false)
                .setCustomView((View)content)
                .showCloseButton()
                .show();
    }

    // Looks a view up once via findViewById and caches it by id; a null lookup is retried on the
    // next call.
    @Override
    public View findView(int i) {
        if (views == null) {
            views = new HashMap();
        }
        View view = (View) views.get(i);
        if (view == null) {
            view = findViewById(i);
            views.put(i, view);
        }
        return view;
    }

    @Override
    public void onClick(View view) {
        // Dispatches by identity against the cached views: the rights link opens the rights
        // dialog, the agreement link shows the confirm dialog with argument 11, and the buy button
        // submits the purchase.
        if (view == this.findView(ViewIds.tv_vip_price_right)) {
            this.showVipRightsDialog();
        } else if (view == this.findView(ViewIds.tv_vip_price_vip_agreement)) {
            DialogUtils.INSTANCE.showConfirmDialog((Context)this, 11);
        } else if (view == this.findView(ViewIds.btn_buy_vip)) {
            this.submitPurchase();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_buy_vip_2);
        // Reads the "type" extra into vipType, defaulting to 1 when it is absent.
        this.vipType = this.getIntent().getIntExtra("type", 1);
        // The header needs no network data, so it is filled before the price request starts.
        this.fillUserInfo();
        this.loadPrices();
    }

    public BuyVip2Activity() {
        // A user must be in the session when the activity is constructed; with none, this throws
        // NullPointerException and the screen cannot open.
        User user = UserSession.INSTANCE.getUser();
        if (user == null) {
            throw new NullPointerException();
        }

        this.currentUser = user;
        List<VipPackage> plans = new ArrayList<VipPackage>();
        this.priceList = plans;
        this.vipType = 1;
    }
}
