/*
 * Hosts a tabbed pager of MoneyRecordFragment pages for one balance kind, given by the "type"
 * argument, with each tab filtered by a record subtype. initTitleContent builds a TabLayoutHelper
 * over the view pager and tab layout, adds one page per subtype through createTabFragment, and
 * calls setup. It then selects the tab for the "subtype" argument when such a tab exists.
 * createTabFragment records each subtype's index in typeIndexMap as it runs, so the order of the
 * calls decides both the tab order and the indices. Visibility changes are passed on to the
 * pager's current page.
 */
package com.brivifen.xuanshangmao.ui.user.home;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.brivifen.xuanshangmao.AppIds.ViewIds;
import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.widget.pager.LazyFragment;
import com.brivifen.xuanshangmao.widget.pager.ScrollableViewPager;
import com.brivifen.xuanshangmao.widget.pager.TabLayoutHelper;

import java.util.HashMap;

public final class MoneyRecordContainerFragment extends LazyFragment {
    /**
     * Maps a subtype to the index of its tab; only createTabFragment fills it.
     */
    private final HashMap<Integer, Integer> typeIndexMap = new HashMap();
    private TabLayoutHelper pager;
    /**
     * Counts createTabFragment calls; each call takes the current value as its index and then
     * increments it.
     */
    private int nextTabIndex;
    private HashMap viewCache;

    /**
     * 创建指定类型的资金记录页，并记下它所在的标签位置
     *
     * @param subType 记录类型: 0.全部; 1.任务佣金; 2.邀请佣金; 3.充值; 4.提现; 5.购买VIP; 6.任务支出; 7.任务退款; 8.平台赠送; 9.平台扣除
     */
    private final Fragment createTabFragment(int subType) {
        this.typeIndexMap.put(subType, this.nextTabIndex++);
        Bundle arguments = this.getArguments();
        // Missing arguments, or a missing "type", fall back to 1, the same default
        // initTitleContent uses.
        int type = arguments != null ? arguments.getInt("type", 1) : 1;
        Fragment fragment = app.router.Router.Companion.with(this.getContext())
                .to(MoneyRecordFragment.class)
                .putExtra("type", Integer.valueOf(type))
                .putExtra("subtype", Integer.valueOf(subType))
                .createFragment();
        // If the router returns null, this fails with NullPointerException instead of adding a
        // null page.
        if (fragment == null) {
            throw new NullPointerException();
        }
        return fragment;
    }


    @Override
    protected int initTitleBar() {
        return R.layout.fragment_money_record_container;
    }


    @Override
    protected void initTitleContent() {
        super.initTitleContent();
        FragmentManager childFragmentManager = this.getChildFragmentManager();
        ScrollableViewPager pager = (ScrollableViewPager) this.findView(ViewIds.money_record_view_pager);
        TabLayout tabLayout = (TabLayout) this.findView(ViewIds.money_record_tab_layout);
        this.pager = new TabLayoutHelper(childFragmentManager, pager, tabLayout);
        Bundle arguments = this.getArguments();
        int type = arguments != null ? arguments.getInt("type", 1) : 1;
        arguments = this.getArguments();
        int subType = arguments != null ? arguments.getInt("subtype", 0) : 0;
        // Type 1 gives tabs for subtypes 0, 1, 4, 2, 8 and 9 at indices 0 to 5; any other type
        // gives 0, 3, 4, 5, 6 and 7.
        if (type == 1) {
            this.pager.addFragment(this.createTabFragment(0));
            this.pager.addFragment(this.createTabFragment(1));
            this.pager.addFragment(this.createTabFragment(4));
            this.pager.addFragment(this.createTabFragment(2));
            this.pager.addFragment(this.createTabFragment(8));
            this.pager.addFragment(this.createTabFragment(9));
        } else {
            this.pager.addFragment(this.createTabFragment(0));
            this.pager.addFragment(this.createTabFragment(3));
            this.pager.addFragment(this.createTabFragment(4));
            this.pager.addFragment(this.createTabFragment(5));
            this.pager.addFragment(this.createTabFragment(6));
            this.pager.addFragment(this.createTabFragment(7));
        }

        // setup runs after every page is added and before a position is selected.
        this.pager.setup();
        // Example: type 1 with subtype 2 selects index 3; a subtype with no tab, such as 3 under
        // type 1, leaves the selection unchanged.
        if (this.typeIndexMap.containsKey(subType)) {
            Object index = this.typeIndexMap.get(subType);
            this.pager.setCurrentPosition(((Number) index).intValue());
        }

    }


    @Override
    public CharSequence getAppName() {
        Bundle arguments = this.getArguments();

        // Unlike createTabFragment, this reads the arguments with no null check and no default;
        // types other than 1 and 2 give an empty title.
        int type = arguments.getInt("type");
        String name = "";
        switch(type) {
        case 1:
            name = "用户余额";
            break;
        case 2:
            name = "发布余额";
        }

        return (CharSequence) name;
    }


    @Override
    protected void onVisible() {
        super.onVisible();
        // Relies on pager having been assigned in initTitleContent.
        this.pager.showCurrentFragment();
    }


    @Override
    protected void onInvisible() {
        super.onInvisible();
        this.pager.hideCurrentFragment();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }


    @Override
    public View findView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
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


    @Override
    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }
}
