/*
 * HomeActivity is built after login with the agreement accepted, and the test waits for a showing
 * PopupAdDialog. Tapping the ad's image must dismiss it and start NewerTaskActivity among the
 * queued intents. Building HomeActivity a second time must then show no ad.
 */
package com.brivifen.xuanshangmao.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.brivifen.xuanshangmao.AppTestRunner;
import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.TestApp;
import com.brivifen.xuanshangmao.prefs.AppPreferences;
import com.brivifen.xuanshangmao.ui.main.activity.HomeActivity;
import com.brivifen.xuanshangmao.ui.main.activity.NewerTaskActivity;
import com.brivifen.xuanshangmao.widget.dialog.PopupAdDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(AppTestRunner.class)
public class PopupAdTest {

    private static Dialog popupAd() {
        // Scans every dialog Robolectric has shown and returns the first showing PopupAdDialog, so
        // a dismissed ad counts as none and null comes back.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof PopupAdDialog && d.isShowing()) return d;
        }
        return null;
    }

    @Test
    public void homesPopupAdOpensItsLinkAndShowsOncePerDay() {
        TestApp.login("13740000023");
        AppPreferences.instance.setAgreementAccepted();
        Robolectric.buildActivity(HomeActivity.class).setup();
        TestApp.idleUntil(() -> popupAd() != null);
        Dialog ad = popupAd();
        ad.findViewById(R.id.iv_popup_ad_image).performClick();
        assertNull(popupAd());
        Intent next;
        // Several activities may be started along the way, so intents are taken in order until one
        // targets NewerTaskActivity; the test fails if the queue runs out first.
        do {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertNotNull("the ad's link was not opened", next);
        } while (!NewerTaskActivity.class.getName().equals(next.getComponent().getClassName()));
        assertEquals(NewerTaskActivity.class.getName(), next.getComponent().getClassName());

        // frequency 1: once a day
        Robolectric.buildActivity(HomeActivity.class).setup();
        // Pending work is drained so that a second ad, if one were posted, would already be
        // showing at the null check.
        TestApp.settle();
        assertNull(popupAd());
    }
}
