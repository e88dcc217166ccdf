/*
 * Receives WeChat pay callbacks: the launching intent and any later intent are both handed to the
 * application's WeChat API, with this activity as the event handler. Requests are ignored; only
 * pay responses go to PayManagerKt, after which the activity closes. findView adds a per-activity
 * cache over findViewById.
 */
package com.brivifen.xuanshangmao.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.brivifen.xuanshangmao.application.AppApplication;
import com.brivifen.xuanshangmao.application.PayManagerKt;
import com.brivifen.xuanshangmao.ui.BaseActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * 处理微信支付回调
 */
public final class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    public static final Companion companion = new Companion(null);

    /**
     * Created lazily in findView; maps each view id to the view found for it.
     */
    private HashMap viewCache;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    @Override
    public View findView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        view = findViewById(i);
        this.viewCache.put(Integer.valueOf(i), view);
        return view;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        AppApplication.Companion.getInstance().getWxApi().handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Makes later getIntent calls return this intent instead of the one that started the
        // activity.
        setIntent(intent);
        AppApplication.Companion.getInstance().getWxApi().handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // 5: 微信支付结果
        if (baseResp.getType() == 5) {
            Log.d("WXPayEntryActivity", "onPayFinish, errCode = " + baseResp.errCode);
            PayManagerKt.instance.onPayResult(baseResp);
            // Other response types leave the activity open.
            finish();
        }
    }
}
