/*
 * Builds a task-management screen with a header and three tabs of the same list fragment, created
 * with types 0, 3 and 5. The header shows the session user's profile, publish balance and refresh
 * count. onCreate fills the header from the session user, wires the publish menu and builds the
 * tabs. It then fires two server requests: one can reveal a recharge promotion, the other can jump
 * to the second tab. Each onResume reloads the user and redraws the header on success, and both
 * lifecycle callbacks are forwarded to the tab helper. Header taps go through one onClick that
 * matches the tapped view against cached views.
 */
package com.brivifen.xuanshangmao.ui.task.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.router.core.Navigator;
import app.router.Router;

import com.brivifen.xuanshangmao.AppIds;
import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.api.ApiClient;
import com.brivifen.xuanshangmao.api.BaseRequestObserver;
import com.brivifen.xuanshangmao.application.UserSession;
import com.brivifen.xuanshangmao.model.ManageTaskList;
import com.brivifen.xuanshangmao.model.RechargeInfo;
import com.brivifen.xuanshangmao.model.User;
import com.brivifen.xuanshangmao.model.ValueCallback;
import com.brivifen.xuanshangmao.ui.BaseActivity;
import com.brivifen.xuanshangmao.ui.MenuHost;
import com.brivifen.xuanshangmao.ui.task.list.ManageTaskFragment;
import com.brivifen.xuanshangmao.ui.user.activity.BuyVip2Activity;
import com.brivifen.xuanshangmao.ui.user.activity.EarnestMoneyActivity;
import com.brivifen.xuanshangmao.ui.user.activity.MoneyRecordActivity;
import com.brivifen.xuanshangmao.ui.user.activity.NameAuthActivity;
import com.brivifen.xuanshangmao.ui.user.activity.RechargeActivity;
import com.brivifen.xuanshangmao.ui.user.activity.TransformBalanceActivity;
import com.brivifen.xuanshangmao.ui.user.activity.UserCenterActivity;
import com.brivifen.xuanshangmao.ui.user.activity.Vip2Activity;
import com.brivifen.xuanshangmao.ui.user.activity.WithdrawActivity;
import com.brivifen.xuanshangmao.util.CollectionUtilsKt;
import com.brivifen.xuanshangmao.util.DateFormatUtilsKt;
import com.brivifen.xuanshangmao.util.ImageLoaderKt;
import com.brivifen.xuanshangmao.util.ViewUtilsKt;
import com.brivifen.xuanshangmao.util2.ClipboardHelper;
import com.brivifen.xuanshangmao.util2.RechargeGiftFormatter;
import com.brivifen.xuanshangmao.util2.TaskDialogs;
import com.brivifen.xuanshangmao.widget.dialog.PopupAdDialog;
import com.brivifen.xuanshangmao.widget.nestscroll.NestScrollLayout;
import com.brivifen.xuanshangmao.widget.pager.ScrollableViewPager;
import com.brivifen.xuanshangmao.widget.pager.TabLayoutHelper;
import com.brivifen.xuanshangmao.widget.popup.EarnestMoneyPopup;
import com.brivifen.xuanshangmao.widget.shape.ShapeTextView;
import com.brivifen.xuanshangmao.widget.toast.ToastUtil;

import java.util.HashMap;

