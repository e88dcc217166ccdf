/*
 * Runs the invite screen: share buttons, the user's invite code, invite counters, a flipping row
 * of recent-award notices, and two paged lists of first- and second-level invitees behind tabs.
 * initTitleContent wires every click target and both lists once, then selects the reward tab and
 * the level-1 sub-tab. Each onVisible redraws the invite code and calls refresh. A successful
 * refresh stores the InviteInfo and the user, then updateUnreadBadge fills the notices and
 * counters and reloads page 1 of both lists. The load-more buttons page through the lists; each
 * page counter is taken from the server's reply.
 */
package com.brivifen.xuanshangmao.ui.user.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.brivifen.xuanshangmao.AppIds;
import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.api.ApiClient;
import com.brivifen.xuanshangmao.api.BaseRequestObserver;
import com.brivifen.xuanshangmao.application.UserSession;
import com.brivifen.xuanshangmao.model.InviteAward;
import com.brivifen.xuanshangmao.model.InviteInfo;
import com.brivifen.xuanshangmao.model.InviteList;
import com.brivifen.xuanshangmao.model.InviteRecord;
import com.brivifen.xuanshangmao.model.User;
import com.brivifen.xuanshangmao.share.ShareContentType;
import com.brivifen.xuanshangmao.share.ShareHelper2;
import com.brivifen.xuanshangmao.share.SharePlatform;
import com.brivifen.xuanshangmao.ui.main.activity.InviterActivity;
import com.brivifen.xuanshangmao.ui.user.activity.AwardRecordActivity;
import com.brivifen.xuanshangmao.ui.user.activity.InviteStatsActivity;
import com.brivifen.xuanshangmao.ui.user.activity.QrCodeShareActivity;
import com.brivifen.xuanshangmao.ui.user.holders.InviteRecordHolder;
import com.brivifen.xuanshangmao.util.CollectionUtilsKt;
import com.brivifen.xuanshangmao.util.StringUtilsKt;
import com.brivifen.xuanshangmao.util.ViewUtilsKt;
import com.brivifen.xuanshangmao.util2.ClipboardHelper;
import com.brivifen.xuanshangmao.util2.StatusBarUtils;
import com.brivifen.xuanshangmao.widget.pager.LazyFragment;
import com.brivifen.xuanshangmao.widget.shape.ShapeLinearLayout;
import com.brivifen.xuanshangmao.widget.toast.ToastUtil;
import ui.adapter.MultiTypeAdapter;
import app.router.Router;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

@SuppressLint("SetTextI18n")
public final class InviteFragment extends LazyFragment implements View.OnClickListener {

    /**
     * Set only by a successful refresh, just before updateUnreadBadge reads it, so it is non-null
     * whenever that method runs.
     */
    private InviteInfo inviteData;

    /**
     * Created lazily by findView and emptied in onDestroyView. Keys are view ids and values are
     * the views found under the current root.
     */
    private HashMap<Integer, View> viewCache;

    /**
     * These lists back the two adapters below. Loads change them in place and then call
     * notifyDataSetChanged. A load of page 1 clears the list first; later pages append.
     */
    private final List<InviteRecord> level1Users = new ArrayList<>();
    private final List<InviteRecord> level2Users = new ArrayList<>();

    private final MultiTypeAdapter level1Adapter = new MultiTypeAdapter(level1Users);
    private final MultiTypeAdapter level2Adapter = new MultiTypeAdapter(level2Users);

    /**
     * The last page number the server reported for each level, not the last one requested. The
     * load-more buttons request this value plus one.
     */
    private int level1Page = 1;
    private int level2Page = 1;

