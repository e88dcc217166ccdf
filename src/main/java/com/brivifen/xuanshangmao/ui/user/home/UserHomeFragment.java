/*
 * Shows the signed-in user's balances, badges and identity status, and routes taps on its items to
 * other screens. initTitleContent attaches this fragment as the click listener for every tappable
 * view, registers the unread-count listener for the customer-service badge, and requests a popup
 * ad. On each call to onVisible, updateViews redraws from the session's current user, and then
 * loadUserInfo fetches fresh data and redraws if the fetch succeeds. All view lookups go through
 * findView's id-keyed cache, which onDestroyView empties; the unread listener registered in
 * initTitleContent is removed in onLazyDestroy.
 */
package com.brivifen.xuanshangmao.ui.user.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.application.ImSession;
import com.brivifen.xuanshangmao.application.UserSession;
import com.brivifen.xuanshangmao.model.EmptyModelFive;
import com.brivifen.xuanshangmao.model.User;
import com.brivifen.xuanshangmao.model.ValueCallback;
import com.brivifen.xuanshangmao.share.ShareHelper2;
import com.brivifen.xuanshangmao.ui.main.activity.BlackActivity;
import com.brivifen.xuanshangmao.ui.task.activity.ManageTaskActivity;
import com.brivifen.xuanshangmao.ui.user.activity.MoneyRecordActivity;
import com.brivifen.xuanshangmao.ui.user.activity.NameAuthActivity;
import com.brivifen.xuanshangmao.ui.user.activity.RechargeActivity;
import com.brivifen.xuanshangmao.ui.user.activity.ReportRecordActivity;
import com.brivifen.xuanshangmao.ui.user.activity.SettingActivity;
import com.brivifen.xuanshangmao.ui.user.activity.Vip2Activity;
import com.brivifen.xuanshangmao.ui.user.activity.WithdrawActivity;
import com.brivifen.xuanshangmao.util.DateFormatUtilsKt;
import com.brivifen.xuanshangmao.util.TextFieldUtils;
import com.brivifen.xuanshangmao.widget.UserInfoLayout;
import com.brivifen.xuanshangmao.widget.dialog.PopupAdDialog;
import com.brivifen.xuanshangmao.widget.pager.LazyFragment;
import com.brivifen.xuanshangmao.widget.shape.ShapeTextView;
import com.brivifen.xuanshangmao.widget.toast.ToastUtil;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.UnreadCountChangeListener;

import java.util.HashMap;

public final class UserHomeFragment extends LazyFragment implements View.OnClickListener  {
   /**
    * Maps view id to the View found under the current root. It is created on the first findView
    * call and is only valid for one view hierarchy, which is why onDestroyView clears it.
    */
   private HashMap viewCache;
   /**
    * Kept in a field so the same instance can be registered and later removed. It writes the
    * customer-service unread badge: a count of 3 shows "3", while 0 or below shows an empty string
    * so no number appears.
    */
   private final UnreadCountChangeListener unreadCountListener = (UnreadCountChangeListener)(new UnreadCountChangeListener() {
      @Override
      public final void onUnreadCountChange(int count) {
         TextView countView = (TextView)UserHomeFragment.this.findView(com.brivifen.xuanshangmao.AppIds.ViewIds.tv_user_item_service_count);
         countView.setText((CharSequence)(count > 0 ? String.valueOf(count) : ""));
      }
   });

   /**
    * Static entry point used by the fetch callback in loadUserInfo to redraw; it only calls
    * updateViews.
    */
   public static final void refreshFrom(UserHomeFragment fragment) { fragment.updateViews(); }

