/*
 * Main screen holding four tabs in a TabController that cannot be swiped: home, a refresh list,
 * invite and user home. onCreate builds the tabs, applies intent extras, then runs startup work
 * (notification prompt, update check, popup ad) either at once or after the user accepts the
 * agreement dialog. onTabIntercept sends logged-out users to login instead of the user tab, and
 * reselecting home refreshes it. pager and homeFragment are set in onCreate, and every other
 * method that touches them throws if it runs earlier.
 */
package com.brivifen.xuanshangmao.ui.main.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.NotificationManagerCompat;
import android.view.View;
import android.widget.LinearLayout;

import kotlin.jvm.internal.Intrinsics;

import app.router.Router;

import com.brivifen.xuanshangmao.AppIds;
import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.application.ImSession;
import com.brivifen.xuanshangmao.application.UserSession;
import com.brivifen.xuanshangmao.prefs.AppPreferences;
import com.brivifen.xuanshangmao.model.ConfigManager;
import com.brivifen.xuanshangmao.model.MainTab;
import com.brivifen.xuanshangmao.model.TabHolder;
import com.brivifen.xuanshangmao.ui.BaseActivity;
import com.brivifen.xuanshangmao.ui.task.list.HomeFragment;
import com.brivifen.xuanshangmao.ui.task.list.RefreshListFragment;
import com.brivifen.xuanshangmao.ui.user.home.InviteFragment;
import com.brivifen.xuanshangmao.ui.user.home.UserHomeFragment;
import com.brivifen.xuanshangmao.update.UpdateHelper;
import com.brivifen.xuanshangmao.util2.ActivityStack;
import com.brivifen.xuanshangmao.util2.DialogUtils;
import com.brivifen.xuanshangmao.util2.NotificationHelper;
import com.brivifen.xuanshangmao.widget.dialog.CommonDialog;
import com.brivifen.xuanshangmao.widget.dialog.PopupAdDialog;
import com.brivifen.xuanshangmao.widget.pager.ScrollableViewPager;
import com.brivifen.xuanshangmao.widget.pager.TabController;
import com.brivifen.xuanshangmao.widget.pager.TabItem;
import com.hwangjr.rxbus.annotation.Subscribe;

import java.util.HashMap;

public final class HomeActivity extends BaseActivity implements TabController.OnTabClickListener {
    /**
     * View cache keyed by id for findView, created on the first lookup.
     */
    private HashMap viewCache21;
    /**
     * Assigned in onCreate. Each read checks for null and throws an uninitialized-property
     * exception, so nothing may use it before onCreate.
     */
    private TabController pager;
    /**
     * Held apart from the pager so that onTabReselected can call refresh on it.
     */
    private HomeFragment homeFragment;

    /**
     * A null tab is ignored; otherwise the pager moves to that tab's index.
     */
    private final void switchToTab(MainTab tab) {
        if (tab != null) {
            TabController tabController = this.pager;
            if (tabController == null) {
                Intrinsics.throwUninitializedPropertyAccessException("pager");
            }
            tabController.setCurrentTab(tab.getIndex());
        }
    }

    /**
     * Static forwarder that the startup runnable built in onCreate calls.
     */
    public static final void runNotificationCheck(HomeActivity activity) {
        activity.checkNotificationSetting();
    }

    private final void handleIntentExtras() {
        // Maps the "tab" extra to a MainTab by name; switchToTab ignores a null result.
        MainTab mainTab = MainTab.LOOKUP.fromName(getIntent().getStringExtra("tab"));
        switchToTab(mainTab);
        // When this extra is present, the user tab is selected and customer service is opened,
        // overriding any tab chosen just above.
        if (getIntent().hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT.UNICORN")) {
            switchToTab(MainTab.USER);
            ImSession.Companion.openCustomerService(this, "通知栏");
        }
        // Swaps in an empty intent once its extras have been read, so a later read of getIntent
        // finds none of them.
        setIntent(new Intent());
    }

