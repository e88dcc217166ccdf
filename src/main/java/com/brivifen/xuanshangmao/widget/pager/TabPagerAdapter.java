/*
 * FragmentPagerAdapter over a caller-supplied fragment list, used by both tab helpers. Pages and
 * titles are read from that list at the requested position.
 */
package com.brivifen.xuanshangmao.widget.pager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public final class TabPagerAdapter extends FragmentPagerAdapter {
    
    private final List<Fragment> fragments;
    
    @SuppressWarnings("unchecked")
    public TabPagerAdapter(FragmentManager fm, List<? extends Fragment> fragmentList) {
        super(fm);
        // The list reference is stored rather than copied, so the adapter sees later changes the
        // caller makes to it. The cast only widens the element type for reads.
        fragments = (List<Fragment>) fragmentList;
    }
    
    @Override
    public int getCount() {
        return fragments.size();
    }
    
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
    
    @Override
    public CharSequence getPageTitle(int position) {
        Fragment fragment = fragments.get(position);
        // LazyFragment pages supply their own title through getAppName. Any other fragment falls
        // back to the base adapter, which returns null.
        if (fragment instanceof LazyFragment) {
            return ((LazyFragment) fragment).getAppName();
        }
        return super.getPageTitle(position);
    }
}
