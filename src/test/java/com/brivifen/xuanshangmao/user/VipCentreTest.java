/*
 * Makes a seeded user a VIP through the share call, then opens the VIP centre twice. With type 2,
 * it waits until the validity line shows the VIP end date formatted by formatYmd, and the buy
 * button and super-merchant rights stay hidden. With no type, the centre shows the not-opened
 * super-merchant state, the rights and a buy button. Tapping that button starts BuyVip2Activity
 * with type 1.
 */
package com.brivifen.xuanshangmao.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.brivifen.xuanshangmao.AppTestRunner;
import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.TestApp;
import com.brivifen.xuanshangmao.api.ApiClient;
import com.brivifen.xuanshangmao.model.User;
import com.brivifen.xuanshangmao.ui.user.activity.BuyVip2Activity;
import com.brivifen.xuanshangmao.ui.user.activity.Vip2Activity;
import com.brivifen.xuanshangmao.util.DateFormatUtilsKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The VIP centre: type 2 shows the VIP state, type 1 (the default) the super merchant state and the way to buy it. */
@RunWith(AppTestRunner.class)
public class VipCentreTest {
    @Test
    public void vipCentreShowsEachMembershipAndLeadsToBuyingSuperMerchant() {
        UserTests.login("13760000013");
        // Status 0 from shareVip is taken as success; the info fetch that follows confirms the VIP
        // flag.
        assertEquals(0, UserTests.call(ApiClient.INSTANCE.shareVip()).getStatus());
        User me = UserTests.call(ApiClient.INSTANCE.getMyInfo()).getResult();
        assertTrue(me.isVip());

        Intent vip = new Intent(RuntimeEnvironment.getApplication(), Vip2Activity.class).putExtra("type", 2);
        Vip2Activity vipCentre = Robolectric.buildActivity(Vip2Activity.class, vip).setup().get();
        TextView validity = vipCentre.findViewById(R.id.tv_vip_validity);
        // The expected text is built with formatYmd from the fetched end date, so the check
        // follows that formatter rather than a fixed string.
        TestApp.idleUntil(() -> ("有效期：" + DateFormatUtilsKt.formatYmd(me.getVipLastDate())).contentEquals(validity.getText()));
        assertFalse(vipCentre.findViewById(R.id.btn_vip_buy).isShown());
        assertFalse(vipCentre.findViewById(R.id.v_vip_right_super).isShown());

        Vip2Activity superCentre = Robolectric.buildActivity(Vip2Activity.class).setup().get();
        // Lets the screen's loading settle before its views are read, since there is no single
        // text to wait for.
        TestApp.settle();
        assertEquals("当前未开通超级商人", ((TextView) superCentre.findViewById(R.id.tv_vip_validity)).getText().toString());
        assertTrue(superCentre.findViewById(R.id.v_vip_right_super).isShown());
        TextView buy = superCentre.findViewById(R.id.btn_vip_buy);
        assertEquals("开通超级商人", buy.getText().toString());
        buy.performClick();
        Intent next = UserTests.nextIntent(BuyVip2Activity.class);
        assertEquals(1, next.getIntExtra("type", 0));
    }
}