@SuppressLint("SetTextI18n")
public final class ManageTaskActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Built in onCreate and then shared by onPause, onResume, the scroll listener and the
     * loadTaskTab callback, so all of those depend on onCreate having run first.
     */
    private TabLayoutHelper pager;
    /**
     * Created on first use by findView; maps a view id to the view found for it.
     */
    private HashMap<Integer, View> viewCache;

    /**
     * Calls findViewById only when the id has no cached view, so repeated lookups return the same
     * instance; onClick relies on that because it compares views with ==.
     */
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

    /**
     * Asks the router for a ManageTaskFragment whose "type" extra is the given value; a null
     * result throws NullPointerException instead of adding an empty tab.
     */
    private Fragment createFragment(int type) {
        Fragment fragment = Router.Companion.with(this).target(ManageTaskFragment.class)
                .putExtra("type", Integer.valueOf(type)).createFragment();
        if (fragment == null) {
            throw new NullPointerException();
        }
        return fragment;
    }

    // Reloads the user from the server and refreshes the header on success
    private void fetchUserInfo() {
        UserSession.Companion.refreshUser(this, new ValueCallback<Boolean>() {
            @Override
            public void onValue(Boolean success) {
                if (success) {
                    updateUserInfo();
                }
            }
        });
    }

    /**
     * Copies the session user's fields into the header views; the user returned by getUser is
     * dereferenced with no null check, both in onCreate and after each successful refresh.
     */
    private void updateUserInfo() {
        User user = UserSession.Companion.getUser();
        ImageLoaderKt.loadImage((ImageView) findView(AppIds.Id.iv_user_portrait), user.getAvatar(), true);
        ((TextView) findView(AppIds.Id.tv_user_name)).setText(user.getNickname());
        ((TextView) findView(AppIds.Id.tv_user_uid)).setText("ID:" + user.getUid());
        // The verified and not-verified badges are toggled as a pair so exactly one shows: a
        // real-name status of 1 shows the first, any other value the second.
        ViewUtilsKt.setVisible((ShapeTextView) findView(AppIds.Id.v_user_info_auth), user.getRealNameStatus() == 1);
        ViewUtilsKt.setVisible((ShapeTextView) findView(AppIds.Id.v_user_info_not_auth), user.getRealNameStatus() != 1);
        // The earnest-money icon is shown only for a positive amount, so 0 or a negative value
        // hides it.
        ViewUtilsKt.setVisible((ImageView) findView(AppIds.Id.v_user_info_earnest), user.getEarnestMoney() > 0);
        // The badge is drawn selected for super vips, and the button below picks one of two label
        // prefixes: the first when the expire time is above 0, the second otherwise.
        findView(AppIds.Id.v_user_vip_super).setSelected(user.isSuperVip());
        ((TextView) findView(AppIds.Id.tv_user_open_super_vip)).setText(
                (user.getSuperVipExpireTime() > 0L ? "\u7eed\u8d39" : "\u5f00\u901a") + "\u8d85\u7ea7\u5546\u4eba");
        ((TextView) findView(AppIds.Id.tv_manage_task_publish_money))
                .setText(DateFormatUtilsKt.formatMoney(Double.valueOf(user.getPublishBalance())));
        ((TextView) findView(AppIds.Id.tv_manage_task_refresh_count))
                .setText("\u5237\u65b0\u9053\u5177\uff1a" + user.getRefreshCount() + "\u4e2a");
    }

    // Shows the recharge promotion text only when the server returns activities
    private void loadRechargeActivity() {
        // Hiding first keeps the text hidden whenever the request fails, returns a non-zero code
        // or returns no activities.
        ViewUtilsKt.setVisible((TextView) findView(AppIds.Id.tv_manage_task_recharge_activity), false);
        ApiClient.service.getRechargeActivities().subscribe(new BaseRequestObserver<RechargeInfo>(this) {
            @Override
            public void onResult(int code, String message, RechargeInfo data) {
                // All three conditions must hold; the formatter then turns the whole activity list
                // into the displayed text.
                if (code == 0 && data != null && CollectionUtilsKt.isNotEmpty(data.getActivities())) {
                    ViewUtilsKt.setVisible((TextView) findView(AppIds.Id.tv_manage_task_recharge_activity), true);
                    ((TextView) findView(AppIds.Id.tv_manage_task_recharge_activity))
                            .setText(RechargeGiftFormatter.INSTANCE.format(data.getActivities()));
                }
            }
        });
    }

    // Switches to the second tab when the type 3 task list is not empty
    private void loadTaskTab() {
        // Queries list type 3, the same type the second tab was created with; the extra argument 1
        // is passed as given.
        ApiClient.service.getTaskList(3, Integer.valueOf(1)).subscribe(new BaseRequestObserver<ManageTaskList>(this) {
            @Override
            public void onResult(int code, String message, ManageTaskList data) {
                if (code == 0 && data != null && !data.getList().isEmpty()) {
                    // Index 1 is the type 3 tab because tabs were added in the order 0, 3, 5; with
                    // an empty list the current selection is left alone.
                    pager.selectTab(1);
                }
            }
        });
    }

    /**
     * Matches the tapped view by identity against cached views, so only views reachable through
     * findView are recognised. Most branches build a router request that is started at the end.
     * Copying the uid and showing the earnest popup act in place and return early, and unmatched
     * views are ignored. A missing current user throws NullPointerException before any branch is
     * tested.
     */
    @Override
    public void onClick(View view) {
        User user = UserSession.Companion.getCurrentUser();
        if (user == null) {
            throw new NullPointerException();
        }
        Navigator.Request request;
        if (view == findView(AppIds.Id.iv_user_portrait)) {
            request = Router.Companion.with(this).target(UserCenterActivity.class);
        } else if (view == findView(AppIds.Id.tv_user_uid)) {
            // Copies the uid to the clipboard and confirms with a toast, without leaving the
            // screen.
            ClipboardHelper.INSTANCE.copy(this, user.getUid());
            ToastUtil.INSTANCE.show("\u590d\u5236\u6210\u529f");
            return;
        } else if (view == findView(AppIds.Id.v_user_info_not_auth)) {
            request = Router.Companion.with(this).target(NameAuthActivity.class);
        } else if (view == findView(AppIds.Id.v_user_info_earnest)) {
            // The popup is anchored to the earnest icon itself and shows the user's earnest
            // amount.
            EarnestMoneyPopup popup = new EarnestMoneyPopup(this);
            popup.show(findView(AppIds.Id.v_user_info_earnest), user.getEarnestMoney());
            return;
        } else if (view == findView(AppIds.Id.v_user_vip_super)) {
            request = Router.Companion.with(this).target(Vip2Activity.class).putExtra("type", Integer.valueOf(1));
        } else if (view == findView(AppIds.Id.tv_user_open_super_vip)) {
            request = Router.Companion.with(this).target(BuyVip2Activity.class).putExtra("type", Integer.valueOf(1));
        } else if (view == findView(AppIds.Id.tv_manage_task_buy_refresh)) {
            request = Router.Companion.with(this).target(PayRefresh2Activity.class);
        } else if (view == findView(AppIds.Id.v_manage_task_earnest_money)) {
            request = Router.Companion.with(this).target(EarnestMoneyActivity.class);
        } else if (view == findView(AppIds.Id.tv_manage_task_publish_money)) {
            // The money record, recharge and withdraw screens all receive type 2, while the two
            // super-vip screens above receive type 1.
            request = Router.Companion.with(this).target(MoneyRecordActivity.class).putExtra("type", Integer.valueOf(2));
        } else if (view == findView(AppIds.Id.btn_manage_task_recharge)) {
            request = Router.Companion.with(this).target(RechargeActivity.class).putExtra("type", Integer.valueOf(2));
        } else if (view == findView(AppIds.Id.btn_manage_task_withdraw)) {
            request = Router.Companion.with(this).target(WithdrawActivity.class).putExtra("type", Integer.valueOf(2));
        } else if (view == findView(AppIds.Id.btn_manage_task_transform)) {
            request = Router.Companion.with(this).target(TransformBalanceActivity.class);
        } else {
            return;
        }
        // Reached only by branches that assigned a request; every other branch has already
        // returned.
        request.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before updateUserInfo and any findView call, since findView
        // searches this inflated layout.
        setContentView(R.layout.activity_manage_task);
        updateUserInfo();
        View menu = MenuHost.DefaultImpls.addTitleMenu$default(this, R.layout.title_menu_publish_task, false, 2, null);
        // When no menu view comes back, the screen simply has no publish action.
        if (menu != null) {
            menu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Publishing is gated: the task-type picker opens only when checkCanPublish
                    // reports true, and a false result does nothing here.
                    TaskDialogs.INSTANCE.checkCanPublish(ManageTaskActivity.this, new ValueCallback<Boolean>() {
                        @Override
                        public void onValue(Boolean can) {
                            if (can) {
                                Router.Companion.with(ManageTaskActivity.this).target(SelectTaskTypeActivity.class).start();
                            }
                        }
                    });
                }
            });
        }
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        ScrollableViewPager viewPager = (ScrollableViewPager) findView(AppIds.Id.manage_task_view_pager);
        TabLayout tabLayout = (TabLayout) findView(AppIds.Id.manage_task_tab_layout);
        // Tab index follows add order, so types 0, 3 and 5 sit at indexes 0, 1 and 2; setup runs
        // only after all three fragments are added.
        pager = new TabLayoutHelper(supportFragmentManager, viewPager, tabLayout);
        pager.addFragment(createFragment(0));
        pager.addFragment(createFragment(3));
        pager.addFragment(createFragment(5));
        pager.setup();
        // The nested scroll layout asks the current tab's fragment whether its content can still scroll
        ((NestScrollLayout) findView(AppIds.Id.manage_task_nest_scroll))
                .setOnContentCanScrollListener(new NestScrollLayout.OnContentCanScrollListener() {
            @Override
            public boolean canScroll(View content, int direction) {
                // The cast holds because every tab was built by createFragment as a
                // ManageTaskFragment; with no current fragment the content is reported as not
                // scrollable.
                ManageTaskFragment fragment = (ManageTaskFragment) pager.getCurrentFragment();
                if (fragment != null) {
                    return fragment.canScroll(direction);
                }
                return false;
            }
        });
        // Both requests start only after pager exists, because the loadTaskTab callback calls
        // pager.selectTab.
        loadRechargeActivity();
        loadTaskTab();
        PopupAdDialog.Companion.show(this, 3);
    }

    @Override
    protected void onPause() {
        super.onPause();
        pager.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        pager.onResume();
        // Runs on every resume, including the first one right after onCreate, so the header first
        // shows cached session values and is then redrawn from the server.
        fetchUserInfo();
    }
}
