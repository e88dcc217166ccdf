/*
 * Settings screen whose onClick dispatches row taps: clearing the cache and refreshing its size
 * label, checking for updates, and opening the about, feedback, notification and change-password
 * screens through the router. It also confirms logout and shows the IM log. Logout goes from
 * confirmLogout to the static logout helper, then to requestLogout, which calls the logout API and
 * ends the local session. onCreate fills in the cache size and a fixed version label.
 */
package com.brivifen.xuanshangmao.ui.user.activity;

import io.reactivex.Observer;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.router.Request;
import app.router.Router;

import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.api.ApiClient;
import com.brivifen.xuanshangmao.api.BaseRequestObserver;
import com.brivifen.xuanshangmao.application.ImSession;
import com.brivifen.xuanshangmao.application.UserSession;
import com.brivifen.xuanshangmao.ui.BaseActivity;
import com.brivifen.xuanshangmao.ui.account.ChangePasswordActivity;
import com.brivifen.xuanshangmao.ui.main.activity.BrowserActivity;
import com.brivifen.xuanshangmao.update.UpdateHelper;
import com.brivifen.xuanshangmao.util2.CacheManager;
import com.brivifen.xuanshangmao.util2.ClipboardHelper;
import com.brivifen.xuanshangmao.util2.DisplayUtils;
import com.brivifen.xuanshangmao.widget.dialog.CommonDialog;
import com.brivifen.xuanshangmao.widget.toast.ToastUtil;

import java.util.HashMap;

@SuppressLint("SetTextI18n")
public final class SettingActivity extends BaseActivity implements View.OnClickListener {
   /**
    * Per-activity id-to-View cache used by findView.
    */
   private HashMap viewCache82;

   // Used by the logout confirmation listener
   public static final void logout(SettingActivity activity) {
      // Calls the private requestLogout directly, with no further confirmation.
      activity.requestLogout();
   }

   private final void confirmLogout() {
      CommonDialog.setTitle$default(new CommonDialog((Context)this, null, 2, null), (CharSequence)"确定要退出登录？", false, 2, null).setPositiveButton((CharSequence)"确定").setNegativeButton((CharSequence)"取消").setButtonListener((CommonDialog.ButtonClickListener)(new CommonDialog.ButtonClickListener() {
         @Override
         public void onClick(Dialog dialog, int which) {
            // Only button index 0 logs out; any other index does nothing here.
            if(which == 0) {
               SettingActivity.logout(SettingActivity.this);
            }

         }

         @Override
         public boolean shouldDismiss() {
            // Defers to the interface's default dismissal behaviour.
            return CommonDialog.ButtonClickListener.DefaultImpls.shouldDismiss(this);
         }
      })).show();
   }

   private final void requestLogout() {
      this.showLoading();
      ApiClient.INSTANCE.logout().subscribe((Observer)new BaseRequestObserver<Object>((Context)this) {
         @Override
         public void onResult(int code, String message, Object data) {
            // UserSession.logout runs for whatever code onResult receives, so the local session
            // ends even when the server reports failure.
            SettingActivity.this.dismissLoading();
            UserSession.INSTANCE.logout();
         }
      });
   }

   private final void showLog() {
      // The log is read once, before the dialog is built, so the copy button copies exactly the
      // text displayed.
      final String log = ImSession.INSTANCE.getImLog();
      Context ctx = (Context)this;
      View view = LayoutInflater.from(ctx).inflate(R.layout.dialog_long_text, (ViewGroup)null);
      // Width -1 is MATCH_PARENT; height is fixed at 296 dp converted to pixels for this device.
      ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(-1, DisplayUtils.INSTANCE.dpToPx(296.0F));
      view.setLayoutParams(lp);
      TextView textView = (TextView)view.findViewById(R.id.tv_long_text);
      textView.setText((CharSequence)log);
      CommonDialog.setTitle$default(new CommonDialog(ctx, null, 2, null), (CharSequence)"日志", false, 2, null).setCustomView(view).setButtons(new CharSequence[]{(CharSequence)"复制", (CharSequence)"取消"}).setButtonListener((CommonDialog.ButtonClickListener)(new CommonDialog.ButtonClickListener() {
         @Override
         public void onClick(Dialog dialog, int which) {
            // Index 0 is the first entry in setButtons, the copy action, and the toast confirms
            // the copy.
            if(which == 0) {
               ClipboardHelper.INSTANCE.copyToClipboard((Context)SettingActivity.this, (CharSequence)log);
               ToastUtil.INSTANCE.show((CharSequence)"复制成功");
            }

         }

         @Override
         public boolean shouldDismiss() {
            return CommonDialog.ButtonClickListener.DefaultImpls.shouldDismiss(this);
         }
      })).show();
   }

