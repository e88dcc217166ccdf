/*
 * Shows a user's portrait, name, badges, uid and a chat button in a horizontal row, either for a
 * given user or, when none is given, for the signed-in user. The constructor inflates the children
 * and makes this view the click listener for seven of them. bindUser fills the children and sets
 * isSelf, which decides whether the uid is shown and whether portrait, name and VIP taps do
 * anything. onClick dispatches by comparing the clicked view with cached lookups. Taps lead to the
 * user center, a VIP screen, an earnest popup, a clipboard copy, or a chat after an availability
 * check.
 */
package com.brivifen.xuanshangmao.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.router.Router;

import com.brivifen.xuanshangmao.AppIds;
import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.application.ImSession;
import com.brivifen.xuanshangmao.application.UserSession;
import com.brivifen.xuanshangmao.model.User;
import com.brivifen.xuanshangmao.model.ValueCallback;
import com.brivifen.xuanshangmao.ui.user.activity.UserCenterActivity;
import com.brivifen.xuanshangmao.ui.user.activity.Vip2Activity;
import com.brivifen.xuanshangmao.util.ImageLoaderKt;
import com.brivifen.xuanshangmao.util.ViewUtilsKt;
import com.brivifen.xuanshangmao.util2.ClipboardHelper;
import com.brivifen.xuanshangmao.util2.DisplayUtils;
import com.brivifen.xuanshangmao.util2.TaskDialogs;
import com.brivifen.xuanshangmao.widget.popup.EarnestMoneyPopup;
import com.brivifen.xuanshangmao.widget.toast.ToastUtil;

import java.util.HashMap;

@SuppressLint("SetTextI18n")
public final class UserInfoLayout extends LinearLayout implements View.OnClickListener {

    /**
     * True only when bindUser received null; passing the signed-in user explicitly still leaves it
     * false.
     */
    private boolean isSelf;
    /**
     * Never null after bindUser; the earnest, uid and chat handlers dereference it without checks.
     */
    private User user;
    private HashMap<Integer, View> viewCache;

    public UserInfoLayout(Context context) {
        this(context, null, 0);
    }

    public UserInfoLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserInfoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.user_info_layout, this);
        setOrientation(LinearLayout.HORIZONTAL);
        setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = DisplayUtils.INSTANCE.dpToPx(15);
        setPadding(padding, 0, padding, 0);
        findCachedViewById(AppIds.Ids.iv_user_portrait).setOnClickListener(this);
        findCachedViewById(AppIds.Ids.tv_user_name).setOnClickListener(this);
        findCachedViewById(AppIds.Ids.v_user_info_earnest).setOnClickListener(this);
        findCachedViewById(AppIds.Ids.tv_user_uid).setOnClickListener(this);
        findCachedViewById(AppIds.Ids.v_user_vip).setOnClickListener(this);
        findCachedViewById(AppIds.Ids.v_user_vip_super).setOnClickListener(this);
        findCachedViewById(AppIds.Ids.btn_user_chat).setOnClickListener(this);
    }

    private void startChat() {
        // Both the check and the callback read the user field, so the chat opens for whichever
        // user is bound when the answer arrives, and only when the answer is true.
        TaskDialogs.INSTANCE.checkTaskAvailable(getContext(), user.getId(), new ValueCallback<Boolean>() {
            @Override
            public void onValue(Boolean can) {
                if (can) {
                    ImSession.instance.openChat(getContext(), user.getEncodedId());
                }
            }
        });
    }

    private boolean isOwnUser() {
        // Compares ids rather than references, and returns false when nothing is bound yet.
        return user != null && user.getId() == UserSession.instance.getUserId();
    }

    // Looks up child views once and caches them by id.
    public View findCachedViewById(int id) {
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

    // Bit 1 of mask means user was left out (null).
    public static void bindUser$default(UserInfoLayout layout, User user, int mask, Object marker) { layout.bindUser((mask & 1) != 0 ? null : user); }

    // A null user shows the signed-in user's own profile.
    public final void bindUser(User user) {
        // Both fields are set before any view is filled, because isOwnUser and the uid visibility
        // below read them.
        this.isSelf = user == null;
        this.user = user == null ? UserSession.instance.requireUser() : user;

        User u = this.user;
        ImageLoaderKt.loadImage((ImageView) findCachedViewById(AppIds.Ids.iv_user_portrait), u.getImg(), true);
        TextView nameView = (TextView) findCachedViewById(AppIds.Ids.tv_user_name);
        nameView.setText(u.getDisplayNickname());
        ViewUtilsKt.setVisible(findCachedViewById(AppIds.Ids.v_user_info_auth), u.getIdentityStatus() == 1);
        ViewUtilsKt.setVisible(findCachedViewById(AppIds.Ids.v_user_info_earnest), u.getGuaranteeMoney() > 0);
        // The uid row is visible only in the self view, which is where tapping it copies the uid.
        ViewUtilsKt.setVisible(findCachedViewById(AppIds.Ids.tv_user_uid), isSelf);
        TextView uidView = (TextView) findCachedViewById(AppIds.Ids.tv_user_uid);
        uidView.setText("ID:" + u.getUid());
        findCachedViewById(AppIds.Ids.v_user_vip).setSelected(u.isVip());
        findCachedViewById(AppIds.Ids.v_user_vip_super).setSelected(u.isSuper());
        // Chat is hidden whenever the shown user is the signed-in one, whether from bindUser(null)
        // or from an explicit user with the same id.
        ViewUtilsKt.setVisible(findCachedViewById(AppIds.Ids.btn_user_chat), !isOwnUser());
    }

    @Override
    public void onClick(View view) {
        if (view == findCachedViewById(AppIds.Ids.iv_user_portrait)
                || view == findCachedViewById(AppIds.Ids.tv_user_name)) {
            // isSelf is false before the first bindUser, so these taps do nothing until then.
            if (!isSelf) return;
            // Unlike the route in TaskBusinessInfoLayout, no "id" extra is sent here.
            Router.instance.route(getContext()).target(UserCenterActivity.class).go();
        } else if (view == findCachedViewById(AppIds.Ids.v_user_info_earnest)) {
            new EarnestMoneyPopup(getContext()).showEarnestMoney(
                    findCachedViewById(AppIds.Ids.v_user_info_earnest), user.getGuaranteeMoney());
        } else if (view == findCachedViewById(AppIds.Ids.tv_user_uid)) {
            // Copies the bound user's uid, then confirms with a toast.
            ClipboardHelper.instance
                    .copyToClipboard(getContext(), user.getUid());
            ToastUtil.instance.show("复制成功");
        } else if (view == findCachedViewById(AppIds.Ids.v_user_vip)
                || view == findCachedViewById(AppIds.Ids.v_user_vip_super)) {
            if (!isSelf) return;
            // Tapping v_user_vip sends type 2, and tapping v_user_vip_super sends type 1.
            int type = view == findCachedViewById(AppIds.Ids.v_user_vip) ? 2 : 1;
            Router.instance.route(getContext())
                    .target(Vip2Activity.class)
                    .with("type", Integer.valueOf(type))
                    .go();
        } else if (view == findCachedViewById(AppIds.Ids.btn_user_chat)) {
            startChat();
        }
    }
}