    /**
     * If notifications are enabled, the declined flag is cleared so the prompt can return after a
     * later disable. If they are off and the user has not declined, a non-cancelable prompt either
     * opens notification settings (index 0) or records the decline (other index). A recorded
     * decline suppresses the prompt until notifications are found enabled again.
     */
    private final void checkNotificationSetting() {
        if (NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            AppPreferences.Companion.setNotificationPromptDeclined(false);
        } else if (!AppPreferences.Companion.isNotificationPromptDeclined()) {
            CommonDialog.setTitle$default(new CommonDialog(this, null, 2, null), "开启通知，任务进展第一时间触达你", false, 2, null).setButtons(new CharSequence[]{"去开启", "再等等"}).setButtonListener(new CommonDialog.ButtonClickListener() {

                @Override // com.brivifen.xuanshangmao.widget.dialog.CommonDialog.ButtonClickListener
                public boolean shouldDismiss() {
                    return CommonDialog.ButtonClickListener.ListenerDefaults.shouldDismiss(this);
                }

                @Override // com.brivifen.xuanshangmao.widget.dialog.CommonDialog.ButtonClickListener
                public void onClick(Dialog dialog, int buttonIndex) {
                    Intrinsics.checkParameterIsNotNull(dialog, "dialog");
                    if (buttonIndex == 0) {
                        NotificationHelper.INSTANCE.openNotificationSettings(HomeActivity.this);
                    } else {
                        AppPreferences.Companion.setNotificationPromptDeclined(true);
                    }
                }
            }).setCancelable(false).show();
        }
    }

    @Override // com.brivifen.xuanshangmao.ui.BaseActivity
    public View findView(int i) {
        if (this.viewCache21 == null) {
            this.viewCache21 = new HashMap();
        }
        View view = (View) this.viewCache21.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(i);
        this.viewCache21.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }

    @Override // com.brivifen.xuanshangmao.widget.pager.TabController.OnTabClickListener
    public boolean onTabIntercept(int index) {
        switch (MainTab.LOOKUP.fromIndex(index)) {
            case USER:
                if (UserSession.INSTANCE.isLoggedIn()) {
                    return false;
                }
                UserSession.requireLogin$default(UserSession.INSTANCE, this, null, 2, null);
                return true;
            default:
                return false;
        }
    }

    @Override // com.brivifen.xuanshangmao.widget.pager.TabController.OnTabClickListener
    public void onTabReselected(int index) {
        // Only the home tab reacts to a repeat click, by calling refresh on the kept HomeFragment.
        if (index != MainTab.HOME.getIndex()) {
            return;
        }
        HomeFragment homeFragment2 = this.homeFragment;
        if (homeFragment2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("homeFragment");
        }
        homeFragment2.refresh();
    }

    @Override // com.brivifen.xuanshangmao.ui.BaseActivity
    public boolean isTitleBarEnabled() {
        return false;
    }