   @Override
   public View findView(int id) {
      // Same lazy cache as the other screens: a stored null reads as a miss, so that id is
      // searched again.
      if(this.viewCache82 == null) {
         this.viewCache82 = new HashMap();
      }

      View cached = (View)this.viewCache82.get(Integer.valueOf(id));
      View view = cached;
      if(cached == null) {
         view = this.findViewById(id);
         this.viewCache82.put(Integer.valueOf(id), view);
      }

      return view;
   }

   @Override
   public void onClick(View view) {
      Request.Builder app;
      // Rows are matched by identity against cached views, in this order: cache, update, about,
      // feedback, notify, password, logout, log.
      if(view == (LinearLayout)this.findView(R.id.setting_cache_area)) {
         CacheManager cacheManager = CacheManager.INSTANCE;
         Context context = (Context)this;
         // The size label is recomputed after clearing rather than set to zero, so it shows
         // whatever getTotalCacheSize still reports.
         cacheManager.clearCache(context);
         TextView sizeView = (TextView)this.findView(R.id.tv_setting_cache_size);
         sizeView.setText((CharSequence)CacheManager.INSTANCE.getTotalCacheSize(context));
         ToastUtil.INSTANCE.show((CharSequence)"清除缓存成功");
      } else {
         // The navigation branches share the final start() call. Logout and log return early. The
         // update row falls through to checkUpdate, and views that match nothing do nothing.
         if(view != (LinearLayout)this.findView(R.id.setting_update_area)) {
            if(view == (TextView)this.findView(R.id.v_setting_about)) {
               // The about page is BrowserActivity with extra type 1.
               app = Router.Companion.with((Context)this).to(BrowserActivity.class).putExtra("type", Integer.valueOf(1));
            } else {
               Request.Builder builder;
               Class target;
               if(view == (TextView)this.findView(R.id.v_setting_feedback)) {
                  builder = Router.Companion.with((Context)this);
                  target = FeedbackActivity.class;
               } else if(view == (TextView)this.findView(R.id.v_setting_notify)) {
                  builder = Router.Companion.with((Context)this);
                  target = NotifySettingActivity.class;
               } else if(view == (TextView)this.findView(R.id.v_login_change_password)) {
                  builder = Router.Companion.with((Context)this);
                  target = ChangePasswordActivity.class;
               } else {
                  if(view == (Button)this.findView(R.id.btn_setting_logout)) {
                     this.confirmLogout();
                     return;
                  }

                  if(view == (TextView)this.findView(R.id.v_setting_log)) {
                     this.showLog();
                  }

                  return;
               }

               app = builder.to(target);
            }

            // Only the router-based rows reach this start call; builder and target are set
            // together in each of the three branches above.
            app.start();
            return;
         }

         // Reached only for the update row.
         UpdateHelper.INSTANCE.checkUpdate(this, true);
      }

   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(com.brivifen.xuanshangmao.R.layout.activity_setting);
      TextView textView = (TextView)this.findView(R.id.tv_setting_cache_size);
      // Cache size is computed when the screen is created; after that only the clear-cache tap
      // refreshes it.
      textView.setText((CharSequence)CacheManager.INSTANCE.getTotalCacheSize((Context)this));
      textView = (TextView)this.findView(R.id.tv_setting_version);
      textView.setText((CharSequence)"V1.10");
   }
}
