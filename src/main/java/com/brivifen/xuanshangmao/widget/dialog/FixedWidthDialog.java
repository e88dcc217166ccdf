/*
 * Dialog on the standard dialog theme whose window width is set at creation to the given pixel
 * width, or to 76% of the screen width when none is passed; height wraps the content.
 */
package com.brivifen.xuanshangmao.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.util2.DisplayUtils;

public class FixedWidthDialog extends SafeDialog {

  /**
   * Null selects the screen-relative default in onCreate.
   */
  private final Integer width;

  public FixedWidthDialog(Context context, Integer width) {
    super(context, R.style.Dialog);
    this.width = width;
  }

  public FixedWidthDialog(Context context) {
    this(context, null);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Window dialogWindow = getWindow();
    WindowManager.LayoutParams lp = dialogWindow.getAttributes();
    // The float product is truncated: a 1080 px screen gives 1080 × 0.76 = 820.8, stored as 820.
    lp.width = width != null ? width : (int)(DisplayUtils.INSTANCE.getScreenWidth() * .76f);
    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
    Window window1 = getWindow();
    window1.setAttributes(lp);
  }
}
