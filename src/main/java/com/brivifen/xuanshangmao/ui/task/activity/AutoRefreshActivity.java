/*
 * Collects a refresh schedule for one task and submits it. onCreate checks the task id, shows the
 * start time and routes taps to onClick, which either opens the picker or submits. The picker
 * writes the shared startTime field and redraws its label, so submit sends the latest pick as
 * epoch milliseconds with the two numbers read at tap time. On success it notifies listeners,
 * returns RESULT_OK and closes.
 */
package com.brivifen.xuanshangmao.ui.task.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brivifen.xuanshangmao.AppIds;
import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.api.ApiClient;
import com.brivifen.xuanshangmao.api.BaseRequestObserver;
import com.brivifen.xuanshangmao.model.EmptyModelOne;
import com.brivifen.xuanshangmao.ui.BaseActivity;
import com.brivifen.xuanshangmao.util.DateFormatUtilsKt;
import com.brivifen.xuanshangmao.util.StringUtilsKt;
import com.brivifen.xuanshangmao.widget.dialog.DatePickerDialog2;
import com.brivifen.xuanshangmao.widget.toast.ToastUtil;
import com.hwangjr.rxbus.RxBus;

import java.util.Date;
import java.util.HashMap;

/**
 * 设置自动刷新: start time (hour and minute), interval in minutes and number of refreshes for the
 * task "task_id", sent with POST my/task/setRefresh.
 */
public final class AutoRefreshActivity extends BaseActivity implements View.OnClickListener {
  /**
   * Read once in onCreate; a value at or below zero closes the screen before any listener is set,
   * so submit only runs with a positive id.
   */
  private long taskId;
  /**
   * Starts as the moment the screen opened; the time picker replaces it.
   */
  private Date startTime = new Date();

  private void showStartTime() {
    ((TextView) this.findView(AppIds.ViewIds.tv_auto_refresh_start_time)).setText(DateFormatUtilsKt.formatHm(startTime.getTime()));
  }

  private void pickStartTime() {
    // Seeds the picker with the current startTime, so reopening it starts from the last choice.
    new DatePickerDialog2((Context) this).setStartDate(startTime).setOnSelectListener(new DatePickerDialog2.OnSelectListener() {
      @Override
      public void onSelect(Date date) {
        startTime = date;
        showStartTime();
      }
    }).show();
  }

  private void submit() {
    int intervalTime = StringUtilsKt.parseIntSafe(((EditText) this.findView(AppIds.ViewIds.et_auto_refresh_interval)).getText().toString());
    int number = StringUtilsKt.parseIntSafe(((EditText) this.findView(AppIds.ViewIds.et_auto_refresh_count)).getText().toString());
    // The loading state is dismissed in onResult before the code is checked, so it also ends on
    // failure; on a non-zero code the screen stays open for another try.
    showLoading();
    // setRefresh(taskId, startTime, intervalTime, number), in ApiService's order.
    ApiClient.INSTANCE.setRefresh(this.taskId, startTime.getTime(), intervalTime, number).subscribe(new BaseRequestObserver<Object>(this) {
      @Override
      public void onResult(int code, String message, Object data) {
        AutoRefreshActivity.this.dismissLoading();
        // The server message is shown for both success and failure.
        ToastUtil.INSTANCE.show(message);
        if (code == 0) {
          // As RefreshResultActivity does after a cancel: listeners reload the task state.
          RxBus.get().post(new EmptyModelOne());
          AutoRefreshActivity.this.setResult(RESULT_OK);
          AutoRefreshActivity.this.finish();
        }
      }
    });
  }

  @Override
  public void onClick(View v) {
    // Comparing by instance works because findView returns the cached object, the same one the
    // listener was set on in onCreate.
    if (v == this.findView(AppIds.ViewIds.tv_auto_refresh_start_time)) {
      this.pickStartTime();
    } else if (v == (Button) this.findView(AppIds.ViewIds.btn_auto_refresh_submit)) {
      this.submit();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.activity_auto_refresh);
    this.setTitle("设置自动刷新");
    this.taskId = this.getIntent().getLongExtra("task_id", 0L);
    // A missing extra yields the 0L default, so it lands here too.
    if (this.taskId <= 0L) {
      ToastUtil.INSTANCE.show("参数错误");
      this.finish();
      return;
    }
    showStartTime();
    this.findView(AppIds.ViewIds.tv_auto_refresh_start_time).setOnClickListener(this);
    this.findView(AppIds.ViewIds.btn_auto_refresh_submit).setOnClickListener(this);
  }

  @Override
  public View findView(int id) {
    // Views are cached by id for the activity's life; a null lookup is stored but not treated as a
    // hit, so it is looked up again on each call.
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

  private HashMap viewCache;
}
