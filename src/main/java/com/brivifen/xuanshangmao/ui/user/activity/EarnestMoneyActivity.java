/*
 * Shows the user's guarantee-money balance and routes to record, recharge and return screens. On
 * resume the balance is drawn at once from the session user and drawn again after the user info is
 * fetched from the server successfully. onCreate adds a title-bar record icon and fills a
 * description view from a fetched dialog entry. onClick matches the clicked view against the
 * record icon and the two buttons to choose the screen to open.
 */
package com.brivifen.xuanshangmao.ui.user.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.router.Router;

import com.brivifen.xuanshangmao.AppIds;
import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.application.UserSession;
import com.brivifen.xuanshangmao.model.RichText;
import com.brivifen.xuanshangmao.model.User;
import com.brivifen.xuanshangmao.model.ValueCallback;
import com.brivifen.xuanshangmao.model.PairCallback;
import com.brivifen.xuanshangmao.ui.BaseActivity;
import com.brivifen.xuanshangmao.ui.MenuHost;
import com.brivifen.xuanshangmao.util.DateFormatUtilsKt;
import com.brivifen.xuanshangmao.util.TextFieldUtils;
import com.brivifen.xuanshangmao.util2.DialogUtils;
import com.brivifen.xuanshangmao.widget.RichTextView;
import com.brivifen.xuanshangmao.widget.shape.ShapeTextView;
import com.brivifen.xuanshangmao.widget.toast.ToastUtil;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class EarnestMoneyActivity extends BaseActivity implements View.OnClickListener {
    private HashMap _$_findViewCache;
    /**
     * Title-bar record icon created in onCreate; onClick compares against it, so it must be set
     * before any click arrives.
     */
    private View vRecord;

    /**
     * Reads from the session's current user, so the value is only as fresh as the last
     * fetchUserInfo.
     */
    private final void showBalance() {
        User user = UserSession.INSTANCE.requireUser();
        TextView tvBalance = (TextView) findView(AppIds.ViewIds.tv_earnest_money_balance);
        tvBalance.setText(DateFormatUtilsKt.formatPlainMoney(user.getGuaranteeMoney()));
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
        User user = UserSession.INSTANCE.requireUser();

        Class cls;
        // Picks the target screen class; each branch either sets cls or returns before the shared
        // Router call below.
        if (Intrinsics.areEqual(view, vRecord)) {
            cls = EarnestRecordActivity.class;
        } else if (Intrinsics.areEqual(view, (ShapeTextView) findView(AppIds.ViewIds.btn_earnest_money_charge))) {
            cls = RechargeEarnestActivity.class;
        } else if (Intrinsics.areEqual(view, (ShapeTextView) findView(AppIds.ViewIds.btn_earnest_money_return))) {
            // A balance of zero or less blocks the return screen and shows a toast instead.
            if (!(user.getGuaranteeMoney() > 0)) {
                ToastUtil.INSTANCE.show("您还没有充值保证金");
                return;
            } else {
                cls = ReturnEarnestActivity.class;
            }
        } else {
            // Clicks from any other view open nothing.
            return;
        }

        Router.INSTANCE.with(this).to(cls).start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_earnest_money);
        TextView tvBaMoney = (TextView) findView(AppIds.ViewIds.tv_earnest_money_balance);
        TextFieldUtils.applyDinTypeface(tvBaMoney);

        // The menu view is returned so this activity can register itself as its click listener.
        vRecord = MenuHost.DefaultImpls.addImageMenu$default(this, R.drawable.title_money_record, false, 2, null);
        vRecord.setOnClickListener(this);

        DialogUtils.INSTANCE.fetchAndShowDialog(this, 15, new PairCallback<Boolean, RichText>() {
            @Override
            public final void onValues(Boolean st, RichText dialogInfo) {
                // The description is filled only on success; a false status leaves the view as
                // laid out.
                if (st) {
                    RichTextView rtvDesc = (RichTextView) findView(AppIds.ViewIds.rtv_earnest_desc);
                    assert(dialogInfo != null);
                    rtvDesc.setHtml(dialogInfo.getContent());
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows the cached value first so the screen is not blank while the refresh runs.
        this.showBalance();
        UserSession.INSTANCE.fetchUserInfo(this, new ValueCallback<Boolean>() {
            @Override
            public final void onValue(Boolean st) {
                if (st) {
                    showBalance();
                }
            }
        });
    }
}
