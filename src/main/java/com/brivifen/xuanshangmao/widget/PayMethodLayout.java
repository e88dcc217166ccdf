/*
 * Lets the user pick how to pay: a balance option that toggles on its own, plus Alipay and WeChat
 * options of which at most one is selected at a time. Each option's state lives in its view's
 * selected flag, and the query methods read those flags back, most of them counting an option only
 * while it is visible. Which options show depends on ConfigManager flags, the session user's
 * balances, the balance type and the lock set by lockBalance. The label, balance, gift and total
 * texts are refreshed from the setters.
 */
package com.brivifen.xuanshangmao.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brivifen.xuanshangmao.AppIds;
import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.application.UserSession;
import com.brivifen.xuanshangmao.model.ConfigManager;
import com.brivifen.xuanshangmao.model.User;
import com.brivifen.xuanshangmao.model.VoidHolder;
import com.brivifen.xuanshangmao.util.DateFormatUtilsKt;
import com.brivifen.xuanshangmao.util.StringUtilsKt;
import com.brivifen.xuanshangmao.util.ViewUtilsKt;

import java.util.HashMap;

/**
 * ClassName:      PayMethodLayout
 *
 * Description:    支付方式视图
 */
@SuppressLint("SetTextI18n")
public final class PayMethodLayout extends FrameLayout implements View.OnClickListener {

    // 是否需要锁定不能编辑余额选择
    private boolean balanceLocked;

    private HashMap<Integer, View> viewCache;

    /**
     * The flag makes later updateBalanceVisibility calls keep the balance option hidden instead of
     * showing it again.
     */
    public void lockBalance() {
        balanceLocked = true;
        ViewUtilsKt.setVisible(findCachedViewById(AppIds.Id.pay_method_balance), false);
    }

    /**
     * Only hides the views; their selected flags stay as they were.
     */
    public void hideThirdPartyMethods() {
        ViewUtilsKt.setVisible(findCachedViewById(AppIds.Id.pay_method_alipay), false);
        ViewUtilsKt.setVisible(findCachedViewById(AppIds.Id.pay_method_we_chat), false);
    }

    public PayMethodLayout(Context context) {
        this(context, null);
    }

    public PayMethodLayout(
            Context context,
            AttributeSet attrs
    ) {
        this(context, attrs, 0);
    }

