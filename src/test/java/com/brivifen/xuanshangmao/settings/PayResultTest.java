/*
 * Drives the WeChat payment round trip: installWeChat registers a package that passes the
 * OpenSDK's check, rechargeByWeChat fills the recharge form and reads back the PayReq the app
 * sends to that package, and answerFromWeChat builds the intent WeChat would send back to a
 * callback activity. Each pay test then builds WXPayEntryActivity from that intent and checks the
 * toast, whether RechargeActivity finishes and which screen starts next. The pay tests log in with
 * their own phone numbers and log out at the end, because UserSession.INSTANCE is shared between
 * tests. A last test checks that both callback activities sit in the application id's wxapi
 * package and are exported.
 */
package com.brivifen.xuanshangmao.settings;

import static com.brivifen.xuanshangmao.settings.Fixtures.lastToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.widget.EditText;

import com.brivifen.xuanshangmao.AppTestRunner;
import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.TestApp;
import com.brivifen.xuanshangmao.application.UserSession;
import com.brivifen.xuanshangmao.ui.user.activity.RechargeActivity;
import com.brivifen.xuanshangmao.ui.user.activity.SuccessActivity;
import com.brivifen.xuanshangmao.wxapi.WXEntryActivity;
import com.brivifen.xuanshangmao.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** WeChat callbacks: the pay result through WXPayEntryActivity, share/auth through WXEntryActivity. */
@RunWith(AppTestRunner.class)
public class PayResultTest {
    /**
     * Package the fake WeChat is installed under; rechargeByWeChat also uses it to find the pay
     * intent among the started activities.
     */
    private static final String WECHAT = "com.tencent.mm";
    private final Application app = RuntimeEnvironment.getApplication();

    /** A WeChat the OpenSDK accepts: its package with WeChat's signature and pay entry. */
    private void installWeChat() throws Exception {
        // The expected signature is read by reflection from the SDK's own constant, so the
        // installed package carries exactly the value the SDK compares against without copying it
        // into the test.
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = WECHAT;
        wechat.signatures = new Signature[]{new Signature((String) signature.get(null))};
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = WECHAT;
        wechat.applicationInfo.metaData = new Bundle();
        // Provides the pay entry that the method comment names, as application meta-data under the
        // SDK's key.
        wechat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.plugin.wallet_index.ui.OrderHandlerUI");
        // Registering through Robolectric's shadow PackageManager makes the package and its
        // signature visible to the app's package lookups.
        shadowOf(app.getPackageManager()).installPackage(wechat);
    }

    /** WeChat answers through the OpenSDK channel: the intent it starts in this app. */
    private Intent answerFromWeChat(String entryClass, BaseResp resp) {
        // The response fields are written first, and the token entry is added to the same bundle
        // the channel sends.
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = entryClass;
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        // If send reports failure, the test stops here instead of failing later on a null intent.
        assertTrue(MMessageActV2.send(app, args));
        // Robolectric does not really start the activity; it records the start, so the intent can
        // be read back from the application's queue.
        Intent answer = shadowOf(app).getNextStartedActivity();
        // Checks that the channel addressed the requested entry activity before the intent is
        // passed to Robolectric.buildActivity.
        assertEquals(entryClass, answer.getComponent().getClassName());
        return answer;
    }