   @SuppressLint({"SetTextI18n"})
   private final void updateViews() {
      // Every value drawn below comes from this one user snapshot, so the screen never mixes two
      // fetches.
      User user = UserSession.instance.requireUser();
      UserInfoLayout userInfoLayout = (UserInfoLayout)this.findView(com.brivifen.xuanshangmao.AppIds.ViewIds.user_info_layout);
      // Passes null with flag 1, which leaves the user argument to the layout's own default
      // instead of binding this snapshot directly.
      UserInfoLayout.bindUser$default(userInfoLayout, (User)null, 1, null);
      TextView textView = (TextView)this.findView(com.brivifen.xuanshangmao.AppIds.ViewIds.tv_user_money);
      textView.setText((CharSequence)DateFormatUtilsKt.formatPrice(user.getMoney()));
      textView = (TextView)this.findView(com.brivifen.xuanshangmao.AppIds.ViewIds.tv_user_publish_money);
      textView.setText((CharSequence)DateFormatUtilsKt.formatPrice(user.getPublishMoney()));
      textView = (TextView)this.findView(com.brivifen.xuanshangmao.AppIds.ViewIds.tv_user_today_money);
      // Builds one line from two amounts, today's earnings and the amount under audit, separated
      // by four spaces, each formatted through formatPrice.
      String text = "今日到账: " + DateFormatUtilsKt.formatPrice(user.getTodayEarningMoney());
      text = text + "    待审核金额: " + DateFormatUtilsKt.formatPrice(user.getAuditMoney());
      textView.setText((CharSequence)text);
      textView = (TextView)this.findView(com.brivifen.xuanshangmao.AppIds.ViewIds.tv_user_item_report_count);
      // The report badge follows the same rule as the unread badge: any positive count is shown
      // and zero shows nothing.
      text = user.getInformCount() > 0 ? String.valueOf(user.getInformCount()) : "";
      textView.setText((CharSequence)text);
      TextView authStatusView = (TextView)this.findView(com.brivifen.xuanshangmao.AppIds.ViewIds.tv_user_item_auth_status);
      // Only status 1 selects the authenticated label; every other value shows the unauthenticated
      // one. The name-auth tap in onClick uses the same test.
      authStatusView.setText((CharSequence)(user.getIdentityStatus() == 1 ? "已认证" : "未认证"));
   }

   /**
    * Asks the session to refresh the user. The callback redraws only when the fetch reports
    * success and the fragment still has a view, because the response can arrive after
    * onDestroyView, when findView would return null.
    */
   private final void loadUserInfo() {
      UserSession.instance.fetchUserInfo(this.getContext(), (ValueCallback)(new ValueCallback<Boolean>()
 {
         @Override
         public final void onValue(Boolean success) {
            if (success && UserHomeFragment.this.getView() != null) {
               UserHomeFragment.refreshFrom(UserHomeFragment.this);
            }

         }
      }));
   }

