/*
 * Shows how many days of membership a share earns, and on the share button opens a share dialog
 * limited to two platforms. After a successful share it reports it to the server, and on code 0
 * refreshes the session user and opens Success2Activity with the new membership expiry date. When
 * that screen returns, this one may route to the home tab and then always finishes. Views are
 * looked up through findView, which caches each one by id.
 */
package com.brivifen.xuanshangmao.ui.user.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.router.Router;

import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.api.ApiClient;
import com.brivifen.xuanshangmao.api.BaseRequestObserver;
import com.brivifen.xuanshangmao.application.UserSession;
import com.brivifen.xuanshangmao.model.Config;
import com.brivifen.xuanshangmao.model.ConfigManager;
import com.brivifen.xuanshangmao.model.User;
import com.brivifen.xuanshangmao.model.ValueCallback;
import com.brivifen.xuanshangmao.share.SharePlatform;
import com.brivifen.xuanshangmao.share.ShareContentType;
import com.brivifen.xuanshangmao.share.ShareHelper2;
import com.brivifen.xuanshangmao.ui.BaseActivity;
import com.brivifen.xuanshangmao.util.DateFormatUtilsKt;
import com.brivifen.xuanshangmao.widget.toast.ToastUtil;

import java.util.HashMap;

/**
 * 分享开通会员
 */
@SuppressLint("SetTextI18n")
public final class ShareVipActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Map from view id to the view found for it, created on the first findView call and filled as
     * ids are looked up.
     */
    private HashMap<Integer, View> viewCache;

    private void shareForVip() {
        // Only these two platforms are offered in the dialog.
        SharePlatform[] platforms = {SharePlatform.QZONE, SharePlatform.WECHAT_MOMENTS};
        // the other arguments take their default values
        ShareHelper2.INSTANCE.showShareDialog(this, ShareContentType.URL, platforms,
                new ValueCallback<Boolean>() {
            @Override
            public final void onValue(Boolean success) {
                // When the share did not succeed nothing else happens: no loading indicator and no
                // request.
                if (success) {
                    // Paired with dismissLoading() in onResult, which runs for every result
                    // code.
                    showLoading();
                    ApiClient.instance.shareVip().subscribe(new BaseRequestObserver<Object>(ShareVipActivity.this) {
                        @Override
                        public void onResult(int code, String message, Object data) {
                            dismissLoading();
                            // The server message is shown for every code, so failures are reported
                            // here and the screen stays open.
                            ToastUtil.INSTANCE.show(message);

                            if (code == 0) {
                                // Set as soon as the server accepts the share, so the caller
                                // receives RESULT_OK whenever this activity finishes afterwards,
                                // even if the following steps are left by back.
                                setResult(Activity.RESULT_OK);
                                // Refreshes the session user so the expiry date read below is the
                                // updated one; the Boolean passed to the callback is ignored.
                                UserSession.instance.fetchUserInfo(ShareVipActivity.this, new ValueCallback<Boolean>() {
                                    @Override
                                    public final void onValue(Boolean value) {
                                        // Read only after the refresh, so getVipLastDate reflects
                                        // the membership just granted.
                                        User user = UserSession.instance.requireUser();
                                        // The callback receives the result code that
                                        // Success2Activity finishes with.
                                        Success2Activity.Companion.start(ShareVipActivity.this, "开通会员成功", "恭喜成为喵达人", "有效期至：" + DateFormatUtilsKt.formatYmd(user.getVipLastDate()), "去做任务", new ValueCallback<Integer>() {
                                            @Override
                                            public final void onValue(Integer result) {
                                                // Success2Activity sets RESULT_OK only from its
                                                // button, so leaving it any other way skips the
                                                // navigation.
                                                if (result != null && result == Activity.RESULT_OK) {
                                                    Router.instance.with(ShareVipActivity.this).to("http://taskapp.example?tab=home").start();
                                                }
                                                // Runs in both cases, so this screen never stays
                                                // under the next one.
                                                finish();
                                            }
                                        });
                                    }
                                });
                            }
                        }
                    });
                }
            }
        }, 120, null);
    }

    @Override
    public View findView(int id) {
        // Created lazily, on the first lookup rather than at construction.
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        // A null result is also stored, and because get then returns null again, a missing id is
        // searched again on every call.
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

        setContentView(R.layout.activity_share_vip);

        // Read once at creation; later config changes are not shown until the screen is recreated.
        Config config = ConfigManager.INSTANCE.getConfig();
        TextView tvShareVipReward = (TextView) findView(R.id.tv_share_vip_reward);
        // With an award of 30 days, for example, the text ends in "30天".
        tvShareVipReward.setText("喵达人身份" + config.getShareAwardVipDay() + "天");
    }

    @Override
    public void onClick(View view) {
        // Compared by identity with the cached instance for that id.
        if (view == findView(R.id.btn_share_vip)) {
            shareForVip();
        }
    }
}
