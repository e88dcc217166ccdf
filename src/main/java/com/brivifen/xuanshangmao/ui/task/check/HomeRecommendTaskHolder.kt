/*
 * Binds one Task into a recommendation card and routes a tap on the card to one of three task
 * screens. bindView fills in the image, name, top badge, class, keyword and reward from the bound
 * data. It then sets the card's outer margins from its position in the adapter, so the first and
 * last cards get wider outer edges. onClick picks the target screen from the session user and the
 * task, and passes a single "id" extra.
 */
package com.brivifen.xuanshangmao.ui.task.check

import android.annotation.SuppressLint
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import ui.adapter.BaseViewHolder
import ui.adapter.ViewType
import app.router.Request
import app.router.Router
import com.brivifen.xuanshangmao.AppIds.Id
import com.brivifen.xuanshangmao.R
import com.brivifen.xuanshangmao.application.UserSession
import com.brivifen.xuanshangmao.model.Task
import com.brivifen.xuanshangmao.ui.task.activity.BusinessTaskActivity
import com.brivifen.xuanshangmao.ui.task.activity.TaskDetailActivity
import com.brivifen.xuanshangmao.ui.task.activity.TaskOrderActivity
import com.brivifen.xuanshangmao.util.applyDinTypeface
import com.brivifen.xuanshangmao.util.isNotEmptyText
import com.brivifen.xuanshangmao.util.loadImage
import com.brivifen.xuanshangmao.util.setVisible
import com.brivifen.xuanshangmao.util2.DisplayUtils
import com.brivifen.xuanshangmao.widget.shape.ShapeTextView

@ViewType(R.layout.view_holder_home_recommend_task)
@SuppressLint("SetTextI18n")
class HomeRecommendTaskHolder(item: View) : BaseViewHolder<Task>(item), View.OnClickListener
{
    private val itemView: View = item

    init
    {
        // Only the root view is registered, so onClick acts on taps on the whole card and nothing
        // else.
        itemView.setOnClickListener(this)
    }

    override fun bindView()
    {
        val task = data
        itemView.findViewById<ImageView>(Id.iv_home_recommend_task_img).loadImage(task.img, isCircle = true)
        itemView.findViewById<TextView>(Id.tv_home_recommend_task_name).text = task.name
        // The badge shows only when istop is exactly 1; any other value hides it.
        itemView.findViewById<ShapeTextView>(Id.v_home_task_top).setVisible(task.istop == 1)
        itemView.findViewById<ShapeTextView>(Id.tv_home_recommend_task_class).text = task.taskClass.name
        itemView.findViewById<ShapeTextView>(Id.tv_home_recommend_task_keyword).apply {
            // An empty keyword hides the tag, but its text is assigned either way.
            setVisible(task.keyword.isNotEmptyText())
            text = task.keyword
        }
        itemView.findViewById<TextView>(Id.tv_home_recommend_task_money).apply {
            applyDinTypeface(this)
            text = "+" + task.vipMoney
        }
        val padding5 = DisplayUtils.dpToPx(5)
        val padding15 = DisplayUtils.dpToPx(15)
        val params = itemView.layoutParams as RecyclerView.LayoutParams
        // Both sides are reset to 5dp first because recycled views keep their old layout params;
        // without this, a card that once sat at an end would keep its 15dp edge.
        params.leftMargin = padding5
        params.rightMargin = padding5
        if (position == 0)
        {
            params.leftMargin = padding15
        }
        // Example with three items: position 0 gets 15dp left and 5dp right, position 1 gets 5dp
        // on both sides, and position 2 gets 5dp left and 15dp right. A lone item gets 15dp on
        // both sides.
        if (position == adapter.items.size - 1)
        {
            params.rightMargin = padding15
        }
        // Reassigning the params makes the view lay out again with the changed margins.
        itemView.layoutParams = params
    }

    override fun onClick(v: View?)
    {
        if (v == itemView)
        {
            val task = data
            val routeBuilder: Request.RouteBuilder
            val id: Long
            // The owner check comes first, so a task posted by the logged-in user opens
            // BusinessTaskActivity with the task id even if it has an order. The &&
            // short-circuits, so the user id is compared only when isLoggedIn is true.
            if (UserSession.instance.isLoggedIn() && task.cusId == UserSession.instance.getUserId())
            {
                routeBuilder = Router.route(context).target(BusinessTaskActivity::class.java)
                id = task.id
            } else if (task.orderId > 0)
            {
                // A positive orderId sends the order id, not the task id, to TaskOrderActivity;
                // zero or a negative value falls through to the detail screen with the task id.
                routeBuilder = Router.route(context).target(TaskOrderActivity::class.java)
                id = task.orderId
            } else
            {
                routeBuilder = Router.route(context).target(TaskDetailActivity::class.java)
                id = task.id
            }
            routeBuilder.with("id", id).go()
        }

    }
}
