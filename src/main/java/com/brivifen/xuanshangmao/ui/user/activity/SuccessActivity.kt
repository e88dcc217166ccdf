/*
 * Shows a confirmation screen whose title, message, optional subtitle, button label and button
 * action all follow the integer extra "type", read once into successType in onCreate. Each text
 * getter maps the type through a when and returns an empty string for any unmatched value, so an
 * unknown type gives blank texts and a button that only closes the screen. Pressing the button
 * runs navigateNext for the same type and then finishes this activity.
 */
package com.brivifen.xuanshangmao.ui.user.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.TextView
import app.router.Router
import com.brivifen.xuanshangmao.R
import com.brivifen.xuanshangmao.application.UserSession
import com.brivifen.xuanshangmao.model.MainTab
import com.brivifen.xuanshangmao.model.Task
import com.brivifen.xuanshangmao.model.TabHolder
import com.brivifen.xuanshangmao.ui.BaseActivity
import com.brivifen.xuanshangmao.ui.task.activity.BusinessTaskActivity
import com.brivifen.xuanshangmao.ui.task.activity.ManageTaskActivity
import com.brivifen.xuanshangmao.ui.task.activity.SelectTaskTypeActivity
import com.brivifen.xuanshangmao.util.formatPrice
import com.brivifen.xuanshangmao.util.formatYmd
import com.brivifen.xuanshangmao.util.setVisible
import com.hwangjr.rxbus.RxBus

class SuccessActivity : BaseActivity() {
    /**
     * Stays 0 when the launching intent has no "type" extra, so a missing extra is handled as type
     * 0.
     */
    private var successType = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_success)
        successType = getIntent().getIntExtra("type", 0)
        setTitle(getTitleText())
        findViewById<TextView>(R.id.tv_success_text).setText(getMessageText())
        val subtitleText = getSubtitleText()
        findViewById<TextView>(R.id.tv_success_subtext).setText(subtitleText)
        // Hidden whenever the subtitle is empty, which covers types 4, 6 and 7, any unknown type,
        // and type 3 without an active VIP end date.
        findViewById<TextView>(R.id.tv_success_subtext).setVisible(!TextUtils.isEmpty(subtitleText))
        findViewById<Button>(R.id.btn_success).setText(getButtonText())
        findViewById<Button>(R.id.btn_success).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                navigateNext()
                finish()
            }
        })
    }

    private fun getTitleText(): String {
        when (successType) {
            0 -> return "\u5145\u503c\u6210\u529f"
            1 -> return "\u7533\u8bf7\u6210\u529f"
            2 -> return "\u63d0\u73b0\u6210\u529f"
            3 -> return "\u5347\u7ea7\u6210\u529f"
            // Types 4 to 7 share this title and differ only in message, subtitle, button label and
            // navigation.
            4, 5, 6, 7 -> return "\u652f\u4ed8\u6210\u529f"
        }
        return ""
    }

    private fun getMessageText(): String {
        when (successType) {
            0 -> return "\u606d\u559c\u53d1\u5e03\u4f59\u989d\u5145\u503c\u6210\u529f"
            1 -> return "\u606d\u559c\u7533\u8bf7\u6210\u529f"
            2 -> return "\u606d\u559c\u63d0\u73b0\u6210\u529f"
            3 -> return "\u606d\u559c\u6210\u4e3aVIP"
            4 -> return "\u606d\u559c\u652f\u4ed8\u6210\u529f"
            5 -> return "\u7ed3\u675f\u4efb\u52a1\u6210\u529f"
            6 -> return "\u8d2d\u4e70\u5237\u65b0\u6210\u529f"
            7 -> return "\u4efb\u52a1\u4e0a\u63a8\u8350\u6210\u529f"
        }
        return ""
    }

    private fun getSubtitleText(): String {
        when (successType) {
            // Missing amount extras default to 0.0, so the subtitle then shows a formatted zero
            // and stays visible.
            0 -> return "\u5b9e\u9645\u5230\u8d26\uff1a\uffe5".plus(formatPrice(getIntent().getDoubleExtra("actual_money", 0.0)))
            1, 2 -> return "\u5b9e\u9645\u5230\u8d26\uff1a\uffe5"
                .plus(formatPrice(getIntent().getDoubleExtra("actual_money", 0.0)))
                .plus("\n\u624b\u7eed\u8d39\uff1a\uffe5")
                .plus(formatPrice(getIntent().getDoubleExtra("withdraw_cost", 0.0)))
            3 -> {
                // The VIP end date is shown only when the session user is VIP and the stored date
                // is positive; otherwise the subtitle is hidden.
                val user = UserSession.instance.user!!
                if (user.isVip && user.vipLastDate > 0) {
                    return "VIP\u6709\u6548\u671f\u81f3\uff1a" + formatYmd(user.vipLastDate)
                } else {
                    return ""
                }
            }
            5 -> return "\u5ba1\u6838\u672a\u901a\u8fc7\u7684\u4efb\u52a1\u91d1\u989d\u5c06\u572824\u5c0f\u65f6\u540e\u8fd4\u8fd8\u81f3\u53d1\u5e03\u4f59\u989d"
        }
        return ""
    }

    private fun getButtonText(): String {
        when (successType) {
            0 -> return "\u53bb\u53d1\u5e03\u4efb\u52a1"
            1, 2, 3 -> return "\u53bb\u505a\u4efb\u52a1"
            4, 5, 7 -> return "\u67e5\u770b\u4efb\u52a1\u8be6\u60c5"
            6 -> return "\u6211\u7684\u4efb\u52a1\u5217\u8868"
        }
        return ""
    }

    private fun navigateNext() {
        when (successType) {
            0 -> Router.instance.from(this).to(SelectTaskTypeActivity::class.java).go()
            // Types 1 to 3 start no activity; they post a TabHolder for the home tab on RxBus, and
            // the result depends on whichever subscriber receives it.
            1, 2, 3 -> RxBus.get().post(TabHolder(MainTab.HOME))
            4, 5, 7 -> {
                // Types 4, 5 and 7 need a serialized Task under "task" in the intent; its id is
                // passed to BusinessTaskActivity as "id".
                val task = getIntent().getSerializableExtra("task") as Task
                Router.instance.from(this)
                    .to(BusinessTaskActivity::class.java)
                    .withParam("id", task.id)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .go()
            }
            6 -> Router.instance.from(this).to(ManageTaskActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).go()
        }
    }
}