    @Override // com.brivifen.xuanshangmao.ui.BaseActivity
    public boolean hasStatusBarPadding() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        Intrinsics.checkExpressionValueIsNotNull((Object) supportFragmentManager, "supportFragmentManager");
        ScrollableViewPager scrollableViewPager = (ScrollableViewPager) findView(AppIds.ViewIds.vp_home);
        Intrinsics.checkExpressionValueIsNotNull((Object) scrollableViewPager, "vp_home");
        LinearLayout linearLayout = (LinearLayout) findView(AppIds.ViewIds.tab_container);
        Intrinsics.checkExpressionValueIsNotNull((Object) linearLayout, "tab_container");
        // The controller binds the fragment manager, the view pager and the tab strip, inflating
        // each tab button from tab_item_home.
        this.pager = new TabController(supportFragmentManager, scrollableViewPager, linearLayout, R.layout.tab_item_home);
        this.homeFragment = new HomeFragment();
        TabController tabController = this.pager;
        if (tabController == null) {
            Intrinsics.throwUninitializedPropertyAccessException("pager");
        }
        HomeFragment homeFragment2 = this.homeFragment;
        if (homeFragment2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("homeFragment");
        }
        // Tabs are added in order, so positions 0 to 3 are home, refresh list, invite and user
        // home. The MainTab indices passed to setCurrentTab and read in onTabIntercept address
        // these positions.
        tabController.addTab(homeFragment2, new TabItem(R.color.color_tab_text, R.drawable.tab_icon_home_selector));
        TabController tabController2 = this.pager;
        if (tabController2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("pager");
        }
        tabController2.addTab(new RefreshListFragment(), new TabItem(R.color.color_tab_text, R.drawable.tab_icon_recommend_selector));
        TabController tabController3 = this.pager;
        if (tabController3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("pager");
        }
        tabController3.addTab(new InviteFragment(), new TabItem(R.color.color_tab_text, R.drawable.tab_icon_invite_selector));
        TabController tabController4 = this.pager;
        if (tabController4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("pager");
        }
        tabController4.addTab(new UserHomeFragment(), new TabItem(R.color.color_tab_text, R.drawable.tab_icon_user_selector));
        TabController tabController5 = this.pager;
        if (tabController5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("pager");
        }
        // Turns off swiping between pages.
        tabController5.setScrollable(false);
        TabController tabController6 = this.pager;
        if (tabController6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("pager");
        }
        tabController6.setTabClickListener(this);
        TabController tabController7 = this.pager;
        if (tabController7 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("pager");
        }
        // setup runs after all four tabs and the click listener have been registered.
        tabController7.setup();
        // Extras are applied after setup so the pager can already switch to the requested tab.
        handleIntentExtras();
        // The config refresh is requested before the agreement check and does not depend on it.
        ConfigManager.INSTANCE.refreshIfLoggedIn();
        // Bundles the notification check, the update check and the popup ad so they can run
        // together, either immediately or from the agreement dialog.
        final Runnable runnable = new Runnable() {

            public final void run() {
                HomeActivity.runNotificationCheck(HomeActivity.this);
                UpdateHelper.INSTANCE.checkUpdate(HomeActivity.this, false);
                PopupAdDialog.Companion.show(HomeActivity.this, 1);
            }
        };
        // The startup work only runs once the user has accepted the agreement
        if (AppPreferences.Companion.isAgreementAccepted()) {
            runnable.run();
        } else {
            // Without a stored acceptance, the dialog's listener runs the same work on accept or
            // closes every activity on refusal.
            DialogUtils.INSTANCE.showConfirmDialog(this, 12, "同意", "不同意", false, new NotificationDialogListener(runnable));
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntentExtras();
    }

    @Override
    protected void onPause() {
        super.onPause();
        TabController tabController = this.pager;
        if (tabController == null) {
            Intrinsics.throwUninitializedPropertyAccessException("pager");
        }
        // The current fragment is hidden while paused and shown again in onResume.
        tabController.hideCurrentFragment();
    }

    @Override
    protected void onResume() {
        super.onResume();
        TabController tabController = this.pager;
        if (tabController == null) {
            Intrinsics.throwUninitializedPropertyAccessException("pager");
        }
        tabController.showCurrentFragment();
    }

    /**
     * Writes nothing to outState and skips super, so the framework's view and fragment state is
     * not saved, and onCreate builds fresh fragments every time.
     */
    @SuppressLint({"MissingSuperCall"})
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Holds the startup runnable. Button index 0 stores the agreement and runs it, and any other
     * button finishes all activities through ActivityStack.
     */
    public static final class NotificationDialogListener implements CommonDialog.ButtonClickListener {
        final Runnable runnable;

        NotificationDialogListener(Runnable runnable) {
            this.runnable = runnable;
        }

        @Override // com.brivifen.xuanshangmao.widget.dialog.CommonDialog.ButtonClickListener
        public boolean shouldDismiss() {
            return CommonDialog.ButtonClickListener.ListenerDefaults.shouldDismiss(this);
        }

        @Override // com.brivifen.xuanshangmao.widget.dialog.CommonDialog.ButtonClickListener
        public void onClick(Dialog dialog, int buttonIndex) {
            Intrinsics.checkParameterIsNotNull(dialog, "dialog");
            if (buttonIndex == 0) {
                // Stored before the work runs, so later launches take the direct path in onCreate.
                AppPreferences.Companion.setAgreementAccepted();
                this.runnable.run();
                return;
            }
            ActivityStack.INSTANCE.finishAll();
        }
    }

    /**
     * Event handler that switches the tab, then brings this activity forward.
     * FLAG_ACTIVITY_SINGLE_TOP plus FLAG_ACTIVITY_CLEAR_TOP closes
     * activities above it and reuses this instance instead of creating a new one.
     */
    @Subscribe
    public final void selectTab(TabHolder event) {
        Intrinsics.checkParameterIsNotNull(event, "event");
        // A null tab in the event leaves the current tab as it is, but the activity is still
        // brought forward.
        switchToTab(event.getTab());
        Router.instance.from(this).to(HomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
    }
}