   /**
    * Looks up a view once per id and reuses it. With no root view it returns null without caching,
    * so a later call after the view exists still finds it. onClick depends on this cache to return
    * the same instance each time, since it tells views apart by reference.
    */
   @Override
   public View findView(int id) {
      if (this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View cacheView = (View)this.viewCache.get(id);
      if (cacheView == null) {
         View root = this.getView();
         if (root == null) {
            return null;
         }

         View findView = root.findViewById(id);
         this.viewCache.put(id, findView);
         cacheView = findView;
      }

      return cacheView;
   }

   @Override
   public void clearViewCache() {
      // The map is only created on the first findView call, so it can still be null here.
      if (this.viewCache != null) {
         this.viewCache.clear();
      }

   }

   @Override
   public boolean isTitleBarEnabled() { return true; }

   @Override
   public boolean hasMessageMenu() { return true; }

   @Override
   public int getTitleBarColor() { return -1; }

   @Override
   protected int initTitleBar() { return R.layout.fragment_user; }

   @Override
   protected void initTitleContent() {
      super.initTitleContent();
      TextView moneyView = (TextView)this.findView(com.brivifen.xuanshangmao.AppIds.ViewIds.tv_user_money);
      View.OnClickListener listener = (View.OnClickListener)this;
      moneyView.setOnClickListener(listener);
      ((TextView)this.findView(com.brivifen.xuanshangmao.AppIds.ViewIds.tv_user_publish_money)).setOnClickListener(listener);
      ((TextView)this.findView(com.brivifen.xuanshangmao.AppIds.ViewIds.tv_user_today_money)).setOnClickListener(listener);
      ((ShapeTextView)this.findView(com.brivifen.xuanshangmao.AppIds.ViewIds.btn_user_withdraw)).setOnClickListener(listener);
      ((ShapeTextView)this.findView(com.brivifen.xuanshangmao.AppIds.ViewIds.btn_user_publish_money_withdraw)).setOnClickListener(listener);
      ((ShapeTextView)this.findView(com.brivifen.xuanshangmao.AppIds.ViewIds.btn_user_publish_money_recharge)).setOnClickListener(listener);
      ((TextView)this.findView(com.brivifen.xuanshangmao.AppIds.ViewIds.btn_user_order)).setOnClickListener(listener);
      ((TextView)this.findView(com.brivifen.xuanshangmao.AppIds.ViewIds.btn_user_order_unsubmit)).setOnClickListener(listener);
      ((TextView)this.findView(com.brivifen.xuanshangmao.AppIds.ViewIds.btn_user_order_checking)).setOnClickListener(listener);
      ((TextView)this.findView(com.brivifen.xuanshangmao.AppIds.ViewIds.btn_user_order_pass)).setOnClickListener(listener);
      ((TextView)this.findView(com.brivifen.xuanshangmao.AppIds.ViewIds.btn_user_order_reject)).setOnClickListener(listener);
      ((TextView)this.findView(com.brivifen.xuanshangmao.AppIds.ViewIds.btn_user_order_appeal)).setOnClickListener(listener);
      ((LinearLayout)this.findView(com.brivifen.xuanshangmao.AppIds.ViewIds.v_user_item_vip)).setOnClickListener(listener);
      ((LinearLayout)this.findView(com.brivifen.xuanshangmao.AppIds.ViewIds.v_user_item_task)).setOnClickListener(listener);
      ((LinearLayout)this.findView(com.brivifen.xuanshangmao.AppIds.ViewIds.v_user_item_invite)).setOnClickListener(listener);
      ((LinearLayout)this.findView(com.brivifen.xuanshangmao.AppIds.ViewIds.v_user_item_report)).setOnClickListener(listener);
      ((TextView)this.findView(com.brivifen.xuanshangmao.AppIds.ViewIds.v_user_item_black_list)).setOnClickListener(listener);
      ((LinearLayout)this.findView(com.brivifen.xuanshangmao.AppIds.ViewIds.v_user_item_name_auth)).setOnClickListener(listener);
      ((LinearLayout)this.findView(com.brivifen.xuanshangmao.AppIds.ViewIds.v_user_item_rank_list)).setOnClickListener(listener);
      ((LinearLayout)this.findView(com.brivifen.xuanshangmao.AppIds.ViewIds.v_user_item_service)).setOnClickListener(listener);
      ((TextView)this.findView(com.brivifen.xuanshangmao.AppIds.ViewIds.v_user_item_help)).setOnClickListener(listener);
      ((TextView)this.findView(com.brivifen.xuanshangmao.AppIds.ViewIds.v_user_item_setting)).setOnClickListener(listener);
      // Passing true registers the listener. onLazyDestroy removes the same field instance, so the
      // listener must not be replaced between the two calls.
      Unicorn.addUnreadCountChangeListener(this.unreadCountListener, true);
      TextFieldUtils.applyDinTypeface((TextView)this.findView(com.brivifen.xuanshangmao.AppIds.ViewIds.tv_user_money));
      TextFieldUtils.applyDinTypeface((TextView)this.findView(com.brivifen.xuanshangmao.AppIds.ViewIds.tv_user_publish_money));
      PopupAdDialog.Companion popupAdCompanion = PopupAdDialog.companion;
      Context context = this.getContext();
      // An absent context stops here with an exception before the ad request is made.
      if (context == null) {
         throw new NullPointerException();
      }

      popupAdCompanion.loadPopupAd(context, 2);
   }

   @Override
   public CharSequence getAppName() { return (CharSequence)"我的"; }

   /**
    * Draws the cached user first so the screen is filled at once, then fetches fresh data, which
    * redraws through the callback if it succeeds. This happens on every call to onVisible.
    */
   @Override
   protected void onVisible() {
      super.onVisible();
      this.updateViews();
      this.loadUserInfo();
      ShareHelper2.INSTANCE.loadConfig();
   }

   @Override
   protected void onLazyDestroy() {
      // passing false unregisters the listener
      Unicorn.addUnreadCountChangeListener(this.unreadCountListener, false);
      // The listener is removed before the parent teardown runs, so no badge update can reach the
      // views after this point.
      super.onLazyDestroy();
   }

   @Override
   public void onClick(View v) {
      // The user is read before the view is identified. Of all the branches, only the name-auth
      // branch uses it.
      User user = UserSession.instance.requireUser();
      app.router.Request.Builder builder;
      app.router.Request.Builder route;
      // Compares the tapped view by reference with each cached view. Each matching branch assigns
      // a builder and a route, and all of them meet at route.start(). Three paths return before
      // that point: the already-authenticated toast, customer service, and a view that matches no
      // branch. For example, the two withdraw buttons both open WithdrawActivity, with "type" 1
      // and 2, and the two balance texts open MoneyRecordActivity with "type" 1 and 2.
      if (v != (LinearLayout)this.findView(com.brivifen.xuanshangmao.AppIds.ViewIds.v_user_item_vip)) {
         if (v != (TextView)this.findView(com.brivifen.xuanshangmao.AppIds.ViewIds.tv_user_money)) {
            if (v != (TextView)this.findView(com.brivifen.xuanshangmao.AppIds.ViewIds.tv_user_publish_money)) {
               // The today-money text and the plain order button route to the same order-list URL
               // with no tab. The five order-state buttons below add a tab query to that URL.
               if (v == (TextView)this.findView(com.brivifen.xuanshangmao.AppIds.ViewIds.tv_user_today_money)) {
                  builder = app.router.Router.Companion.with(this.getContext());
                  route = builder.url("http://taskapp.example/orderlist");
               } else if (v == (ShapeTextView)this.findView(com.brivifen.xuanshangmao.AppIds.ViewIds.btn_user_withdraw)) {
                  builder = app.router.Router.Companion.with(this.getContext());
                  route = builder.to(WithdrawActivity.class).putExtra("type", Integer.valueOf(1));
               } else if (v == (ShapeTextView)this.findView(com.brivifen.xuanshangmao.AppIds.ViewIds.btn_user_publish_money_withdraw)) {
                  builder = app.router.Router.Companion.with(this.getContext());
                  route = builder.to(WithdrawActivity.class).putExtra("type", Integer.valueOf(2));
               } else if (v != (ShapeTextView)this.findView(com.brivifen.xuanshangmao.AppIds.ViewIds.btn_user_publish_money_recharge)) {
                  if (v != (TextView)this.findView(com.brivifen.xuanshangmao.AppIds.ViewIds.btn_user_order)) {
                     if (v == (TextView)this.findView(com.brivifen.xuanshangmao.AppIds.ViewIds.btn_user_order_unsubmit)) {
                        builder = app.router.Router.Companion.with(this.getContext());
                        route = builder.url("http://taskapp.example/orderlist?tab=unsubmit");
                     } else if (v == (TextView)this.findView(com.brivifen.xuanshangmao.AppIds.ViewIds.btn_user_order_checking)) {
                        builder = app.router.Router.Companion.with(this.getContext());
                        route = builder.url("http://taskapp.example/orderlist?tab=checking");
                     } else if (v == (TextView)this.findView(com.brivifen.xuanshangmao.AppIds.ViewIds.btn_user_order_pass)) {
                        builder = app.router.Router.Companion.with(this.getContext());
                        route = builder.url("http://taskapp.example/orderlist?tab=pass");
                     } else if (v == (TextView)this.findView(com.brivifen.xuanshangmao.AppIds.ViewIds.btn_user_order_reject)) {
                        builder = app.router.Router.Companion.with(this.getContext());
                        route = builder.url("http://taskapp.example/orderlist?tab=reject");
                     } else if (v == (TextView)this.findView(com.brivifen.xuanshangmao.AppIds.ViewIds.btn_user_order_appeal)) {
                        builder = app.router.Router.Companion.with(this.getContext());
                        route = builder.url("http://taskapp.example/orderlist?tab=appeal");
                     } else if (v == (LinearLayout)this.findView(com.brivifen.xuanshangmao.AppIds.ViewIds.v_user_item_task)) {
                        builder = app.router.Router.Companion.with(this.getContext());
                        route = builder.to(ManageTaskActivity.class);
                     } else if (v == (LinearLayout)this.findView(com.brivifen.xuanshangmao.AppIds.ViewIds.v_user_item_invite)) {
                        builder = app.router.Router.Companion.with(this.getContext());
                        route = builder.url("http://taskapp.example?tab=invite");
                     } else if (v == (LinearLayout)this.findView(com.brivifen.xuanshangmao.AppIds.ViewIds.v_user_item_report)) {
                        builder = app.router.Router.Companion.with(this.getContext());
                        route = builder.to(ReportRecordActivity.class);
                     } else if (v == (TextView)this.findView(com.brivifen.xuanshangmao.AppIds.ViewIds.v_user_item_black_list)) {
                        builder = app.router.Router.Companion.with(this.getContext());
                        route = builder.to(BlackActivity.class);
                     } else if (v == (LinearLayout)this.findView(com.brivifen.xuanshangmao.AppIds.ViewIds.v_user_item_name_auth)) {
                        // A user who is already authenticated gets a toast instead of the auth
                        // screen, so nothing is started.
                        if (user.getIdentityStatus() == 1) {
                           ToastUtil.INSTANCE.show((CharSequence)"您已经完成了实名认证");
                           return;
                        }

                        builder = app.router.Router.Companion.with(this.getContext());
                        route = builder.to(NameAuthActivity.class);
                     } else {
                        if (v == (LinearLayout)this.findView(com.brivifen.xuanshangmao.AppIds.ViewIds.v_user_item_service)) {
                           // Customer service opens through the IM session rather than the router,
                           // then returns so that route.start() is skipped.
                           ImSession imSession = ImSession.instance;
                           Context context = this.getContext();
                           if (context == null) {
                              throw new NullPointerException();
                           }

                           imSession.openCustomerService(context, "我的页面");
                           return;
                        }

                        if (v == (LinearLayout)this.findView(com.brivifen.xuanshangmao.AppIds.ViewIds.v_user_item_rank_list)) {
                           builder = app.router.Router.Companion.with(this.getContext());
                           route = builder.url("http://taskapp.example/home/rankList");
                        } else if (v != (TextView)this.findView(com.brivifen.xuanshangmao.AppIds.ViewIds.v_user_item_help)) {
                           // A view that matches no branch ends here. Because of this return,
                           // route is always assigned before start is called.
                           if (v != (TextView)this.findView(com.brivifen.xuanshangmao.AppIds.ViewIds.v_user_item_setting)) {
                              return;
                           }

                           builder = app.router.Router.Companion.with(this.getContext());
                           route = builder.to(SettingActivity.class);
                        } else {
                           builder = app.router.Router.Companion.with(this.getContext());
                           route = builder.url("http://www.taskboard.example/help/#/help");
                        }
                     }
                  } else {
                     builder = app.router.Router.Companion.with(this.getContext());
                     route = builder.url("http://taskapp.example/orderlist");
                  }
               } else {
                  builder = app.router.Router.Companion.with(this.getContext());
                  route = builder.to(RechargeActivity.class).putExtra("type", Integer.valueOf(2));
               }
            } else {
               builder = app.router.Router.Companion.with(this.getContext());
               route = builder.to(MoneyRecordActivity.class).putExtra("type", Integer.valueOf(2));
            }
         } else {
            builder = app.router.Router.Companion.with(this.getContext());
            route = builder.to(MoneyRecordActivity.class).putExtra("type", Integer.valueOf(1));
         }
      } else {
         builder = app.router.Router.Companion.with(this.getContext());
         route = builder.to(Vip2Activity.class);
      }

      // The single point where the chosen route is started.
      route.start();
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      // The cache is emptied after the view is torn down, so the next view hierarchy is looked up
      // fresh rather than reusing detached views.
      this.clearViewCache();
   }

   /**
    * Each EmptyModelFive event delivered by the bus triggers a fresh fetch, which redraws only if
    * the fragment still has a view.
    */
   @Subscribe
   public final void onUpdateUserInfo(EmptyModelFive event) {
      this.loadUserInfo();
   }
}
