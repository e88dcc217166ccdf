package com.brivifen.xuanshangmao;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;

import com.brivifen.xuanshangmao.util2.ClipboardHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ClipboardHelperTest {
    @Test
    public void copiesTheInviteCodeToTheClipboard() {
        Application app = RuntimeEnvironment.getApplication();
        ClipboardHelper.instance.copyToClipboard(app, "A1B2C3");
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("A1B2C3", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(app.getString(R.string.app_name), app.getPackageManager().getApplicationLabel(app.getApplicationInfo()).toString());
    }
}
