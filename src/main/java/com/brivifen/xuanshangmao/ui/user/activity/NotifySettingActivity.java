/*
 * Shows whether the app may post notifications and lets the user open the settings through one
 * clickable row. The status label is not set in onCreate; it is re-read from
 * NotificationManagerCompat in every onResume, so a change made while the screen was hidden
 * appears when the screen returns.
 */
package com.brivifen.xuanshangmao.ui.user.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.NotificationManagerCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import com.brivifen.xuanshangmao.AppIds.ViewIds;
import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.ui.BaseActivity;
import com.brivifen.xuanshangmao.util2.NotificationHelper;

import java.util.HashMap;

public final class NotifySettingActivity extends BaseActivity implements View.OnClickListener {
   private HashMap viewCache;


   /**
    * Uses the same lazy id-to-view cache as the other screens; null lookups are stored but retried
    * on the next call.
    */
   @Override
   public View findView(int id) {
      if (this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View view = (View)this.viewCache.get(Integer.valueOf(id));
      if (view == null) {
         view = this.findViewById(id);
         this.viewCache.put(Integer.valueOf(id), view);
      }

      return view;
   }

   @Override
   public void onClick(View v) {
      if (Intrinsics.areEqual(v, (LinearLayout)this.findView(ViewIds.notify_setting))) {
         NotificationHelper.INSTANCE.openSettings((Context)this);
      }

   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_notify_setting);
   }

   @Override
   protected void onResume() {
      super.onResume();
      NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from((Context)this);
      TextView statusView = (TextView)this.findView(ViewIds.tv_notify_status);
      Intrinsics.checkExpressionValueIsNotNull(statusView, "tv_notify_status");
      // areNotificationsEnabled chooses between the two fixed labels, using the app's notification
      // state at the moment of resume.
      statusView.setText((CharSequence)(notificationManagerCompat.areNotificationsEnabled()?"已开启":"未开启"));
   }
}