    public PayMethodLayout(
            Context context,
            AttributeSet attrs,
            int defStyleAttr
    ) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), R.layout.pay_method_layout, this);
        // Balance and Alipay start selected, and updatePayIcons may then hide Alipay without
        // clearing that flag.
        findCachedViewById(AppIds.Id.pay_method_balance).setSelected(true);
        findCachedViewById(AppIds.Id.pay_method_alipay).setSelected(true);
        findCachedViewById(AppIds.Id.pay_method_balance).setOnClickListener(this);
        findCachedViewById(AppIds.Id.pay_method_alipay).setOnClickListener(this);
        findCachedViewById(AppIds.Id.pay_method_we_chat).setOnClickListener(this);
        updatePayIcons();
        updateBalanceText();
        updateBalanceVisibility();
    }

    // 缓存 findViewById 的结果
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

    private void updatePayIcons() {
        ViewUtilsKt.setVisible(findCachedViewById(AppIds.Id.pay_method_alipay), ConfigManager.Companion.isAlipayEnabled());
        ViewUtilsKt.setVisible(findCachedViewById(AppIds.Id.pay_method_we_chat), ConfigManager.Companion.isWeChatPayEnabled());
    }

    /**
     * 判断选中的支付方式中有没有余额
     *
     * @return 是否：true: 有选中的是余额; false: 没有选中余额方式
     */
    public boolean isBalanceSelected() {
        // A balance option that is selected but hidden counts as not selected.
        return ViewUtilsKt.isVisible(findCachedViewById(AppIds.Id.pay_method_balance))
                && findCachedViewById(AppIds.Id.pay_method_balance).isSelected();
    }

    /**
     * 判断选中的支付方式
     * 1、支付宝: 1
     * 2、微信  : 2
     * 其他: 没有选中支付宝或微信（有可能只选中余额）
     *
     * @return 选择的支付方式
     */
    public Integer getPayType() {
        Integer payType = (Integer) (Object) VoidHolder.Companion.getPlaceholder();
        // Only selection is checked here, not visibility, so Alipay selected in the constructor
        // still yields 1 after it has been hidden. With neither option selected, the VoidHolder
        // placeholder is returned.
        if (findCachedViewById(AppIds.Id.pay_method_alipay).isSelected()) {
            payType = 1;
        } else if (findCachedViewById(AppIds.Id.pay_method_we_chat).isSelected()) {
            payType = 2;
        }
        return payType;
    }

    /**
     * 表示是否需要进一步选择
     *
     * @return true: 表示已经选择; false: 还没有选择
     */
    public boolean hasSelectedMethod() {
        // True when at least one visible option is selected; e.g. a balance hidden for zero
        // publish money plus both third-party options deselected gives false.
        return
                ViewUtilsKt.isVisible(findCachedViewById(AppIds.Id.pay_method_balance)) && findCachedViewById(AppIds.Id.pay_method_balance).isSelected()
                        ||
                        ViewUtilsKt.isVisible(findCachedViewById(AppIds.Id.pay_method_alipay)) && findCachedViewById(AppIds.Id.pay_method_alipay).isSelected()
                        ||
                        ViewUtilsKt.isVisible(findCachedViewById(AppIds.Id.pay_method_we_chat)) && findCachedViewById(AppIds.Id.pay_method_we_chat).isSelected();
    }

    @Override
    public void onClick(View v) {
        View balance = findCachedViewById(AppIds.Id.pay_method_balance);
        View alipay = findCachedViewById(AppIds.Id.pay_method_alipay);
        View weChat = findCachedViewById(AppIds.Id.pay_method_we_chat);
        // Clicking a selected third-party option deselects it, so both may end up unselected;
        // selecting one of them clears the other.
        if (v == balance) {
            balance.setSelected(!balance.isSelected());
        } else if (v == alipay) {
            alipay.setSelected(!alipay.isSelected());
            if (weChat.isSelected()) {
                weChat.setSelected(false);
            }
        } else if (v == weChat) {
            weChat.setSelected(!weChat.isSelected());
            if (alipay.isSelected()) {
                alipay.setSelected(false);
            }
        }
    }

    private String balancePrefix = "";

    /**
     * 余额前缀
     *
     * @param prefix 前缀
     */
    public void setBalancePrefix(String prefix) {
        balancePrefix = prefix;
        updateBalanceText();
    }

    /**
     * Type 2 selects the publish balance; any other value selects the user balance.
     */
    private int balanceType = 2;

    // 余额类型
    public void setBalanceType(int type) {
        this.balanceType = type;
        updateBalanceText();
        updateBalanceVisibility();
    }

    private void updateBalanceText() {
        // Label and amount follow the same flag: type 2 shows the publish label with
        // getPublishMoney, any other type the user label with getMoney. The prefix goes before the
        // currency sign.
        boolean isPublish = balanceType == 2;
        User user = UserSession.Companion.getUser();
        ((TextView) findCachedViewById(AppIds.Id.tv_pay_method_balance_label)).setText(isPublish ? "发布余额" : "用户余额");
        ((TextView) findCachedViewById(AppIds.Id.tv_pay_method_balance)).setText("" + balancePrefix + "￥" + DateFormatUtilsKt.formatPrice(isPublish ? user.getPublishMoney() : user.getMoney()));
    }

    private void updateBalanceVisibility() {
        if (balanceLocked) return;
        User user = UserSession.Companion.getUser();
        // The balance option hides only for type 2 with no publish money; e.g. publish money 0
        // hides it, while any other type shows it whatever the balance.
        boolean ok = (balanceType != 2 || user.getPublishMoney() > 0);
        ViewUtilsKt.setVisible(findCachedViewById(AppIds.Id.pay_method_balance), ok);
    }

    /**
     * 赠送余额文本
     *
     * @param text 文本
     */
    public void setGiveText(CharSequence text) {
        // Empty text hides the gift line; the text is set either way.
        ViewUtilsKt.setVisible(findCachedViewById(AppIds.Id.tv_pay_method_give), StringUtilsKt.isNotEmptyText(text));
        ((TextView) findCachedViewById(AppIds.Id.tv_pay_method_give)).setText(text);
    }

    /**
     * 需要付款总金额
     *
     * @param price 价格
     */
    public void setPayTotal(double price) {
        // A total of zero or less hides the line, though its text is still updated.
        boolean show = price > 0;
        ViewUtilsKt.setVisible(findCachedViewById(AppIds.Id.tv_pay_method_total), show);
        ((TextView) findCachedViewById(AppIds.Id.tv_pay_method_total)).setText(StringUtilsKt.appendColored("应付金额：", "￥" + DateFormatUtilsKt.formatPrice(price), ContextCompat.getColor(getContext(), R.color.red_FD6620)));
    }

}
