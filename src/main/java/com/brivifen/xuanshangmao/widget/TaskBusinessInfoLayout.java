/*
 * Shows the customer of a task as a horizontal white row with an image, the nickname and uid, and
 * identity, earnest-money and super badges. The constructor inflates the children and makes this
 * view the click listener for three of them. bindTask later stores the task and fills the children
 * from its customer. onClick compares the clicked view with cached lookups to open the customer's
 * user center, show an earnest-money popup, or start a chat after an availability check.
 */
package com.brivifen.xuanshangmao.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.router.Router;

import com.brivifen.xuanshangmao.AppIds;
import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.application.ImSession;
import com.brivifen.xuanshangmao.model.Task;
import com.brivifen.xuanshangmao.model.User;
import com.brivifen.xuanshangmao.model.ValueCallback;
import com.brivifen.xuanshangmao.ui.user.activity.UserCenterActivity;
import com.brivifen.xuanshangmao.util.ImageLoaderKt;
import com.brivifen.xuanshangmao.util.ViewUtilsKt;
import com.brivifen.xuanshangmao.util2.DisplayUtils;
import com.brivifen.xuanshangmao.util2.TaskDialogs;
import com.brivifen.xuanshangmao.widget.popup.EarnestMoneyPopup;

import java.util.HashMap;

@SuppressLint("SetTextI18n")
public final class TaskBusinessInfoLayout extends LinearLayout implements View.OnClickListener {

    /**
     * Null until bindTask runs; onClick reads the customer through it.
     */
    private Task task;
    /**
     * Created lazily on the first lookup, which the constructor's listener wiring triggers.
     */
    private HashMap<Integer, View> viewCache;

    public TaskBusinessInfoLayout(Context context) {
        this(context, null, 0);
    }

    public TaskBusinessInfoLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TaskBusinessInfoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.task_business_info_layout, this);
        setOrientation(LinearLayout.HORIZONTAL);
        // The 80dp minimum height and the 15dp side padding are converted to pixels for the
        // current screen density.
        setMinimumHeight(DisplayUtils.INSTANCE.dpToPx(80));
        setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = DisplayUtils.INSTANCE.dpToPx(15);
        setPadding(padding, 0, padding, 0);
        // Listeners are attached before any bindTask, so clicks can arrive while task is still
        // null. Each branch checks for this.
        findCachedViewById(AppIds.Ids.iv_task_detail_business_head).setOnClickListener(this);
        findCachedViewById(AppIds.Ids.v_user_info_earnest).setOnClickListener(this);
        findCachedViewById(AppIds.Ids.btn_task_detail_chat).setOnClickListener(this);
    }

    private void startChat(final User user) {
        // The check answers through a callback, so the chat may open later or not at all; only a
        // true answer opens it.
        TaskDialogs.INSTANCE.checkTaskAvailable(getContext(), user.getId(), new ValueCallback<Boolean>() {
            @Override
            public void onValue(Boolean can) {
                if (can) {
                    ImSession.instance.openChat(getContext(), user.getEncodedId());
                }
            }
        });
    }

    // Looks up child views once and caches them by id.
    public View findCachedViewById(int id) {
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

    public final void bindTask(Task task) {
        this.task = task;
        // Both task and its customer must be non-null here, because neither is checked before use.
        User user = task.getCustomer();

        // The head view is filled from task.getImg(), not from a customer field.
        ImageLoaderKt.loadImage((ImageView) findCachedViewById(AppIds.Ids.iv_task_detail_business_head), task.getImg(), true);
        TextView nickView = (TextView) findCachedViewById(AppIds.Ids.tv_task_detail_business_nick);
        // A nickname "cat" with uid 42 reads "cat(42)".
        nickView.setText(user.getDisplayNickname() + "(" + user.getUid() + ")");
        // The identity badge shows only for status 1, and the earnest badge only for a positive
        // guarantee amount, so 0 or a negative value hides it.
        ViewUtilsKt.setVisible(findCachedViewById(AppIds.Ids.v_user_info_auth), user.getIdentityStatus() == 1);
        ViewUtilsKt.setVisible(findCachedViewById(AppIds.Ids.v_user_info_earnest), user.getGuaranteeMoney() > 0);
        findCachedViewById(AppIds.Ids.v_user_vip_super).setSelected(user.isSuper());
    }

    @Override
    public void onClick(View view) {
        // Comparing by identity works because findCachedViewById returns the same instances the
        // listeners were attached to.
        if (view == findCachedViewById(AppIds.Ids.iv_task_detail_business_head)) {
            if (task != null) {
                // The customer id is boxed to Long and passed under the "id" key.
                Router.instance.route(getContext())
                        .target(UserCenterActivity.class)
                        .with("id", Long.valueOf(task.getCusId()))
                        .go();
            }
        } else if (view == findCachedViewById(AppIds.Ids.v_user_info_earnest) && task != null) {
            // The popup is anchored at the earnest badge and given the customer's guarantee
            // amount.
            new EarnestMoneyPopup(getContext()).showEarnestMoney(
                    findCachedViewById(AppIds.Ids.v_user_info_earnest), task.getCustomer().getGuaranteeMoney());
        } else if (view == findCachedViewById(AppIds.Ids.btn_task_detail_chat) && task != null) {
            startChat(task.getCustomer());
        }
    }
}
