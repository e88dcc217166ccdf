/*
 * Shows two ReportRecordFragment pages, created through the router with type extras 1 and 2.
 * TabLayoutHelper ties them to a swipeable pager and a tab layout. A help menu icon opens a
 * confirm dialog. The helper is built in onCreate and then used by setTabTitle, onPause and
 * onResume, which hide and show the current fragment, so none of these may run before onCreate.
 */
package com.brivifen.xuanshangmao.ui.user.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.ui.BaseActivity;
import com.brivifen.xuanshangmao.ui.MenuHost;
import com.brivifen.xuanshangmao.ui.user.home.ReportRecordFragment;
import com.brivifen.xuanshangmao.util2.DialogUtils;
import com.brivifen.xuanshangmao.widget.pager.ScrollableViewPager;
import com.brivifen.xuanshangmao.widget.pager.TabLayoutHelper;

import java.util.HashMap;

public final class ReportRecordActivity extends BaseActivity {
   /**
    * Null until onCreate builds it; every other method here dereferences it.
    */
   private TabLayoutHelper pager;
   private HashMap viewCache80;
   private View helpView;

   private final Fragment buildFragment(int type) {
      Fragment fragment = app.router.Router.Companion.with((Context)this).to(ReportRecordFragment.class).putExtra("type", Integer.valueOf(type)).createFragment();
      // A null fragment from the router becomes an immediate NullPointerException, so addFragment
      // never receives null.
      if(fragment == null) {
         throw new NullPointerException();
      }

      return fragment;
   }

   @Override
   public View findView(int id) {
      if(this.viewCache80 == null) {
         this.viewCache80 = new HashMap();
      }

      View cached = (View)this.viewCache80.get(Integer.valueOf(id));
      View view = cached;
      if(cached == null) {
         view = this.findViewById(id);
         this.viewCache80.put(Integer.valueOf(id), view);
      }

      return view;
   }

   /**
    * Public so other code can rename a tab by its index in the order the fragments were added:
    * type 1 at index 0 and type 2 at index 1.
    */
   public final void setTabTitle(int index, CharSequence text) {
      this.pager.setTabTitle(index, text);
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_report_record);
      this.helpView = MenuHost.DefaultImpls.addImageMenu$default(this, R.drawable.title_help, false, 2, null);
      View menuView = this.helpView;
      // addImageMenu may return null, and then no help listener is attached.
      if(menuView != null) {
         menuView.setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
               DialogUtils.showConfirmDialog$default(DialogUtils.INSTANCE, (Context)ReportRecordActivity.this, 9, null, null, false, null, 60, null);
            }
         }));
      }

      FragmentManager fragmentManager = this.getSupportFragmentManager();
      ScrollableViewPager viewPager = (ScrollableViewPager)this.findView(R.id.report_record_view_pager);
      TabLayout tabLayout = (TabLayout)this.findView(R.id.report_record_tab_layout);
      this.pager = new TabLayoutHelper(fragmentManager, viewPager, tabLayout);
      // Both fragments are added before setup, in tab order.
      this.pager.addFragment(this.buildFragment(1));
      this.pager.addFragment(this.buildFragment(2));
      this.pager.setup();
   }

   @Override
   protected void onPause() {
      super.onPause();
      this.pager.hideCurrentFragment();
   }

   @Override
   protected void onResume() {
      super.onResume();
      this.pager.showCurrentFragment();
   }
}
