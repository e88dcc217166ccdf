/*
 * Builds the promotional recharge-bonus line from a list of RechargeGive tiers. The tiers are
 * sorted by their natural order, and one "recharge X, get Y" segment is appended per tier after a
 * fixed prefix. An empty list yields an empty string.
 */
package com.brivifen.xuanshangmao.util2;

import com.brivifen.xuanshangmao.model.RechargeGive;
import com.brivifen.xuanshangmao.util.CollectionUtilsKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class RechargeGiftFormatter {
    public static final RechargeGiftFormatter INSTANCE;

    public final String format(List<RechargeGive> list) { return buildGiftText(list); }

    public final String buildGiftText(List<RechargeGive> list) {
        // The copy keeps the caller's list unsorted. The list itself must not be null, since the
        // ArrayList copy constructor needs a collection.
        ArrayList<RechargeGive> giftList = new ArrayList<>(list);
        kotlin.collections.CollectionsKt.sort(giftList);
        if(!CollectionUtilsKt.isEmpty(giftList)) {
            StringBuilder giftText = new StringBuilder();
            giftText.append("限时活动：发布余额充值满赠，");
            Iterator<RechargeGive> iterator = giftList.iterator();

            while(iterator.hasNext()) {
                RechargeGive rechargeGive = iterator.next();
                giftText.append("充" + rechargeGive.getEachMoney() + "赠" + rechargeGive.getGiveMoney() + "元；");
            }

            // Every segment ends with a one-character separator, so removing the last character
            // drops only the trailing separator; with two tiers the result has exactly one
            // separator between them.
            giftText.deleteCharAt(giftText.length() - 1);
            String resultString = giftText.toString();
            return resultString;
        } else {
            return "";
        }
    }

    private RechargeGiftFormatter() {
    }
    static {
        RechargeGiftFormatter instance = new RechargeGiftFormatter();
        INSTANCE = instance;
    }
}
