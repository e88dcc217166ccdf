/*
 * Binds one Task into a recommendation card that also shows done and remaining counts, and routes
 * a tap on the card to a task screen. bindView fills in the views from the bound data, then
 * derives the card's margins from its position. Even and odd positions are treated as left and
 * right columns, and the first two positions as the top row. onClick chooses among three screens
 * using the session user, the task owner and the task's order id, and passes one "id" extra.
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

@ViewType(R.layout.view_holder_recommend_task)
@SuppressLint("SetTextI18n")
class RecommendTaskHolder(item: View) : BaseViewHolder<Task>(item), View.OnClickListener
{
    private val itemView: View = item

    init
    {
        // Only the root view is registered, so the v == itemView check in onClick matches card
        // taps only.
        itemView.setOnClickListener(this)
    }

    override fun bindView()
    {
        val task = data
        itemView.findViewById<ImageView>(Id.iv_recommend_task_img).loadImage(task.img, isCircle = true)
        itemView.findViewById<TextView>(Id.tv_recommend_task_name).text = task.name
        itemView.findViewById<ShapeTextView>(Id.tv_recommend_task_class).text = task.taskClass.name
        itemView.findViewById<ShapeTextView>(Id.tv_recommend_task_keyword).apply {
            // An empty keyword hides the tag, but its text is still assigned.
            setVisible(task.keyword.isNotEmptyText())
            text = task.keyword
        }
        // The done count and the remaining count are each embedded in a fixed label; for example,
        // doneTaskNumber 12 and number 8 fill the two labels with 12 and 8.
        itemView.findViewById<TextView>(Id.tv_recommend_task_finish_count).text = "${task.doneTaskNumber}人已赚"
        itemView.findViewById<TextView>(Id.tv_recommend_task_remain_count).text = "剩余" + task.number + "人"
        itemView.findViewById<TextView>(Id.tv_recommend_task_money).apply {
            applyDinTypeface(this)
            // The reward is shown with a leading plus sign, so a vipMoney of 2.5 displays as +2.5.
            text = "+" + task.vipMoney
        }
        val padding5 = DisplayUtils.dpToPx(5)
        val padding15 = DisplayUtils.dpToPx(15)
        val params = itemView.layoutParams as RecyclerView.LayoutParams
        // All three margins start at 5dp on every bind, because recycled views keep their previous
        // params and would otherwise carry a 15dp edge from an earlier position.
        params.leftMargin = padding5
        params.rightMargin = padding5
        params.topMargin = padding5
        // Example: position 0 gets 15dp left, 5dp right and 15dp top; position 3 gets 5dp left,
        // 15dp right and 5dp top.
        if (position % 2 == 0)
        {
            params.leftMargin = padding15
        }
        if (position % 2 == 1)
        {
            params.rightMargin = padding15
        }
        // Only positions 0 and 1 get the wider top margin.
        if (position < 2)
        {
            params.topMargin = padding15
        }
        itemView.layoutParams = params
    }

    override fun onClick(v: View?)
    {
        if (v == itemView)
        {
            val task = data
            val routeBuilder: Request.RouteBuilder
            val id: Long
            // Owner first: a task whose cusId matches the logged-in user opens
            // BusinessTaskActivity with the task id, whatever its orderId.
            if (UserSession.instance.isLoggedIn() && task.cusId == UserSession.instance.getUserId())
            {
                routeBuilder = Router.route(context).target(BusinessTaskActivity::class.java)
                id = task.id
            } else if (task.orderId > 0)
            {
                // A positive orderId sends the order id to TaskOrderActivity; otherwise
                // TaskDetailActivity gets the task id.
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
