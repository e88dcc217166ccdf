/*
 * Shows the new-user task list on a screen without the base title bar. onCreate pads the content
 * below the notch, registers NewerTaskViewHolder for NewTask items, attaches the adapter to the
 * RecyclerView and calls loadNewerTasks. The adapter was built around taskList, so clearing and
 * refilling that list and then notifying the adapter redraws the rows. After a successful load,
 * showInviteRewardTip may show a toast to logged-in users who are not marked as new. A failed load
 * shows the server message and closes the activity.
 */
package com.brivifen.xuanshangmao.ui.main.activity;

import io.reactivex.Observer;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import com.brivifen.xuanshangmao.AppIds;
import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.api.ApiClient;
import com.brivifen.xuanshangmao.api.BaseRequestObserver;
import com.brivifen.xuanshangmao.application.UserSession;
import com.brivifen.xuanshangmao.model.NewTask;
import com.brivifen.xuanshangmao.model.User;
import com.brivifen.xuanshangmao.model.ValueCallback;
import com.brivifen.xuanshangmao.ui.BaseActivity;
import com.brivifen.xuanshangmao.ui.main.holder.NewerTaskViewHolder;
import com.brivifen.xuanshangmao.util2.DialogUtils;
import com.brivifen.xuanshangmao.util2.StatusBarUtils;
import com.brivifen.xuanshangmao.widget.toast.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class NewerTaskActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Per-activity view cache behind findView, keyed by view ID.
     */
    private HashMap viewCache24;
    /**
     * Backing list shared by reference with taskAdapter. It is only changed in place, never
     * replaced, so the adapter keeps seeing its contents.
     */
    private final List<NewTask> taskList = new ArrayList();
    private final ui.adapter.MultiTypeAdapter taskAdapter = new ui.adapter.MultiTypeAdapter(this.taskList);

    /**
     * These static accessors let the anonymous request observer reach private members.
     */
    public static final List getTaskList(NewerTaskActivity newerTaskActivity) {
        return newerTaskActivity.taskList;
    }

    public static final ui.adapter.MultiTypeAdapter getTaskAdapter(NewerTaskActivity newerTaskActivity) {
        return newerTaskActivity.taskAdapter;
    }

    public static final void triggerInviteRewardTip(NewerTaskActivity newerTaskActivity) {
        newerTaskActivity.showInviteRewardTip();
    }

    private final void loadNewerTasks() {
        showLoading();
        ApiClient.Companion.getNewTaskList().subscribe((Observer) new BaseRequestObserver<List<NewTask>>(this) {
            @Override
            public void onResult(int resultCode, String message, List<NewTask> list) {
                NewerTaskActivity.this.dismissLoading();
                // A nonzero code or a missing list ends the screen, since there is nothing to
                // show.
                if (resultCode != 0 || list == null) {
                    ToastUtil.INSTANCE.show((CharSequence) message);
                    NewerTaskActivity.this.finish();
                    return;
                }
                // Replacing the contents in place with clear and then addAll keeps the same list
                // instance the adapter holds.
                NewerTaskActivity.getTaskList(NewerTaskActivity.this).clear();
                NewerTaskActivity.getTaskList(NewerTaskActivity.this).addAll(list);
                NewerTaskActivity.getTaskAdapter(NewerTaskActivity.this).notifyDataSetChanged();
                // The tip comes only after a successful load, so a failed load never shows it.
                NewerTaskActivity.triggerInviteRewardTip(NewerTaskActivity.this);
            }
        });
    }

    private final void showInviteRewardTip() {
        // Logged-out users get no tip. A logged-in session with no user object throws a
        // NullPointerException.
        if (UserSession.INSTANCE.isLoggedIn()) {
            User user = UserSession.INSTANCE.getUser();
            if (user == null) {
                Intrinsics.throwNpe();
            }
            // Any value of getIsNewCus other than 1, including 0, counts as not new and triggers
            // the toast.
            if (user.getIsNewCus() != 1) {
                ToastUtil.INSTANCE.show((CharSequence) "您已是悬赏猫老用户，可邀请新人完成新人奖励");
            }
        }
    }

    @Override
    public View findView(int i) {
        // The map is created lazily. A null lookup is stored but reads back as a miss, so it is
        // retried.
        if (this.viewCache24 == null) {
            this.viewCache24 = new HashMap();
        }
        View view = (View) this.viewCache24.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(i);
        this.viewCache24.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }

    /**
     * With the base title bar off, the layout supplies its own back and rule buttons, which
     * onClick handles.
     */
    @Override
    public boolean isTitleBarEnabled() {
        return false;
    }

    @Override
    public boolean hasStatusBarPadding() {
        return true;
    }

    @Override
    public void onClick(View view) {
        // The back button defers to normal back handling. The rule button opens the DialogUtils
        // confirm dialog through its default-argument overload.
        if (Intrinsics.areEqual(view, (ImageView) findView(AppIds.ViewIds.btn_newer_task_back))) {
            onBackPressed();
        } else if (Intrinsics.areEqual(view, (TextView) findView(AppIds.ViewIds.btn_newer_task_rule))) {
            DialogUtils.showConfirmDialog$default(DialogUtils.INSTANCE, (Context) this, 13, null, null, false, null, 60, null);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_newer_task);
        // The notch height arrives through a callback and replaces only the top padding; left,
        // right and bottom are copied from the current padding. For example, a height of 24 on
        // padding 16,0,16,8 gives 16,24,16,8.
        StatusBarUtils.INSTANCE.getNotchHeight(this, new ValueCallback<Integer>() {
            @Override
            public final void onValue(Integer num) {
                LinearLayout linearLayout = (LinearLayout) NewerTaskActivity.this.findView(AppIds.ViewIds.newer_task_content);
                LinearLayout linearLayout2 = (LinearLayout) NewerTaskActivity.this.findView(AppIds.ViewIds.newer_task_content);
                Intrinsics.checkExpressionValueIsNotNull((Object) linearLayout2, "newer_task_content");
                int paddingLeft = linearLayout2.getPaddingLeft();
                Intrinsics.checkExpressionValueIsNotNull((Object) num, "height");
                int intValue = num.intValue();
                LinearLayout linearLayout3 = (LinearLayout) NewerTaskActivity.this.findView(AppIds.ViewIds.newer_task_content);
                Intrinsics.checkExpressionValueIsNotNull((Object) linearLayout3, "newer_task_content");
                int paddingRight = linearLayout3.getPaddingRight();
                LinearLayout linearLayout4 = (LinearLayout) NewerTaskActivity.this.findView(AppIds.ViewIds.newer_task_content);
                Intrinsics.checkExpressionValueIsNotNull((Object) linearLayout4, "newer_task_content");
                linearLayout.setPadding(paddingLeft, intValue, paddingRight, linearLayout4.getPaddingBottom());
            }
        });
        // NewTask rows are registered before the adapter is attached and before any data arrives.
        ui.adapter.MultiTypeAdapter.register$default(this.taskAdapter, NewTask.class, NewerTaskViewHolder.class, 0, 4, (Object) null);
        RecyclerView recyclerView = (RecyclerView) findView(AppIds.ViewIds.rv_newer_task);
        Intrinsics.checkExpressionValueIsNotNull((Object) recyclerView, "rv_newer_task");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        RecyclerView recyclerView2 = (RecyclerView) findView(AppIds.ViewIds.rv_newer_task);
        Intrinsics.checkExpressionValueIsNotNull((Object) recyclerView2, "rv_newer_task");
        recyclerView2.setAdapter(this.taskAdapter);
        // Loading starts last, once the list and the adapter are wired.
        loadNewerTasks();
    }
}
