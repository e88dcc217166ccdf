/*
 * Ties a ScrollableViewPager of fragments to a row of custom tab views inflated into a
 * LinearLayout. Callers add fragment and TabItem pairs with addTab, may set the current tab,
 * scroll flag and click listener, and then call setup once. After setup, addTab is ignored, while
 * setCurrentTab and the show/hide methods take effect. Tab selection is kept in step from two
 * directions: tab clicks call updateTabSelection and move the pager, and page changes reach
 * onPageSelected, which marks the matching tab view as selected.
 */
package com.brivifen.xuanshangmao.widget.pager;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivifen.xuanshangmao.R;

import java.util.ArrayList;

public final class TabController implements ViewPager.OnPageChangeListener {
    
    /**
     * onTabReselected fires when the tab already showing is clicked. onTabIntercept returning true
     * cancels a switch to a different tab.
     */
    public interface OnTabClickListener {
        void onTabReselected(int position);
        boolean onTabIntercept(int position);
    }
    
    private final FragmentManager fragmentManager;
    private final ScrollableViewPager viewPager;
    private final LinearLayout tabContainer;
    private final int tabLayoutRes;
    
    /**
     * fragments and tabItems are filled together by addTab, so index i of each describes the same
     * tab, and setup reads them by the same index.
     */
    private final ArrayList<Fragment> fragments = new ArrayList<>();
    private final ArrayList<TabItem> tabItems = new ArrayList<>();
    /**
     * Set to true only at the end of setup; until then, selection calls just record selectedIndex.
     */
    private boolean initialized = false;
    private int selectedIndex = 0;
    
    private OnTabClickListener tabClickListener;
    private boolean scrollable = true;
    
    public TabController(FragmentManager fragmentManager, ScrollableViewPager viewPager,
                  LinearLayout tabContainer, int tabLayoutRes) {
        this.fragmentManager = fragmentManager;
        this.viewPager = viewPager;
        this.tabContainer = tabContainer;
        this.tabLayoutRes = tabLayoutRes;
    }
    
    /**
     * Marks only the child at position as selected and clears all the others. For a position
     * outside the child range, no tab ends up selected.
     */
    private void updateTabSelection(int position) {
        int childCount = tabContainer.getChildCount();
        for (int index = 0; index < childCount; index++) {
            View view = tabContainer.getChildAt(index);
            view.setSelected(index == position);
        }
    }
    
    /**
     * Sets the visibility hint on the page the pager currently shows. Both this method and
     * hideCurrentFragment do nothing before setup.
     */
    public final void showCurrentFragment() {
        if (initialized) {
            Fragment fragment = fragments.get(viewPager.getCurrentItem());
            fragment.setUserVisibleHint(true);
        }
    }
    
    public final void hideCurrentFragment() {
        if (initialized) {
            Fragment fragment = fragments.get(viewPager.getCurrentItem());
            fragment.setUserVisibleHint(false);
        }
    }
    
    public final void setTabClickListener(OnTabClickListener onTabClickListener) {
        tabClickListener = onTabClickListener;
    }
    
    /**
     * Before setup, only the index is stored and setup applies it later. After setup, the tabs and
     * the pager update at once, and the move animates only when scrolling is enabled.
     */
    public final void setCurrentTab(int position) {
        selectedIndex = position;
        if (initialized) {
            updateTabSelection(position);
            viewPager.setCurrentItem(selectedIndex, scrollable);
        }
    }
    
    /**
     * Pushes the flag to the pager at once; it also decides whether tab switches animate.
     */
    public final void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
        viewPager.setScrollable(this.scrollable);
    }
    
    /**
     * Ignored after setup, because the adapter and the tab views have already been built from
     * these lists.
     */
    public final void addTab(Fragment fragment, TabItem tabItem) {
        if (!initialized) {
            fragments.add(fragment);
            tabItems.add(tabItem);
        }
    }
    
    @Override
    public void onPageSelected(int position) {
        updateTabSelection(position);
    }
    
    @Override
    public void onPageScrollStateChanged(int state) {
    
    }
    
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    
    }
    
    /**
     * Call once, after all addTab calls. The offscreen limit is set to the fragment count so every
     * page stays created. The adapter and the initial item are applied before this controller
     * registers for page changes.
     */
    public final void setup() {
        Context context = viewPager.getContext();
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(fragmentManager, fragments);
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setScrollable(scrollable);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(selectedIndex, scrollable);
        viewPager.addOnPageChangeListener(this);
        int count = tabItems.size();
        for (int index = 0; index < count; index++) {
            TabItem item = tabItems.get(index);
            // Each tab view is inflated from tabLayoutRes without attaching it, then added at the
            // end of the loop. The layout must contain tv_tab_name, while iv_tab_icon is optional.
            View view = LayoutInflater.from(context).inflate(tabLayoutRes, tabContainer, false);
            TextView tabText = (TextView) view.findViewById(R.id.tv_tab_name);
            ImageView tabIcon = (ImageView) view.findViewById(R.id.iv_tab_icon);
            // The title comes from the adapter: a LazyFragment supplies it through getAppName, and
            // any other fragment gets the PagerAdapter default of null.
            tabText.setText(pagerAdapter.getPageTitle(index));
            tabText.setTextColor(ContextCompat.getColorStateList(context, item.getTextColorRes()));
            if (tabIcon != null) {
                tabIcon.setImageResource(item.getIconRes());
            }
            // Copied to a final local so each click handler keeps its own index.
            final int position = index;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View clicked) {
                    OnTabClickListener listener = tabClickListener;
                    // Example: with tab 1 showing, clicking tab 1 only calls onTabReselected(1).
                    // Clicking tab 2 asks onTabIntercept(2), and the tab switches only if that
                    // returns false or no listener is set.
                    if (position == viewPager.getCurrentItem()) {
                        if (listener != null) {
                            listener.onTabReselected(position);
                        }
                    } else if (listener == null || !listener.onTabIntercept(position)) {
                        updateTabSelection(position);
                        viewPager.setCurrentItem(position, scrollable);
                    }
                }
            });
            tabContainer.addView(view);
        }
        // The tab views exist only from this point, so the initial selection is marked here rather
        // than through onPageSelected.
        updateTabSelection(selectedIndex);
        initialized = true;
    }
}
