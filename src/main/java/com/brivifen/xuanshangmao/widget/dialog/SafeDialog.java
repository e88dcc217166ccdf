/*
 * Dialog base that catches exceptions from show and dismiss, printing their stack traces, and
 * shows only when its context resolves to an Activity that isActivityDestroyed does not report as
 * destroyed.
 */
package com.brivifen.xuanshangmao.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.Log;

import com.brivifen.xuanshangmao.util.ActivityUtilsKt;

public class SafeDialog extends Dialog {

  public SafeDialog(Context context, int themeResId) {
    super(context, themeResId);
  }

  @Override
  public void dismiss() {
    try {
      // Exceptions from the framework dismiss are printed and not rethrown, so callers never see
      // them.
      super.dismiss();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void show() {
    Context context = getContext();
    // Dialog keeps a theme wrapper around the constructor's context, so one getBaseContext step
    // reaches the context that was passed in; a context behind further wrappers fails the Activity
    // check below.
    if (context instanceof ContextWrapper) {
      context = ((ContextWrapper) context).getBaseContext();
    }
    if (context instanceof Activity && !ActivityUtilsKt.isActivityDestroyed((Activity) context)) {
      try {
        super.show();
      } catch (Exception e) {
        e.printStackTrace();
      }
    } else {
      // The dialog is not shown; a warning with the resolved context is logged instead.
      Log.w("XSM-Dialog", "dialog can not show with context " + context);
    }
  }

  public static final Companion Companion = new Companion();

  public static final class Companion {
    private Companion() {
    }

  }
}
