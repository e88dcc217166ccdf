/*
 * Shared by the three reason options of the refuse dialog, looking every option up in contentView
 * on each click; clicks from any other view change nothing.
 */
package com.brivifen.xuanshangmao.widget.dialog;

import android.view.View;

import com.brivifen.xuanshangmao.AppIds;

// Keeps exactly one refuse reason selected; the text input is only enabled for the custom reason.
final class ReasonClickListener implements View.OnClickListener {

  ReasonClickListener(View contentView) {
    this.contentView = contentView;
  }

  @Override
  public final void onClick(View view) {
    View child;
    if (view.equals(contentView.findViewById(AppIds.ViewIds.check_refuse_reason_1))) {
      child = (View)contentView.findViewById(AppIds.ViewIds.check_refuse_reason_1);
      child.setSelected(true);
      child = (View)contentView.findViewById(AppIds.ViewIds.check_refuse_reason_2);
      child.setSelected(false);
    } else {
      // Views that are neither fixed option land here; only the custom option changes state, and
      // both paths return early to skip the tail that disables the input.
      if (!view.equals(contentView.findViewById(AppIds.ViewIds.check_refuse_reason_2))) {
        if (view.equals(contentView.findViewById(AppIds.ViewIds.check_refuse_reason_input))) {
          child = (View)contentView.findViewById(AppIds.ViewIds.check_refuse_reason_1);
          child.setSelected(false);
          child = (View)contentView.findViewById(AppIds.ViewIds.check_refuse_reason_2);
          child.setSelected(false);
          child = (View)contentView.findViewById(AppIds.ViewIds.check_refuse_reason_input);
          child.setSelected(true);
          child = (View)contentView.findViewById(AppIds.ViewIds.et_check_refuse_reason_input);
          child.setEnabled(true);
        }

        return;
      }

      child = (View)contentView.findViewById(AppIds.ViewIds.check_refuse_reason_1);
      child.setSelected(false);
      child = (View)contentView.findViewById(AppIds.ViewIds.check_refuse_reason_2);
      child.setSelected(true);
    }

    // Common tail for both fixed options: the custom option is deselected and its text field
    // disabled.
    child = (View)contentView.findViewById(AppIds.ViewIds.check_refuse_reason_input);
    child.setSelected(false);
    child = (View)contentView.findViewById(AppIds.ViewIds.et_check_refuse_reason_input);
    child.setEnabled(false);
  }

  /**
   * The dialog's inflated form; every lookup goes through it, so the listener acts only on views
   * inside it.
   */
  final View contentView;
}
