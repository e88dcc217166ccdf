/*
 * Collects a report or a defense against a task order. The intent gives the mode and the order,
 * bindTexts sets every label for that mode, and the button checks the reason and images before
 * sending them. The mode only changes the wording, because the request carries the order id, the
 * trimmed reason and the image list. On success it posts RxBus events chosen by whether the
 * current user is the order's customer, sets RESULT_OK and closes.
 */
package com.brivifen.xuanshangmao.ui.task.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivifen.xuanshangmao.AppIds;
import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.api.ApiClient;
import com.brivifen.xuanshangmao.api.BaseRequestObserver;
import com.brivifen.xuanshangmao.model.EmptyModelFour;
import com.brivifen.xuanshangmao.model.EmptyModelTwo;
import com.brivifen.xuanshangmao.model.EmptyTaskModelOne;
import com.brivifen.xuanshangmao.model.TaskOrder;
import com.brivifen.xuanshangmao.ui.BaseActivity;
import com.brivifen.xuanshangmao.util.StringUtilsKt;
import com.brivifen.xuanshangmao.util.ViewUtilsKt;
import com.brivifen.xuanshangmao.widget.GalleryView;
import com.brivifen.xuanshangmao.widget.toast.ToastUtil;
import com.hwangjr.rxbus.RxBus;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public final class Report2Activity extends BaseActivity
  implements View.OnClickListener {
  /**
   * Set only in onCreate when the intent holds a TaskOrder; bindTexts and submitReport both read
   * it.
   */
  private TaskOrder taskOrder;
  /**
   * 1 selects report wording; any other value selects defense wording.
   */
  private int reportType = 1;

  private final void bindTexts() {
    String explain = this.taskOrder.getServiceExplain();
    CharSequence title;
    CharSequence tips;
    CharSequence reasonTitle;
    CharSequence reasonHint;
    CharSequence buttonText;
    if (this.reportType == 1) {
      title = (CharSequence)"发起举报";
      // In report mode the tip depends on whether the current user is the order's customer.
      if (this.taskOrder.isCurrentCustomer()) {
        tips = (CharSequence)"请先确定提交的复审内容准确，否则举报失败。如恶意提交，平台将冻结账户。";
      } else {
        tips = (CharSequence)"请确定用户提交信息不合理，否则举报失败。如恶意提交，平台将冻结账户。";
      }

      reasonTitle = (CharSequence)"举报理由";
      reasonHint = (CharSequence)"请填写您的举报理由，至少10个字";
      buttonText = (CharSequence)"确定举报";
    } else {
      title = (CharSequence)"我要辩诉";
      tips = (CharSequence)"希望用户和商家在对任务内容有疑义时，先有效沟通，并确定提交审核的内容准确，否则辩诉失败。";
      reasonTitle = (CharSequence)"辩诉理由";
      reasonHint = (CharSequence)"请填写您的辩诉理由，至少10个字";
      buttonText = (CharSequence)"确定辩诉";
    }

    this.setTitle(title);
    TextView tipsView = (TextView)this.findView(AppIds.ViewIds.tv_report_tips);
    tipsView.setText(tips);
    LinearLayout explainLayout = (LinearLayout)this.findView(AppIds.ViewIds.report_service_explain_layout);
    CharSequence explainText = (CharSequence)explain;
    // The explanation block is only shown when there is text for it
    ViewUtilsKt.setVisible(explainLayout, explainText.length() > 0);
    TextView explainView = (TextView)this.findView(AppIds.ViewIds.tv_report_service_explain);
    explainView.setText(explainText);
    TextView reasonTitleView = (TextView)this.findView(AppIds.ViewIds.tv_report_reason_title);
    reasonTitleView.setText(reasonTitle);
    EditText reasonInput = (EditText)this.findView(AppIds.ViewIds.et_report_reason);
    reasonInput.setHint(reasonHint);
    Button reportButton = (Button)this.findView(AppIds.ViewIds.btn_report);
    // After the button text is set, the gallery is put in edit mode with a cap of 6 images and
    // redrawn so these settings show.
    reportButton.setText(buttonText);
    ((GalleryView)this.findView(AppIds.ViewIds.gv_report_images)).setEditMode(true);
    ((GalleryView)this.findView(AppIds.ViewIds.gv_report_images)).setMaxCount(6);
    ((GalleryView)this.findView(AppIds.ViewIds.gv_report_images)).refresh();
  }

  private final void submitReport() {
    EditText reasonInput = (EditText)this.findView(AppIds.ViewIds.et_report_reason);
    // The reason is trimmed before counting, so padding does not count; "  abc  " becomes 3
    // characters and is rejected.
    String reason = StringUtilsKt.trimText((CharSequence)reasonInput.getText()).toString();
    if (reason.length() < 10) {
      ToastUtil.INSTANCE.show("理由不能少于10个字");
    } else {
      List<String> imageList = ((GalleryView)this.findView(AppIds.ViewIds.gv_report_images)).getImageList();
      // At least one image is required before anything is sent.
      if (imageList.isEmpty()) {
        ToastUtil.INSTANCE.show("请添加图片");
      } else {
        this.showLoading();
        ApiClient api = ApiClient.INSTANCE;
        TaskOrder order = this.taskOrder;

        // reportType is not part of the request, so the same call serves both modes.
        api.reportTaskOrder(order.getId(), reason, imageList)
          .subscribe(new BaseRequestObserver<Object>((Context)this) {
            @Override
            public void onResult(int code, String message, Object data) {
              Report2Activity.this.dismissLoading();
              ToastUtil.INSTANCE.show(message);
              if (code == 0) {
                // Customer-side orders notify with EmptyModelTwo and the other side with
                // EmptyTaskModelOne; EmptyModelFour is posted in both cases.
                if (Report2Activity.this.taskOrder.isCurrentCustomer()) {
                  RxBus.get().post(new EmptyModelTwo());
                } else {
                  RxBus.get().post(new EmptyTaskModelOne());
                }
                RxBus.get().post(new EmptyModelFour());
                Report2Activity.this.setResult(RESULT_OK);
                Report2Activity.this.finish();
              }
            }
          });
      }
    }
  }

  @Override
  public View findView(int id) {
    if (this.viewCache == null) {
      this.viewCache = new HashMap();
    }

    // The int id is autoboxed into an Integer key; a null lookup is stored but reads as a miss, so
    // it is searched again.
    View view = (View)this.viewCache.get(id);
    if (view == null) {
      view = this.findViewById(id);
      this.viewCache.put(id, view);
    }

    return view;
  }

  @Override
  public void onClick(View v) {
    Button reportButton = (Button)this.findView(AppIds.ViewIds.btn_report);
    // Only the report button is handled.
    if (v == reportButton) {
      this.submitReport();
    }

  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.activity_report2);
    // A missing type falls back to report mode.
    this.reportType = this.getIntent().getIntExtra("type", 1);
    Serializable extra = this.getIntent().getSerializableExtra("task_order");
    // instanceof is also false for null, so a missing extra ends here too, and bindTexts never
    // runs without an order.
    if (!(extra instanceof TaskOrder)) {
      ToastUtil.INSTANCE.show("参数错误");
      this.finish();
    } else {
      this.taskOrder = (TaskOrder)extra;
      this.bindTexts();
    }
  }

  private HashMap viewCache;
}
