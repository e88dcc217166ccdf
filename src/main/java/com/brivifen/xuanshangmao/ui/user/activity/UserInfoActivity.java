/*
 * Displays the session user's portrait, nicknames and phone, re-reading them each time the screen
 * resumes. Tapping the portrait area picks an image and sends it through editUserInfo with a null
 * nickname; on code 0 the non-empty fields are copied into the session user, saved, and the views
 * redrawn. The phone area and the WeChat button open confirmation dialogs whose first button
 * routes to ChangePhoneActivity or BindWeChatActivity.
 */
package com.brivifen.xuanshangmao.ui.user.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.api.ApiClient;
import com.brivifen.xuanshangmao.api.BaseRequestObserver;
import com.brivifen.xuanshangmao.application.UserSession;
import com.brivifen.xuanshangmao.image.ImagePicker;
import com.brivifen.xuanshangmao.model.User;
import com.brivifen.xuanshangmao.ui.BaseActivity;
import com.brivifen.xuanshangmao.ui.account.BindWeChatActivity;
import com.brivifen.xuanshangmao.ui.account.ChangePhoneActivity;
import com.brivifen.xuanshangmao.util.ImageLoaderKt;
import com.brivifen.xuanshangmao.widget.dialog.CommonDialog;
import com.brivifen.xuanshangmao.widget.toast.ToastUtil;

import app.router.Router;

import java.util.HashMap;
import java.util.List;

/**
 * 用户信息
 */
@SuppressLint("SetTextI18n")
public final class UserInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Map from view id to view, created lazily and filled by findView.
     */
    private HashMap<Integer, View> viewCache;

    /**
     * Either argument may be null or empty; only non-empty ones are copied into the session after
     * success.
     */
    private void saveUserInfo(final String headImg, final String nickname) {
        showLoading();
        ApiClient.instance.editUserInfo(headImg, nickname).subscribe(new BaseRequestObserver<Object>(this) {
            @Override
            public void onResult(int code, String message, Object data) {
                dismissLoading();
                // The message is shown for every code.
                ToastUtil.INSTANCE.show(message);

                if (code == 0) {
                    // Updates the cached session user in place instead of fetching it again.
                    User user = UserSession.instance.getUser();
                    if (!TextUtils.isEmpty(headImg)) {
                        user.setHeadImg(headImg);
                    }
                    if (!TextUtils.isEmpty(nickname)) {
                        user.setNickname(nickname);
                    }
                    // Saved so the next bindUserInfo, here or in onResume, reads the new values.
                    UserSession.instance.saveUser(user);

                    // Redrawn at once, since onResume does not run again while the screen stays in
                    // front.
                    bindUserInfo();
                }
            }
        });
    }

    private void bindUserInfo() {
        User user = UserSession.instance.getUser();
        ImageLoaderKt.loadImage((ImageView) findView(R.id.iv_user_info_portrait), user.getHeadImg(), true);
        TextView tv_user_info_nickname = (TextView) findView(R.id.tv_user_info_nickname);
        tv_user_info_nickname.setText(user.getDisplayNickname());
        TextView tv_user_info_phone = (TextView) findView(R.id.tv_user_info_phone);
        tv_user_info_phone.setText(user.getPhone());
        TextView tv_user_info_wechat_nick = (TextView) findView(R.id.tv_user_info_wechat_nick);
        // The label prefix is added here; an unset WeChat nickname shows as whatever getWxNickname
        // returns.
        tv_user_info_wechat_nick.setText("微信昵称：" + user.getWxNickname());
    }

    private void confirmRebindWeChat() {
        // mask 2: the second argument of the constructor and of setTitle takes its default value
        CommonDialog.setTitle(new CommonDialog(this, null, 2, null), "微信一年只能更换2次，确定更换吗？", false, 2, null).setButtons(new CharSequence[]{"确定更换", "取消"}).setButtonListener(new CommonDialog.ButtonClickListener() {
            @Override
            public boolean shouldDismiss() {
                return CommonDialog.ButtonClickListener.DefaultImpls.shouldDismiss(this);
            }

            @Override
            public void onClick(Dialog dialog, int which) {
                // Index 0 is "确定更换"; any other index, such as the cancel button, does nothing
                // here.
                if (which == 0) {
                    Router.instance.with(UserInfoActivity.this).to(BindWeChatActivity.class).start();
                }
            }
        }).show();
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

        setContentView(R.layout.activity_user_info);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Done here rather than in onCreate, so values are re-read from the session each time the
        // screen returns to the front.
        bindUserInfo();
    }

    @Override
    public void onClick(View view) {
        // Read before the branches; only the phone dialog uses it.
        User user = UserSession.instance.getUser();
        if (view == findView(R.id.user_info_portrait_area)) {
            // mask 16: the last flag takes its default value
            ImagePicker.pickImage(ImagePicker.INSTANCE, this, new ImagePicker.PickCallback() {
                @Override
                public void onPicked(List<String> urlList) {
                    // Only the first entry is sent, as the head image; the null nickname leaves
                    // the nickname unchanged.
                    saveUserInfo(urlList.get(0), null);
                }
            }, 1, true, false, 16, null);
        } else if (view == findView(R.id.user_info_phone_area)) {
            // The phone shown in the title is the value read at the time of the click.
            CommonDialog.setTitle(new CommonDialog(this, null, 2, null), "绑定手机号：" + user.getPhone(), false, 2, null).setMessage("您可以选择更换绑定手机号").setPositiveButton("更换手机号").setNegativeButton("取消").setButtonListener(new CommonDialog.ButtonClickListener() {
                @Override
                public boolean shouldDismiss() {
                    return CommonDialog.ButtonClickListener.DefaultImpls.shouldDismiss(this);
                }

                @Override
                public void onClick(Dialog dialog, int which) {
                    // Index 0 opens ChangePhoneActivity; other indexes do nothing here.
                    if (which == 0) {
                        Router.instance.with(UserInfoActivity.this).to(ChangePhoneActivity.class).start();
                    }
                }
            }).show();
        } else if (view == findView(R.id.btn_change_we_chat)) {
            confirmRebindWeChat();
        }
    }
}