    /**
     * Drains the started-activity queue until it finds an intent whose component is in
     * packageName. Earlier intents are discarded, intents with no component are skipped, and null
     * is returned once the queue is empty.
     */
    private Intent nextStartedIn(String packageName) {
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && packageName.equals(i.getComponent().getPackageName())) return i;
        }
        return null;
    }

    /** Recharge 50 by WeChat: returns the pay request the app handed to WeChat. */
    private PayReq rechargeByWeChat(Activity recharge) {
        ((EditText) recharge.findViewById(R.id.et_recharge)).setText("50");
        // Choosing WeChat as the pay method before tapping recharge is what routes the request to
        // WeChat.
        recharge.findViewById(R.id.pay_method_we_chat).performClick();
        // Clears starts left over from setup, so the wait below reacts only to what the recharge
        // tap starts.
        shadowOf(app).clearNextStartedActivities();
        recharge.findViewById(R.id.btn_recharge).performClick();
        // The order comes back from the server asynchronously, so this waits until at least one
        // activity start has been queued.
        TestApp.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent toWeChat = nextStartedIn(WECHAT);
        assertTrue("nothing was sent to WeChat", toWeChat != null);
        PayReq req = new PayReq();
        // Rebuilds the request from the outgoing intent's extras, so the answer can reuse its
        // prepayId.
        req.fromBundle(toWeChat.getExtras());
        return req;
    }

    @Test
    public void weChatPayResultReachesThePayingScreen() throws Exception {
        installWeChat();
        TestApp.login("13780000021");
        Activity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        PayReq req = rechargeByWeChat(recharge);
        // The "wxP" prefix shows that the prepay id came from the order the server created.
        assertTrue(req.prepayId.startsWith("wxP"));

        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        // The answer echoes the request's prepayId, as WeChat's reply would.
        resp.prepayId = req.prepayId;
        ActivityController<WXPayEntryActivity> entry = Robolectric.buildActivity(WXPayEntryActivity.class,
                answerFromWeChat(WXPayEntryActivity.class.getName(), resp)).setup();
        // Lets posted work and the result delivery run before the assertions.
        TestApp.settle();
        assertTrue(entry.get().isFinishing());
        // ERR_OK must close the entry screen, show 支付成功, finish the recharge screen and start
        // SuccessActivity.
        assertEquals("支付成功", lastToast());
        assertTrue(recharge.isFinishing());
        Intent success = shadowOf(app).getNextStartedActivity();
        assertEquals(SuccessActivity.class.getName(), success.getComponent().getClassName());
        // Ends the shared session so it does not leak into later tests.
        UserSession.INSTANCE.logout();
    }

    @Test
    public void cancelledWeChatPayKeepsTheScreenAndAnUnknownResultIsDropped() throws Exception {
        installWeChat();
        TestApp.login("13780000022");
        Activity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        PayReq req = rechargeByWeChat(recharge);

        PayResp cancelled = new PayResp();
        // A user cancel must show 支付取消 and leave the recharge screen open.
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        cancelled.prepayId = req.prepayId;
        Robolectric.buildActivity(WXPayEntryActivity.class, answerFromWeChat(WXPayEntryActivity.class.getName(), cancelled)).setup();
        TestApp.settle();
        assertEquals("支付取消", lastToast());
        assertFalse(recharge.isFinishing());

        // the same answer again (its callback is used up) shows nothing more
        PayResp again = new PayResp();
        again.errCode = BaseResp.ErrCode.ERR_OK;
        again.prepayId = req.prepayId;
        // This second answer is ERR_OK, yet the toast stays the cancel one and recharge stays
        // open, so a result for a request that was already answered is dropped rather than taken
        // as success.
        Robolectric.buildActivity(WXPayEntryActivity.class, answerFromWeChat(WXPayEntryActivity.class.getName(), again)).setup();
        TestApp.settle();
        assertEquals("支付取消", lastToast());
        assertFalse(recharge.isFinishing());
        UserSession.INSTANCE.logout();
    }

    @Test
    public void weChatPayWithoutWeChatFails() {
        TestApp.login("13780000023");
        Activity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        ((EditText) recharge.findViewById(R.id.et_recharge)).setText("50");
        recharge.findViewById(R.id.pay_method_we_chat).performClick();
        recharge.findViewById(R.id.btn_recharge).performClick();
        // Waits on the toast rather than on a started activity, because nothing should reach
        // WeChat.
        TestApp.idleUntil(() -> "支付失败".equals(lastToast()));
        assertFalse(recharge.isFinishing());
        UserSession.INSTANCE.logout();
    }

    @Test
    public void weChatCanReachBothCallbackScreens() throws Exception {
        for (Class<?> c : new Class<?>[]{WXEntryActivity.class, WXPayEntryActivity.class}) {
            // WeChat starts <applicationId>.wxapi.WXEntryActivity / WXPayEntryActivity from its own process
            assertEquals(app.getPackageName() + ".wxapi." + c.getSimpleName(), c.getName());
            // Reads the manifest entry; it must be exported, or another app's process could not
            // start it.
            ActivityInfo info = app.getPackageManager().getActivityInfo(new ComponentName(app, c), 0);
            assertTrue(c.getSimpleName(), info.exported);
        }
    }
}
