package com.brivifen.xuanshangmao.ui.user.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivifen.xuanshangmao.AppIds.ViewIds;
import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.api.ApiClient;
import com.brivifen.xuanshangmao.api.BaseRequestObserver;
import com.brivifen.xuanshangmao.application.UserSession;
import com.brivifen.xuanshangmao.model.ConfigWrap;
import com.brivifen.xuanshangmao.model.User;
import com.brivifen.xuanshangmao.ui.BaseActivity;
import com.brivifen.xuanshangmao.util.DateFormatUtilsKt;
import com.brivifen.xuanshangmao.util.ImageLoaderKt;
import com.brivifen.xuanshangmao.util.ViewUtilsKt;
import com.brivifen.xuanshangmao.widget.VipRightSuperLayout;
import com.brivifen.xuanshangmao.widget.toast.ToastUtil;

import app.router.Router;

import java.util.HashMap;

/**
 * 会员中心: the user's membership of "type" 1 (超级商人) or 2 (VIP, 喵达人) and its expiry, from GET
 * my/vipInfo. Type 1 also shows the super merchant rights and opens BuyVip2Activity to buy or renew.
 */
@SuppressLint({"SetTextI18n"})
public final class Vip2Activity extends BaseActivity implements View.OnClickListener {

    private HashMap views;
    private int vipType = 1;

    private void fillUserInfo(User user) {
        boolean isSuperType = this.vipType == 1;
        boolean active = isSuperType ? user.isSuper() : user.isVip();
        long lastDate = isSuperType ? user.getSuperLastDate() : user.getVipLastDate();
        String name = isSuperType ? "超级商人" : "喵达人";
        ImageLoaderKt.loadImage((ImageView) this.findView(ViewIds.iv_vip_user_head), user.getHeadImg(), true);
        ((TextView) this.findView(ViewIds.tv_vip_user_nick)).setText((CharSequence) user.getDisplayNickname());
        // Same wording as BuyVip2Activity: the expiry when one exists, "(已到期)" once it has passed.
        TextView tvValidity = (TextView) this.findView(ViewIds.tv_vip_validity);
        tvValidity.setText((CharSequence) (lastDate > 0L ? "有效期：" + DateFormatUtilsKt.formatYmd(lastDate) : "当前未开通" + name));
        if (!active && lastDate > 0L) {
            tvValidity.append((CharSequence) "(已到期)");
        }
        if (isSuperType) {
            // Same wording as ManageTaskActivity's super merchant entry.
            ((Button) this.findView(ViewIds.btn_vip_buy)).setText((CharSequence) ((lastDate > 0L ? "续费" : "开通") + name));
        }
    }

    private void loadVipInfo() {
        this.showLoading();
        ApiClient.INSTANCE.getBasicInfo().subscribe(new BaseRequestObserver<ConfigWrap>(this) {
            @Override
            public void onResult(int code, String message, ConfigWrap result) {
                Vip2Activity.this.dismissLoading();
                if (code == 0 && result != null && result.getCustomer() != null) {
                    Vip2Activity.this.fillUserInfo(result.getCustomer());
                } else {
                    ToastUtil.INSTANCE.show((CharSequence) message);
                }
            }
        });
    }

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
        if (view == this.findView(ViewIds.btn_vip_buy)) {
            Router.Companion.with((Context) this).to(BuyVip2Activity.class).putExtra("type", Integer.valueOf(1)).start();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_vip_2);
        this.setTitle("会员中心");
        // Defaults to 1 when the intent has no type extra, as BuyVip2Activity does.
        this.vipType = this.getIntent().getIntExtra("type", 1);
        // The rights and the buy button belong to the super merchant only.
        ViewUtilsKt.setVisible((VipRightSuperLayout) this.findView(ViewIds.v_vip_right_super), this.vipType == 1);
        ViewUtilsKt.setVisible((Button) this.findView(ViewIds.btn_vip_buy), this.vipType == 1);
        this.findView(ViewIds.btn_vip_buy).setOnClickListener(this);
        User user = UserSession.INSTANCE.getUser();
        if (user != null) {
            this.fillUserInfo(user);
        }
    }

    /**
     * Reloaded on every resume, so a purchase made in BuyVip2Activity shows on return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        this.loadVipInfo();
    }
}
