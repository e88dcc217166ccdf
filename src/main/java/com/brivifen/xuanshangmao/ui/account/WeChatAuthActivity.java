/*
 * Fetches WeChat user info through the JShare SDK and returns it to the caller as result extras.
 * onCreate clears any stored WeChat authorization, and the auth button triggers authorize. A
 * matching UserInfo response is passed back on the main thread as "id", "name" and "url" before
 * the screen closes. A ModelHolder event delivered to the RxBus subscriber also closes the screen
 * with RESULT_OK, but with no extras.
 */
package com.brivifen.xuanshangmao.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import cn.jiguang.share.android.api.AuthListener;
import cn.jiguang.share.android.api.JShareInterface;
import cn.jiguang.share.android.api.Platform;
import cn.jiguang.share.android.model.BaseResponseInfo;
import cn.jiguang.share.android.model.UserInfo;
import cn.jiguang.share.wechat.Wechat;

import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.model.ModelHolder;
import com.brivifen.xuanshangmao.ui.BaseActivity;
import com.brivifen.xuanshangmao.util2.StatusBarUtils;
import com.brivifen.xuanshangmao.widget.shape.ShapeLinearLayout;
import com.brivifen.xuanshangmao.widget.toast.ToastUtil;
import com.hwangjr.rxbus.annotation.Subscribe;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class WeChatAuthActivity extends BaseActivity implements View.OnClickListener {

    private HashMap<Integer, View> viewCache;

    private void authorize() {
        JShareInterface.getUserInfo(Wechat.Name, new AuthListener() {
            @Override
            public void onComplete(final Platform platform, final int action, final BaseResponseInfo data) {
                // Only responses with action 8 and a UserInfo payload are used; anything else is
                // ignored and the screen stays open.
                if (action == 8 && data instanceof UserInfo) {
                    final UserInfo info = (UserInfo) data;
                    final String openid = info.getOpenid();
                    final String name = info.getName();
                    final String imageUrl = info.getImageUrl();
                    info.getGender();
                    Log.d("WeChatAuthActivity", "user info: " + data.getOriginData());

                    // Setting the result and finishing go through runOnUiThread so they run on the
                    // main thread whatever thread delivers the callback.
                    runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            Intent intent = new Intent();
                            intent.putExtra("id", openid);
                            intent.putExtra("name", name);
                            intent.putExtra("url", imageUrl);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    });
                }
            }

            @Override
            public void onError(final Platform platform, final int action, final int code, final Throwable error) {
                // Errors for other actions pass without any message.
                if (action == 8) {
                    ToastUtil.INSTANCE.show("授权失败");
                }
            }

            // Cancelling leaves the screen open with no message.
            @Override
            public void onCancel(final Platform platform, final int action) {
            }
        });
    }

    // Caches looked-up views by id.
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

    @Override
    public void onClick(View v) {
        if (Intrinsics.areEqual(v, (ShapeLinearLayout) findView(R.id.btn_auth))) {
            authorize();
        }
    }

    @Override
    public int getTitleBarColor() {
        return -1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_we_chat_auth);

        StatusBarUtils.INSTANCE.resetStatusBarColor(this);

        // Clears any stored WeChat authorization as soon as the screen opens.
        JShareInterface.removeAuthorize(Wechat.Name, null);
    }

    /**
     * No action on logout.
     */
    @Override
    public void onLogout() {
    }

    /**
     * Finishes with RESULT_OK but no extras, so a caller reading "id" gets null on this path.
     */
    @Subscribe
    public final void onLogin(final ModelHolder event) {
        setResult(RESULT_OK);
        finish();
    }
}
