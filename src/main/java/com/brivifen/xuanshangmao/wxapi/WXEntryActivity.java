/*
 * WeChat callback activity that registers with UserSession in onCreate and finishes itself when a
 * logout is reported. onDestroy unregisters it, so the session stops holding a reference to it.
 */
package com.brivifen.xuanshangmao.wxapi;

import android.os.Bundle;

import cn.jiguang.share.wechat.WeChatHandleActivity;

import com.brivifen.xuanshangmao.application.UserSession;

/**
 * 处理微信回调
 */
public final class WXEntryActivity extends WeChatHandleActivity implements UserSession.LogoutListener {

    @Override
    public void onLogout() {
        finish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        UserSession.instance.addListener(this);
    }

    @Override
    protected void onDestroy() {
        UserSession.instance.removeListener(this);
        super.onDestroy();
    }
}
