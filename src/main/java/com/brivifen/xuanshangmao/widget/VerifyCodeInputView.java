/*
 * Lays out a row of code boxes, taken from the direct EditText children of the inflated layout,
 * and steers focus toward the first empty box. One shared text watcher moves focus forward and
 * checks whether every box is filled. One shared key listener clears the last filled box on
 * delete. The completion listener gets the boxes' texts joined in layout order once the joined
 * length equals the box count, and touches on the container only refocus.
 */
package com.brivifen.xuanshangmao.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.brivifen.xuanshangmao.AppIds;
import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.util2.DisplayUtils;
import com.brivifen.xuanshangmao.util2.KeyboardUtils;

import java.util.ArrayList;
import java.util.List;

public final class VerifyCodeInputView extends LinearLayout {

  private OnCompleteListener onCompleteListener;
  /**
   * Boxes in child order; filled once by initInputs and read by every other method.
   */
  private final List<EditText> editTexts = new ArrayList();


  public VerifyCodeInputView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    TypedArray s = context.obtainStyledAttributes(attrs, AppIds.ShapeStyleable.VerifyCodeInputView);
    // Index 0 of the styleable array is the box width in pixels; without the attribute it falls
    // back to 58dp converted to pixels.
    int boxSize = s.getDimensionPixelSize(0, DisplayUtils.INSTANCE.dpToPx(58));
    s.recycle();
    setOrientation(HORIZONTAL);
    // Inflation must come before initInputs, which reads the inflated children; the layout needs
    // at least one direct EditText child or the get(0) in initInputs throws.
    inflate(context, R.layout.verify_code_input_view, this);
    initInputs(boxSize);
  }

  public VerifyCodeInputView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public VerifyCodeInputView(Context context) {
    this(context, null);
  }

  private final TextWatcher textWatcher = new TextWatcher() {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
      // Empty text, as left by clearLastInput's setText(null), is skipped, so clearing a box
      // neither moves focus forward nor re-fires completion.
      if (!TextUtils.isEmpty(s)) {
        focusFirstEmpty();
        notifyIfComplete();
      }
    }
  };

  private final OnKeyListener keyListener = new OnKeyListener() {
    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
      // Acts on key down only, so one press clears one box, and the cleared box is the last filled
      // one whichever box has focus. Returning false leaves the event to the focused box as well.
      if (keyCode == KeyEvent.KEYCODE_DEL && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
        clearLastInput();
      }
      return false;
    }
  };

  private void focusFirstEmpty() {
    boolean select = false;
    // Example with four boxes holding "1","2","","": the third box gets focus; with all four
    // filled, the fallback below focuses the last box.
    for (EditText e : editTexts) {
      if (e.getText().length() == 0) {
        focusAndShow(e);
        select = true;
        break;
      }
    }
    if (!select) {
      focusAndShow(editTexts.get(editTexts.size() - 1));
    }
    // Selected state then mirrors which boxes hold text.
    updateSelection();
  }

  private void initInputs(int boxSize) {
    final int count = getChildCount();
    // Only direct children are scanned; EditTexts nested deeper in the layout are not collected.
    for (int i = 0; i < count; ++i) {
      View view = getChildAt(i);
      if (view instanceof EditText) {
        editTexts.add((EditText) view);
        ViewGroup.LayoutParams p = ((EditText) view).getLayoutParams();
        p.width = boxSize;
        ((EditText) view).setLayoutParams(p);
        view.setOnKeyListener(keyListener);
        ((EditText) view).addTextChangedListener(textWatcher);
      }
    }
    KeyboardUtils.INSTANCE.showKeyboard(editTexts.get(0));
  }

  private void focusAndShow(View view) {
    view.requestFocus();
    KeyboardUtils.INSTANCE.showKeyboardDelayed(view, 0L);
  }

  private void notifyIfComplete() {
    final String text = getText();
    // Four boxes holding 1,2,3,4 give "1234" of length 4 and fire onComplete; with no listener set
    // nothing happens.
    if (text.length() == editTexts.size() && onCompleteListener != null) {
      onCompleteListener.onComplete(text);
    }
  }

  private void clearLastInput() {
    // Walks from the last box back so the most recently filled one is cleared and focused; when
    // every box is empty nothing is cleared.
    for (int i = editTexts.size() - 1; i >= 0; --i) {
      EditText view = editTexts.get(i);
      if (view.getText().length() > 0) {
        view.setText(null);
        view.requestFocus();
        break;
      }
    }
    updateSelection();
  }

  private void updateSelection() {
    for (EditText e : editTexts) {
      e.setSelected(e.getText().length() > 0);
    }
  }

  // Consumes every touch; a press only moves focus to the first empty box.
  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    if (ev != null && ev.getAction() == MotionEvent.ACTION_DOWN) {
      focusFirstEmpty();
    }
    // super is not called, so children never receive touches and a tap cannot place the cursor in
    // a chosen box.
    return true;
  }

  public final String getText() {
    // Empty boxes contribute nothing, so gaps collapse: "1","","3" gives "13".
    StringBuilder sb = new StringBuilder();
    for (EditText e : editTexts) {
      sb.append(e.getText().toString());
    }
    return sb.toString();
  }

  @Override
  public void setEnabled(boolean enabled) {
    // Applies the flag to each box.
    for (EditText editText : editTexts) {
      editText.setEnabled(enabled);
    }
  }

  public final void setOnCompleteListener(OnCompleteListener onCompleteListener) {
    this.onCompleteListener = onCompleteListener;
  }

  public interface OnCompleteListener {
    void onComplete(String code);
  }

  public static final Companion Companion = new Companion();

  public static final class Companion {
    private Companion() {
    }

  }
}
