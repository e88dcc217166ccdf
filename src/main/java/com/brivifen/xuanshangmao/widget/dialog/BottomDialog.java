/*
 * Dialog on the bottom dialog theme whose window, once created, is pinned to the bottom of the
 * screen and stretched to the full screen width.
 */
package com.brivifen.xuanshangmao.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.util2.DisplayUtils;

public class BottomDialog extends SafeDialog {

  public BottomDialog(Context context) {
    super(context, R.style.Dialog_Bottom);
  }

  private final void applyBottomLayout() {
    Window window = getWindow();
    WindowManager.LayoutParams params = window.getAttributes();
    params.gravity = Gravity.BOTTOM;
    // Width comes from DisplayUtils in pixels, the unit WindowManager.LayoutParams uses.
    params.width = DisplayUtils.INSTANCE.getScreenWidth();
    Window window1 = getWindow();
    window1.setAttributes(params);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Runs after super.onCreate so the window attributes set here are applied after creation.
    applyBottomLayout();
  }
}
