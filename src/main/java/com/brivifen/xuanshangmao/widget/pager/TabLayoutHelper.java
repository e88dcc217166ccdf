/*
 * Connects a ScrollableViewPager of fragments to a design-library TabLayout, which builds its tabs
 * from the adapter's page titles through setupWithViewPager. Fragments are collected with
 * addFragment before setup; after setup the list is fixed, and selection calls move both the tab
 * strip and the pager. currentPosition is the shared state. It is written by setCurrentPosition
 * and onPageSelected, and read by getCurrentFragment for the visibility-hint methods.
 */
package com.brivifen.xuanshangmao.widget.pager;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import java.util.ArrayList;
import java.util.List;

public final class TabLayoutHelper implements ViewPager.OnPageChangeListener {
    
    private final FragmentManager fragmentManager;
    private final ScrollableViewPager viewPager;
    private final TabLayout tabLayout;
    
    private final List<Fragment> fragments = new ArrayList<>();
    private boolean initialized = false;
    private int currentPosition = 0;

    public TabLayoutHelper(FragmentManager fragmentManager,
                           ScrollableViewPager viewPager,
                           TabLayout tabLayout) {
        this.fragmentManager = fragmentManager;
        this.viewPager = viewPager;
        this.tabLayout = tabLayout;
        // The bold-text listener is attached at construction, so it is in place before any tab
        // exists.
        tabLayout.addOnTabSelectedListener(new BoldTabListener(tabLayout));
    }

    /**
     * Returns null when no fragments were added; otherwise returns the fragment at
     * currentPosition.
     */
    public final Fragment getCurrentFragment() {
        if (!fragments.isEmpty()) {
            return fragments.get(currentPosition);
        }
        return null;
    }
    
    public final int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * Before setup, only the index is stored and setup applies it. After setup, the tab indicator
     * jumps to the tab at offset 0 with its selected text state updated, and the pager moves to
     * the same page.
     */
    public final void setCurrentPosition(int index) {
        currentPosition = index;
        if (initialized) {
            tabLayout.setScrollPosition(index, 0.0F, true);
            viewPager.setCurrentItem(index);
        }
    }

    public final void selectTab(int index) { setCurrentPosition(index); }

    // The screen's pause and resume: the current page is hidden and shown again.
    public final void onPause() { hideCurrentFragment(); }

    public final void onResume() { showCurrentFragment(); }

    /**
     * This method and hideCurrentFragment do nothing before setup or when there is no fragment.
     */
    public final void showCurrentFragment() {
        if (initialized) {
            Fragment fragment = getCurrentFragment();
            if (fragment != null) {
                fragment.setUserVisibleHint(true);
            }
        }
    }

    public final void hideCurrentFragment() {
        if (initialized) {
            Fragment fragment = getCurrentFragment();
            if (fragment != null) {
                fragment.setUserVisibleHint(false);
            }
        }
    }

    /**
     * Ignored after setup, because the adapter holds this very list, and adding to it later would
     * change the adapter's pages underneath it.
     */
    public final void addFragment(Fragment fragment) {
        if (!initialized) {
            fragments.add(fragment);
        }
    }

    /**
     * Out-of-range indices are ignored. Tabs exist only after setup has linked the TabLayout to
     * the pager.
     */
    public final void setTabTitle(int index, CharSequence text) {
        if (index >= 0 && index < tabLayout.getTabCount()) {
            TabLayout.Tab tab = tabLayout.getTabAt(index);
            if (tab != null) {
                tab.setText(text);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {}

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
    
    /**
     * Keeps currentPosition in step with swipes and tab taps, which getCurrentFragment relies on.
     */
    @Override
    public void onPageSelected(int position) {
        currentPosition = position;
    }

    /**
     * Call once, after all addFragment calls. Every page is kept alive offscreen, and
     * setupWithViewPager builds one tab per page from getPageTitle.
     */
    public final void setup() {
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(fragmentManager, fragments);
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(currentPosition);

        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(this);
        initialized = true;
    }
}
