/*
 * Shows a titled screen of five order-list tabs, one OrderListFragment per audit status, and can
 * open on a tab chosen by the caller. onCreate adds the tabs in the order unsubmitted, checking,
 * pass, reject, appeal and sets them up. It then maps the "tab" string extra to a status and
 * selects that status's index. onPause and onResume are forwarded to the tab helper.
 */
package com.brivifen.xuanshangmao.ui.task.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import app.router.Router;

import com.brivifen.xuanshangmao.AppIds;
import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.model.AuditStatus;
import com.brivifen.xuanshangmao.ui.BaseActivity;
import com.brivifen.xuanshangmao.ui.task.list.OrderListFragment;
import com.brivifen.xuanshangmao.widget.pager.ScrollableViewPager;
import com.brivifen.xuanshangmao.widget.pager.TabLayoutHelper;

import java.io.Serializable;
import java.util.HashMap;

public final class OrderActivity extends BaseActivity {
    private TabLayoutHelper pager;
    private HashMap<Integer, View> viewCache;

    /**
     * Passes the status enum as a Serializable "type" extra; a null fragment from the router
     * throws NullPointerException.
     */
    private Fragment createFragment(AuditStatus status) {
        Fragment fragment = Router.Companion.with(this).target(OrderListFragment.class)
                .putExtra("type", (Serializable) status).createFragment();
        if (fragment == null) {
            throw new NullPointerException();
        }
        return fragment;
    }

    /**
     * Looks up each id with findViewById only once, then returns the cached view on later calls.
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
     * Returning true enables the title bar for this screen.
     */
    @Override
    public boolean isTitleBarEnabled() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        ScrollableViewPager viewPager = (ScrollableViewPager) findView(AppIds.Id.order_view_pager);
        TabLayout tabLayout = (TabLayout) findView(AppIds.Id.order_tab_layout);
        pager = new TabLayoutHelper(supportFragmentManager, viewPager, tabLayout);
        pager.addFragment(createFragment(AuditStatus.UNSUBMIT));
        pager.addFragment(createFragment(AuditStatus.CHECKING));
        pager.addFragment(createFragment(AuditStatus.PASS));
        pager.addFragment(createFragment(AuditStatus.REJECT));
        pager.addFragment(createFragment(AuditStatus.APPEAL));
        pager.setup();
        // Open the tab requested by the caller, if any
        String tab = getIntent().getStringExtra("tab");
        // When fromTab yields null, the selection set up by pager.setup is left unchanged.
        AuditStatus status = AuditStatus.Companion.fromTab(tab);
        if (status != null) {
            // Relies on getIndex matching the add order above; for example PASS was added third,
            // so its tab sits at position 2.
            pager.selectTab(status.getIndex());
        }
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
    }
}