    /**
     * Shared by the six share buttons. It branches on which button was clicked, so every button
     * reaches the same login check first.
     */
    private final View.OnClickListener shareClickListener = new View.OnClickListener() {

        @Override
        public final void onClick(View view) {
            // A logged-out user is sent to login, and nothing is shared.
            if (!UserSession.INSTANCE.isLoggedIn()) {
                UserSession session = UserSession.INSTANCE;
                Context context = InviteFragment.this.getContext();
                UserSession.requireLogin$default(session, context, null, 2, null);
            } else {
                SharePlatform platform;
                // The two general invite buttons open a dialog with six platforms. The QR button
                // opens its own screen. Any other button shares straight to one platform.
                if (view == InviteFragment.this.findView(AppIds.ViewIds.btn_invite_user) || view == InviteFragment.this.findView(AppIds.ViewIds.btn_invite_more)) {
                    SharePlatform[] platforms = new SharePlatform[]{SharePlatform.WECHAT_MOMENTS, SharePlatform.WECHAT, SharePlatform.QR_CODE, SharePlatform.QQ, SharePlatform.QZONE, SharePlatform.COPY_LINK};
                    ShareHelper2 helper = ShareHelper2.INSTANCE;
                    Context context = InviteFragment.this.getContext();
                    // The five trailing arguments (image, link, title, content, callback)
                    // keep their defaults.
                    helper.showShareDialog(context, ShareContentType.URL, platforms);
                } else if (view == InviteFragment.this.findView(AppIds.ViewIds.btn_invite_qr_code)) {
                    Router.INSTANCE.route(InviteFragment.this.getContext()).to(QrCodeShareActivity.class).launch();
                } else {
                    // The final else falls back to SharePlatform.WECHAT. That covers
                    // btn_invite_we_chat and any other view that might be given this listener.
                    if (view == InviteFragment.this.findView(AppIds.ViewIds.btn_invite_we_chat)) {
                        platform = SharePlatform.WECHAT;
                    } else if (view == InviteFragment.this.findView(AppIds.ViewIds.btn_invite_we_chat_moment)) {
                        platform = SharePlatform.WECHAT_MOMENTS;
                    } else if (view == InviteFragment.this.findView(AppIds.ViewIds.btn_invite_qq)) {
                        platform = SharePlatform.QQ;
                    } else {
                        platform = SharePlatform.WECHAT;
                    }

                    ShareHelper2 helper = ShareHelper2.INSTANCE;
                    Context context = InviteFragment.this.getContext();
                    helper.share(context, ShareContentType.URL, platform);
                }
            }

        }
    };

