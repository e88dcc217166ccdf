/*
 * Bottom-anchored dialog whose layout has a cancel button that dismisses it and a content frame
 * into which callers place one view of their own.
 */
package com.brivifen.xuanshangmao.widget.dialog;

import android.content.Context;
import android.view.View;

import com.brivifen.xuanshangmao.AppIds;
import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.widget.shape.ShapeFrameLayout;
import com.brivifen.xuanshangmao.widget.shape.ShapeTextView;

public final class BottomContentDialog extends BottomDialog {

  public BottomContentDialog(Context context) {
    super(context);
    // Content must be set before the findViewById calls below, which look up views in this layout.
    setContentView(R.layout.dialog_bottom);
    ((ShapeTextView) findViewById(AppIds.ViewIds.btn_bottom_dialog_cancel)).setOnClickListener(
        new View.OnClickListener() {
          @Override
          public final void onClick(View v) {
            dismiss();
          }
        });
  }

  /**
   * Replaces any earlier content; the added view fills the frame's width (-1, MATCH_PARENT) and
   * wraps its height (-2, WRAP_CONTENT). Returns this so calls can be chained.
   */
  public final BottomContentDialog setDialogContent(View view) {
    ((ShapeFrameLayout) findViewById(AppIds.ViewIds.bottom_dialog_content)).removeAllViews();
    ((ShapeFrameLayout) findViewById(AppIds.ViewIds.bottom_dialog_content)).addView(view, -1, -2);
    return this;
  }
}
