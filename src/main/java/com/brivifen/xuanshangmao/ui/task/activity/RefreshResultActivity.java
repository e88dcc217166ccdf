/*
 * Shows the auto-refresh schedule of one task and lets the user cancel it. The task id comes from
 * the intent in onCreate and must be positive. Each resume refetches the schedule and fills the
 * labels. The cancel button goes through a confirmation dialog before the cancel request, and a
 * successful cancel posts an RxBus event, sets RESULT_OK and closes the screen.
 */
package com.brivifen.xuanshangmao.ui.task.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brivifen.xuanshangmao.AppIds;
import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.api.ApiClient;
import com.brivifen.xuanshangmao.api.BaseRequestObserver;
import com.brivifen.xuanshangmao.model.EmptyModelOne;
import com.brivifen.xuanshangmao.model.TaskRefreshSet;
import com.brivifen.xuanshangmao.ui.BaseActivity;
import com.brivifen.xuanshangmao.util.DateFormatUtilsKt;
import com.brivifen.xuanshangmao.util.StringUtilsKt;
import com.brivifen.xuanshangmao.widget.dialog.CommonDialog;
import com.brivifen.xuanshangmao.widget.toast.ToastUtil;
import com.hwangjr.rxbus.RxBus;

import java.util.HashMap;

@SuppressLint("SetTextI18n")
public final class RefreshResultActivity extends BaseActivity implements View.OnClickListener {
  /**
   * Id of the task whose schedule is shown; read once in onCreate and used by both the fetch and
   * the cancel request.
   */
  private long taskId;

  /**
   * Fills the labels from the server result; the progress line highlights the set total and the
   * executed count in the red_FD6620 color between plain text, so 10 set and 3 done shows both
   * numbers in that color.
   */
  private final void showRefreshResult(TaskRefreshSet result) {
    TextView textView = (TextView) this.findView(AppIds.ViewIds.tv_refresh_result_progress);
    textView.setText((CharSequence)StringUtilsKt.append2(StringUtilsKt.appendColored(StringUtilsKt.append2(StringUtilsKt.appendColored((CharSequence)"共设置刷新次数", (CharSequence)String.valueOf(result.getNumber()), ContextCompat.getColor((Context) this, R.color.red_FD6620)), (CharSequence)"次，已刷新"), (CharSequence)String.valueOf(result.getExeNumber()), ContextCompat.getColor((Context) this, R.color.red_FD6620)), (CharSequence)"次"));
    TextView textView1 = (TextView) this.findView(AppIds.ViewIds.tv_refresh_result_start_time);
    textView1.setText((CharSequence)DateFormatUtilsKt.formatHm(result.getBeginTime()));
    TextView textView2 = (TextView) this.findView(AppIds.ViewIds.tv_refresh_result_interval);
    StringBuilder stringBuilder = new StringBuilder();
    // The interval is followed by the minute unit, so 15 is shown as 15分钟.
    stringBuilder.append(result.getIntervalTime());
    stringBuilder.append("分钟");
        textView2.setText((CharSequence)stringBuilder.toString());
    TextView textView3 = (TextView) this.findView(AppIds.ViewIds.tv_refresh_result_count);
    StringBuilder stringBuilder2 = new StringBuilder();
    stringBuilder2.append(result.getNumber());
    stringBuilder2.append("次");
        textView3.setText((CharSequence)stringBuilder2.toString());
  }


  private final void loadRefreshResult() {
    showLoading();
    ApiClient.INSTANCE.getRefreshResult(this.taskId).subscribe(new BaseRequestObserver<TaskRefreshSet>(this) {
      @Override
      public void onResult(int code, String message, TaskRefreshSet result) {
        RefreshResultActivity.this.dismissLoading();
        // On failure nothing is shown, and the labels keep whatever they held before.
        if (code == 0 && result != null) {
          RefreshResultActivity.this.showRefreshResult(result);
        }

      }
    });
  }

  /**
   * Asks before cancelling; button 0 is the confirm label and is the only one that acts.
   */
  private final void confirmCancel() {
    // The title is set with the dialog's default for its second option
    CommonDialog.setTitle$default(new CommonDialog((Context) this, null, 2, null), (CharSequence) "确认取消本任务的自动刷新吗？", false, 2, null).setButtons(new CharSequence[]{(CharSequence) "确认", (CharSequence) "再想想"}).setButtonListener((CommonDialog.ButtonClickListener) (new CommonDialog.ButtonClickListener() {
      @Override
      public boolean shouldDismiss() {
        return CommonDialog.ButtonClickListener.DefaultImpls.shouldDismiss((CommonDialog.ButtonClickListener) this);
      }

      @Override
      public void onClick(Dialog dialog, int which) {
        if (which == 0) {
          RefreshResultActivity.this.cancelAutoRefresh();
        }

      }
    })).show();
  }

  private final void cancelAutoRefresh() {
    showLoading();
    ApiClient.INSTANCE.cancelTaskRefresh(this.taskId).subscribe(new BaseRequestObserver<Object>(this) {
      @Override
      public void onResult(int code, String message, Object data) {
        RefreshResultActivity.this.dismissLoading();
        // The server message is shown for success and failure alike.
        ToastUtil.INSTANCE.show(message);
        if (code == 0) {
          // Posting EmptyModelOne on RxBus lets any subscribers react to the cancelled schedule.
          RxBus.get().post(new EmptyModelOne());
          RefreshResultActivity.this.setResult(RESULT_OK);
          RefreshResultActivity.this.finish();
        }

      }
    });
  }

  @Override
  public View findView(int id) {
    // The map is built on first call; a null lookup is stored but reads as a miss, so it is
    // retried next time.
    if (this.viewCache == null) {
      this.viewCache = new HashMap();
    }

    View view = (View) this.viewCache.get(Integer.valueOf(id));
    if (view == null) {
      view = this.findViewById(id);
      this.viewCache.put(Integer.valueOf(id), view);
    }

    return view;
  }

  @Override
  public void onClick(View v) {
    // Only the cancel button is handled.
    if (v == (Button) this.findView(AppIds.ViewIds.btn_refresh_result_cancel)) {
      this.confirmCancel();
    }

  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView((int) R.layout.activity_refresh_result);
    // A missing extra gives the default 0, which the check below rejects along with negative ids.
    this.taskId = this.getIntent().getLongExtra("task_id", 0L);
    if (this.taskId <= 0L) {
      ToastUtil.INSTANCE.show("参数错误");
      this.finish();
    }

  }

  @Override
  protected void onResume() {
    super.onResume();
    // Refetched on each resume so the executed count shown is current.
    this.loadRefreshResult();
  }

  private HashMap viewCache;
}