    /**
     * The first lookup of an id searches the fragment's root view and caches the result. A missing
     * id is cached as null, so a later call searches again. Before a view exists, or after it is
     * gone, getView is null: this returns null and caches nothing. The casts at each call site
     * assume a non-null view of the cast type.
     */
    @Override
    public View findView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }

        View view = this.viewCache.get(id);
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    /**
     * Called from onDestroyView so a recreated view hierarchy is never served views from the old
     * one.
     */
    @Override
    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    @Override
    public boolean isTitleBarEnabled() {
        return false;
    }

    /**
     * Supplies the screen's layout resource, R.layout.fragment_invite, as this hook's value.
     */
    @Override
    protected int initTitleBar() {
        return R.layout.fragment_invite;
    }

    /**
     * Every lookup here goes through findView, so the layout must already be attached. Any id
     * missing from it fails at the cast call with a NullPointerException.
     */
    @Override
    protected void initTitleContent() {
        super.initTitleContent();
        ((TextView) this.findView(AppIds.ViewIds.tv_invite_set_inviter)).setOnClickListener((View.OnClickListener) this);
        ((TextView) this.findView(AppIds.ViewIds.tv_invite_code)).setOnClickListener((View.OnClickListener) this);
        ((LinearLayout) this.findView(AppIds.ViewIds.invite_user_item_count)).setOnClickListener((View.OnClickListener) this);
        ((LinearLayout) this.findView(AppIds.ViewIds.invite_user_item_income)).setOnClickListener((View.OnClickListener) this);
        ((LinearLayout) this.findView(AppIds.ViewIds.invite_tab_reward)).setOnClickListener((View.OnClickListener) this);
        ((LinearLayout) this.findView(AppIds.ViewIds.invite_tab_user)).setOnClickListener((View.OnClickListener) this);
        ((TextView) this.findView(AppIds.ViewIds.invite_user_tab_level_1)).setOnClickListener((View.OnClickListener) this);
        ((TextView) this.findView(AppIds.ViewIds.invite_user_tab_level_2)).setOnClickListener((View.OnClickListener) this);
        ((TextView) this.findView(AppIds.ViewIds.tv_invite_user_level_1_load_more)).setOnClickListener((View.OnClickListener) this);
        ((TextView) this.findView(AppIds.ViewIds.tv_invite_user_level_2_load_more)).setOnClickListener((View.OnClickListener) this);
        ((ImageView) this.findView(AppIds.ViewIds.btn_invite_user)).setOnClickListener(this.shareClickListener);
        ((TextView) this.findView(AppIds.ViewIds.btn_invite_we_chat)).setOnClickListener(this.shareClickListener);
        ((TextView) this.findView(AppIds.ViewIds.btn_invite_we_chat_moment)).setOnClickListener(this.shareClickListener);
        ((TextView) this.findView(AppIds.ViewIds.btn_invite_qq)).setOnClickListener(this.shareClickListener);
        ((TextView) this.findView(AppIds.ViewIds.btn_invite_qr_code)).setOnClickListener(this.shareClickListener);
        ((TextView) this.findView(AppIds.ViewIds.btn_invite_more)).setOnClickListener(this.shareClickListener);
        // The notch height arrives through a callback and becomes the top padding of
        // invite_content. The other three paddings are kept as they are.
        Activity activity = this.getActivity();
        // The reported height becomes the top padding of the content
        StatusBarUtils.INSTANCE.getNotchHeight(activity, height -> {
            LinearLayout content = (LinearLayout) this.findView(AppIds.ViewIds.invite_content);
            content.setPadding(content.getPaddingLeft(), height, content.getPaddingRight(), content.getPaddingBottom());
        });
        // Each list gets its own adapter, with InviteRecord rows bound to InviteRecordHolder.
        // Nested scrolling is turned off so the list does not take part in nested scrolling with
        // an enclosing scrolling parent. The layout manager is vertical.
        MultiTypeAdapter.register$default(this.level1Adapter, InviteRecord.class, InviteRecordHolder.class, 0, 4, null);
        RecyclerView recyclerView = (RecyclerView) this.findView(AppIds.ViewIds.rv_invite_user_level_1);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView = (RecyclerView) this.findView(AppIds.ViewIds.rv_invite_user_level_1);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
        recyclerView = (RecyclerView) this.findView(AppIds.ViewIds.rv_invite_user_level_1);
        recyclerView.setAdapter(this.level1Adapter);
        MultiTypeAdapter.register$default(this.level2Adapter, InviteRecord.class, InviteRecordHolder.class, 0, 4, null);
        recyclerView = (RecyclerView) this.findView(AppIds.ViewIds.rv_invite_user_level_2);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView = (RecyclerView) this.findView(AppIds.ViewIds.rv_invite_user_level_2);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
        recyclerView = (RecyclerView) this.findView(AppIds.ViewIds.rv_invite_user_level_2);
        recyclerView.setAdapter(this.level2Adapter);
        // These calls apply the initial tab state. Views start unselected, so passing true gets
        // past the isSelected guard: the reward panel shows, and within the user panel the level-1
        // list shows.
        this.switchRewardTab(true);
        this.switchLevel1Tab(true);
    }

    @Override
    public CharSequence getAppName() {
        return "推广";
    }

    /**
     * Runs each time the page becomes visible. It redraws the invite code from the stored user,
     * refetches the invite info, and calls ShareHelper2.loadConfig.
     */
    @Override
    protected void onVisible() {
        super.onVisible();
        // The code line is shown only to a logged-in user. It is the code text, some trailing
        // spaces, then a copy label in R.color.yellow_FACA2A, so one tap target shows both.
        if (UserSession.INSTANCE.isLoggedIn()) {
            ViewUtilsKt.setVisible((TextView) this.findView(AppIds.ViewIds.tv_invite_code), true);
            User user = UserSession.INSTANCE.getUser();
            TextView codeView = (TextView) this.findView(AppIds.ViewIds.tv_invite_code);
            CharSequence codeText = "我的邀请码 " + user.getInviteCode() + "    ";
            CharSequence copyText = "复制";
            Context context = this.getContext();
            codeView.setText(StringUtilsKt.appendColored(codeText, copyText, ContextCompat.getColor(context, R.color.yellow_FACA2A)));
        } else {
            ViewUtilsKt.setVisible((TextView) this.findView(AppIds.ViewIds.tv_invite_code), false);
        }

        this.refresh();
        ShareHelper2.INSTANCE.loadConfig();
    }

    /**
     * Dispatch by view identity. tv_invite_set_inviter is tested first and opens InviterActivity;
     * every other click target is handled in the chain inside.
     */
    @Override
    public void onClick(View view) {
        if (view != this.findView(AppIds.ViewIds.tv_invite_set_inviter)) {
            // Copies the stored user's invite code and shows a toast. This view is made visible
            // only when onVisible finds the user logged in.
            if (view == this.findView(AppIds.ViewIds.tv_invite_code)) {
                User user = UserSession.INSTANCE.getUser();
                ClipboardHelper clipboard = ClipboardHelper.INSTANCE;
                Context context = this.getContext();
                clipboard.copyToClipboard(context, (CharSequence) user.getInviteCode());
                ToastUtil.INSTANCE.show("复制成功");
            } else if (view == this.findView(AppIds.ViewIds.invite_user_item_count)) {
                Router.INSTANCE.route(this.getContext()).to(InviteStatsActivity.class).launch();
            } else if (view == this.findView(AppIds.ViewIds.invite_user_item_income)) {
                Router.INSTANCE.route(this.getContext()).to(AwardRecordActivity.class).animated(true).launch();
            } else if (view == this.findView(AppIds.ViewIds.invite_tab_reward)) {
                this.switchRewardTab(true);
            } else if (view == this.findView(AppIds.ViewIds.invite_tab_user)) {
                // The reward tab is open to everyone, but switching to the invitee lists needs a
                // login. A logged-out user is sent to login and the tab stays as it was.
                if (!UserSession.INSTANCE.isLoggedIn()) {
                    UserSession session = UserSession.INSTANCE;
                    Context context = this.getContext();
                    UserSession.requireLogin$default(session, context, null, 2, null);
                    return;
                }

                this.switchRewardTab(false);
            } else if (view == this.findView(AppIds.ViewIds.invite_user_tab_level_1)) {
                this.switchLevel1Tab(true);
            } else if (view == this.findView(AppIds.ViewIds.invite_user_tab_level_2)) {
                this.switchLevel1Tab(false);
            } else if (view == this.findView(AppIds.ViewIds.tv_invite_user_level_1_load_more)) {
                // An empty list restarts at page 1. Otherwise it asks for the next page after the
                // last one the server reported. Example: after a page-1 reply with params page 1,
                // a tap requests page 2.
                if (this.level1Users.isEmpty()) {
                    this.loadLevel1Users(1);
                } else {
                    this.loadLevel1Users(this.level1Page + 1);
                }
            } else if (view == this.findView(AppIds.ViewIds.tv_invite_user_level_2_load_more)) {
                if (this.level2Users.isEmpty()) {
                    this.loadLevel2Users(1);
                } else {
                    this.loadLevel2Users(this.level2Page + 1);
                }
            }

        } else {
            Router.INSTANCE.route(this.getContext()).to(InviterActivity.class).animated(true).launch();
        }
    }

    /**
     * Views found before destruction belong to the old hierarchy, so the cache is dropped along
     * with it.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }

    /**
     * Results with a non-zero code or null data are ignored silently, and the screen keeps its
     * previous numbers and lists.
     */
    private void refresh() {
        ApiClient.INSTANCE.getInviteInfo().subscribe(new BaseRequestObserver<InviteInfo>(this) {

            @Override
            public void onResult(int code, String message, InviteInfo data) {
                if (code == 0 && data != null) {
                    // The user is saved before updateUnreadBadge runs because that method reads
                    // its counters from UserSession, not from the response.
                    if (UserSession.INSTANCE.isLoggedIn()) {
                        UserSession.INSTANCE.saveUser(data.getUser());
                    }

                    InviteFragment.this.inviteData = data;
                    InviteFragment.this.updateUnreadBadge();
                }

            }
        });
    }

    /**
     * Despite its name, this rebuilds the award notices from inviteData and, for a logged-in user,
     * refreshes all four counters. It then restarts both invitee lists at page 1, so each
     * successful refresh replaces the lists rather than appending to them.
     */
    private void updateUnreadBadge() {
        List<String> notices = new ArrayList<>();
        InviteInfo info = this.inviteData;

        // Builds one notice per award entry from its nickname, invite count and award amount.
        for (InviteAward award : info.getAwardVos()) {
            notices.add("“" + award.getNickname() + "”刚刚邀请了" + award.getNumber()
                    + "个好友，预计获得奖励+" + award.getAward() + "元");
        }

        this.showInviteNotices(notices);
        if (UserSession.INSTANCE.isLoggedIn()) {
            User user = UserSession.INSTANCE.getUser();
            TextView textView = (TextView) this.findView(AppIds.ViewIds.tv_invite_user_today_count);
            textView.setText((CharSequence) String.valueOf(user.getTodayInviteNumber()));
            textView = (TextView) this.findView(AppIds.ViewIds.tv_invite_user_total_count);
            textView.setText((CharSequence) String.valueOf(user.getInviteNumber()));
            textView = (TextView) this.findView(AppIds.ViewIds.tv_invite_user_today_income);
            textView.setText((CharSequence) String.valueOf(user.getTodayInviteAward()));
            textView = (TextView) this.findView(AppIds.ViewIds.tv_invite_user_total_income);
            textView.setText((CharSequence) String.valueOf(user.getInviteAward()));
            // Both levels are reloaded even when only one sub-tab is visible, so switching
            // sub-tabs needs no further request.
            this.loadLevel1Users(1);
            this.loadLevel2Users(1);
        }

    }

    /**
     * Visibility 4 is View.INVISIBLE, so an empty list keeps its space in the layout instead of
     * collapsing. 0 is View.VISIBLE.
     */
    private void showInviteNotices(List<String> notices) {
        ShapeLinearLayout noticeLayout = (ShapeLinearLayout) this.findView(AppIds.ViewIds.invite_notice_layout);
        int visibility;
        if (CollectionUtilsKt.isEmpty((Collection) notices)) {
            visibility = 4;
        } else {
            visibility = 0;
        }

        noticeLayout.setVisibility(visibility);
        ((ViewFlipper) this.findView(AppIds.ViewIds.invite_notice)).removeAllViews();

        for (String notice : notices) {
            TextView text = new TextView(this.getContext());
            text.setText((CharSequence) notice);
            // Each notice is 11sp (unit 1 is TypedValue.COMPLEX_UNIT_SP), white (-1 is
            // 0xFFFFFFFF), single-line and vertically centered (16 is Gravity.CENTER_VERTICAL). It
            // fills the flipper (-1 is MATCH_PARENT).
            text.setTextSize(1, 11.0F);
            text.setTextColor(-1);
            text.setSingleLine();
            text.setGravity(16);
            text.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
            ((ViewFlipper) this.findView(AppIds.ViewIds.invite_notice)).addView((View) text);
        }

    }

    /**
     * The two top tabs are exclusive: one is selected and its panel shown, while the other is
     * deselected and hidden. When the reward tab is already in the requested state, nothing is
     * touched, including panel visibility.
     */
    private void switchRewardTab(boolean activated) {
        LinearLayout tab = (LinearLayout) this.findView(AppIds.ViewIds.invite_tab_reward);
        if (tab.isSelected() != activated) {
            tab = (LinearLayout) this.findView(AppIds.ViewIds.invite_tab_reward);
            tab.setSelected(activated);
            tab = (LinearLayout) this.findView(AppIds.ViewIds.invite_tab_user);
            tab.setSelected(!activated);
            ViewUtilsKt.setVisible((ImageView) this.findView(AppIds.ViewIds.invite_reward), activated);
            ViewUtilsKt.setVisible((LinearLayout) this.findView(AppIds.ViewIds.invite_user), !activated);
        }

    }

    /**
     * Same exclusive switch as switchRewardTab, applied to the level-1 and level-2 sub-tabs and
     * their list layouts.
     */
    private void switchLevel1Tab(boolean activated) {
        TextView tab = (TextView) this.findView(AppIds.ViewIds.invite_user_tab_level_1);
        if (tab.isSelected() != activated) {
            tab = (TextView) this.findView(AppIds.ViewIds.invite_user_tab_level_1);
            tab.setSelected(activated);
            tab = (TextView) this.findView(AppIds.ViewIds.invite_user_tab_level_2);
            tab.setSelected(!activated);
            ViewUtilsKt.setVisible((LinearLayout) this.findView(AppIds.ViewIds.invite_user_level_1_layout), activated);
            ViewUtilsKt.setVisible((LinearLayout) this.findView(AppIds.ViewIds.invite_user_level_2_layout), !activated);
        }

    }

    /**
     * The button is disabled and relabeled before the request goes out. This blocks a second tap
     * from sending a duplicate request while this one is pending.
     */
    private void loadLevel1Users(final int page) {
        TextView loadMore = (TextView) this.findView(AppIds.ViewIds.tv_invite_user_level_1_load_more);
        loadMore.setEnabled(false);
        loadMore = (TextView) this.findView(AppIds.ViewIds.tv_invite_user_level_1_load_more);
        loadMore.setText((CharSequence) "正在加载…");
        // The first argument, 1, selects the level-1 list on the server side. loadLevel2Users
        // passes 2.
        ApiClient.INSTANCE.getInviteList(1, Integer.valueOf(page)).subscribe(new BaseRequestObserver<InviteList>(this) {

            @Override
            public void onResult(int code, String message, InviteList data) {
                // The button is restored on every reply, success or failure, so a failed load can
                // be retried.
                TextView button = (TextView) InviteFragment.this.findView(AppIds.ViewIds.tv_invite_user_level_1_load_more);
                button.setEnabled(true);
                button = (TextView) InviteFragment.this.findView(AppIds.ViewIds.tv_invite_user_level_1_load_more);
                button.setText((CharSequence) "加载更多");
                if (code == 0 && data != null) {
                    // The page counter follows the server's params page, not the page requested.
                    InviteFragment.this.level1Page = data.getParams().getPage();
                    if (page == 1) {
                        InviteFragment.this.level1Users.clear();
                    }

                    InviteFragment.this.level1Users.addAll((Collection) data.getItems());
                    InviteFragment.this.level1Adapter.notifyDataSetChanged();
                    // An empty page disables the button and sets the end-of-list label for good.
                    // It comes back only on a later reply, such as the page-1 reload after the
                    // next refresh.
                    if (CollectionUtilsKt.isEmpty((Collection) data.getItems())) {
                        button = (TextView) InviteFragment.this.findView(AppIds.ViewIds.tv_invite_user_level_1_load_more);
                        button.setEnabled(false);
                        button = (TextView) InviteFragment.this.findView(AppIds.ViewIds.tv_invite_user_level_1_load_more);
                        button.setText((CharSequence) "没有更多了");
                    }
                } else {
                    // Failures show the server's message as a toast. The list and the page counter
                    // stay unchanged.
                    ToastUtil.INSTANCE.show((CharSequence) message);
                }

            }
        });
    }

    /**
     * Mirrors loadLevel1Users for the level-2 list, its button, level2Page and level2Adapter.
     */
    private void loadLevel2Users(final int page) {
        TextView loadMore = (TextView) this.findView(AppIds.ViewIds.tv_invite_user_level_2_load_more);
        loadMore.setEnabled(false);
        loadMore = (TextView) this.findView(AppIds.ViewIds.tv_invite_user_level_2_load_more);
        loadMore.setText((CharSequence) "正在加载…");
        ApiClient.INSTANCE.getInviteList(2, Integer.valueOf(page)).subscribe(new BaseRequestObserver<InviteList>(this) {

            @Override
            public void onResult(int code, String message, InviteList data) {
                TextView button = (TextView) InviteFragment.this.findView(AppIds.ViewIds.tv_invite_user_level_2_load_more);
                button.setEnabled(true);
                button = (TextView) InviteFragment.this.findView(AppIds.ViewIds.tv_invite_user_level_2_load_more);
                button.setText((CharSequence) "加载更多");
                if (code == 0 && data != null) {
                    InviteFragment.this.level2Page = data.getParams().getPage();
                    // A page-1 reply replaces the list. Replies for any other page append to what
                    // is already there.
                    if (page == 1) {
                        InviteFragment.this.level2Users.clear();
                    }

                    InviteFragment.this.level2Users.addAll((Collection) data.getItems());
                    InviteFragment.this.level2Adapter.notifyDataSetChanged();
                    // As for level 1, an empty reply disables load-more and sets the end-of-list
                    // label until a later reply re-enables it.
                    if (CollectionUtilsKt.isEmpty((Collection) data.getItems())) {
                        button = (TextView) InviteFragment.this.findView(AppIds.ViewIds.tv_invite_user_level_2_load_more);
                        button.setEnabled(false);
                        button = (TextView) InviteFragment.this.findView(AppIds.ViewIds.tv_invite_user_level_2_load_more);
                        button.setText((CharSequence) "没有更多了");
                    }
                } else {
                    ToastUtil.INSTANCE.show((CharSequence) message);
                }

            }
        });
    }
}
