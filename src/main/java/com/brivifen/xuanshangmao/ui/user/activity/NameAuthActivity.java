/*
 * Collects a real name, an ID number and three photo paths (front, back and handheld) and sends
 * them together in one nameAuth request. Each photo slot is driven by one String field. onClick
 * sets that field to the first path the ImagePicker returns, or clears it to an empty string, and
 * then showImages recomputes the slot's views from whether the field is empty. submit reads both
 * text fields and checks all five inputs in a fixed order. Only when every input is filled does it
 * show loading and call the API, and a result code of 0 closes the screen.
 */
package com.brivifen.xuanshangmao.ui.user.activity;

import io.reactivex.Observer;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import com.brivifen.xuanshangmao.AppIds.ViewIds;
import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.api.ApiClient;
import com.brivifen.xuanshangmao.api.BaseRequestObserver;
import com.brivifen.xuanshangmao.image.ImagePicker;
import com.brivifen.xuanshangmao.ui.BaseActivity;
import com.brivifen.xuanshangmao.util.ImageLoaderKt;
import com.brivifen.xuanshangmao.util.StringUtilsKt;
import com.brivifen.xuanshangmao.util.ViewUtilsKt;
import com.brivifen.xuanshangmao.widget.shape.ShapeFrameLayout;
import com.brivifen.xuanshangmao.widget.toast.ToastUtil;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * 实名认证
 */

public final class NameAuthActivity extends BaseActivity implements View.OnClickListener {
   /**
    * An empty string means no photo is chosen for this slot: submit rejects it and showImages
    * shows the upload placeholder. Every write in this file stores either an empty string or an
    * element of the picker's list.
    */
   private String frontImagePath = "";
   private String backImagePath = "";
   private String handheldImagePath = "";
   
   /**
    * This and the three setters below let the anonymous picker callbacks change the private path
    * fields and redraw; each one only forwards to the instance.
    */
   public static final void refreshImages(NameAuthActivity nameAuthActivity) {
      nameAuthActivity.showImages();
   }

   
   public static final void setFrontImagePath(NameAuthActivity nameAuthActivity, String value) {
      nameAuthActivity.frontImagePath = value;
   }

   
   public static final void setBackImagePath(NameAuthActivity nameAuthActivity, String value) {
      nameAuthActivity.backImagePath = value;
   }

   
   public static final void setHandheldImagePath(NameAuthActivity nameAuthActivity, String value) {
      nameAuthActivity.handheldImagePath = value;
   }

   /**
    * For each slot, the upload placeholder is shown when the path is empty, and the image and its
    * delete button are shown when it is not. loadImage is still called with an empty path, but the
    * image view is hidden then. This must run after every path change, because nothing else
    * updates these views.
    */
   private final void showImages() {
      ViewUtilsKt.setVisible((ShapeFrameLayout)this.findView(ViewIds.name_auth_image_1_upload), StringUtilsKt.isEmptyText((CharSequence)this.frontImagePath));
      ViewUtilsKt.setVisible((ImageView)this.findView(ViewIds.iv_name_auth_image_1), StringUtilsKt.isNotEmptyText((CharSequence)this.frontImagePath));
      ImageLoaderKt.loadImage((ImageView)this.findView(ViewIds.iv_name_auth_image_1), this.frontImagePath);
      ViewUtilsKt.setVisible((ImageView)this.findView(ViewIds.v_name_auth_image_1_delete), StringUtilsKt.isNotEmptyText((CharSequence)this.frontImagePath));
      ViewUtilsKt.setVisible((ShapeFrameLayout)this.findView(ViewIds.name_auth_image_2_upload), StringUtilsKt.isEmptyText((CharSequence)this.backImagePath));
      ViewUtilsKt.setVisible((ImageView)this.findView(ViewIds.iv_name_auth_image_2), StringUtilsKt.isNotEmptyText((CharSequence)this.backImagePath));
      ImageLoaderKt.loadImage((ImageView)this.findView(ViewIds.iv_name_auth_image_2), this.backImagePath);
      ViewUtilsKt.setVisible((ImageView)this.findView(ViewIds.v_name_auth_image_2_delete), StringUtilsKt.isNotEmptyText((CharSequence)this.backImagePath));
      ViewUtilsKt.setVisible((ShapeFrameLayout)this.findView(ViewIds.name_auth_image_3_upload), StringUtilsKt.isEmptyText((CharSequence)this.handheldImagePath));
      ViewUtilsKt.setVisible((ImageView)this.findView(ViewIds.iv_name_auth_image_3), StringUtilsKt.isNotEmptyText((CharSequence)this.handheldImagePath));
      ImageLoaderKt.loadImage((ImageView)this.findView(ViewIds.iv_name_auth_image_3), this.handheldImagePath);
      ViewUtilsKt.setVisible((ImageView)this.findView(ViewIds.v_name_auth_image_3_delete), StringUtilsKt.isNotEmptyText((CharSequence)this.handheldImagePath));
   }

   /**
    * Both values pass through trimText before the empty checks. The checks run in this order:
    * name, ID, front, back, handheld. The first empty one shows its prompt and nothing is sent.
    * For example, a filled name and ID with no back photo stops at the back-photo prompt even if
    * the handheld photo is also missing.
    */
   private final void submit() {
      EditText input = (EditText)this.findView(ViewIds.et_name_auth_name);
      Intrinsics.checkExpressionValueIsNotNull(input, "et_name_auth_name");
      String name = StringUtilsKt.trimText((CharSequence)input.getText()).toString();
      input = (EditText)this.findView(ViewIds.et_name_auth_id);
      Intrinsics.checkExpressionValueIsNotNull(input, "et_name_auth_id");
      String id_ = StringUtilsKt.trimText((CharSequence)input.getText()).toString();
      if (StringUtilsKt.isEmptyText((CharSequence)name)) {
         ToastUtil.INSTANCE.show((CharSequence)"请输入您的真实姓名");
      } else if (StringUtilsKt.isEmptyText((CharSequence)id_)) {
         ToastUtil.INSTANCE.show((CharSequence)"请输入身份证号码");
      } else if (StringUtilsKt.isEmptyText((CharSequence)this.frontImagePath)) {
         ToastUtil.INSTANCE.show((CharSequence)"请上传身份证正面照片");
      } else if (StringUtilsKt.isEmptyText((CharSequence)this.backImagePath)) {
         ToastUtil.INSTANCE.show((CharSequence)"请上传身份证反面照片");
      } else if (StringUtilsKt.isEmptyText((CharSequence)this.handheldImagePath)) {
         ToastUtil.INSTANCE.show((CharSequence)"请上传上传手持身份证正面照片");
      } else {
         // showLoading runs before the request, and the callback always calls
         // dismissLoading first, whatever the result code.
         this.showLoading();
         // The five values go to nameAuth in the order name, ID, front, back, handheld. The server
         // message is toasted for every result. Only code 0 finishes the activity, so on any other
         // code the form stays filled for another try.
         ApiClient.INSTANCE.nameAuth(name, id_, this.frontImagePath, this.backImagePath, this.handheldImagePath).subscribe((Observer)(new BaseRequestObserver<Object>((Context)this) {
            @Override
            public void onResult(int code, String message, Object data) {
               NameAuthActivity.this.dismissLoading();
               ToastUtil.INSTANCE.show((CharSequence)message);
               if (code == 0) {
                  NameAuthActivity.this.finish();
               }

            }
         }));
      }
   }

   /**
    * A lazily created map from view id to the View found for it; it stays null until the first
    * findView call.
    */
   private HashMap viewCache;


   /**
    * Looks the id up in the cache and falls back to findViewById, storing the result. A null
    * result is stored too, but it counts as a miss on the next call, so it is looked up again.
    * Cached views are kept for the life of the activity.
    */
   @Override
   public View findView(int id) {
      if (this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View view = (View)this.viewCache.get(Integer.valueOf(id));
      if (view == null) {
         view = this.findViewById(id);
         this.viewCache.put(Integer.valueOf(id), view);
      }

      return view;
   }

   @Override
   public void onClick(View v) {
      // Each branch compares the clicked view with a looked-up view. Only the three upload frames,
      // the three delete icons and the submit button trigger an action; any other view is ignored.
      if (Intrinsics.areEqual(v, (ShapeFrameLayout)this.findView(ViewIds.name_auth_image_1_upload))) {
         // The picked paths arrive later in this callback. Only the first path is kept, and an
         // empty list leaves the slot unchanged.
         ImagePicker.pick$default(ImagePicker.INSTANCE, (BaseActivity)this, (ImagePicker.PickCallback)(new ImagePicker.PickCallback() {
            @Override
            public void onPicked(List<String> urlList) {
               Intrinsics.checkParameterIsNotNull(urlList, "urlList");
               if (!((Collection)urlList).isEmpty()) {
                  NameAuthActivity.setFrontImagePath(NameAuthActivity.this, (String)urlList.get(0));
                  NameAuthActivity.refreshImages(NameAuthActivity.this);
               }

            }
         }), 0, false, false, 28, (Object)null);
      } else if (Intrinsics.areEqual(v, (ImageView)this.findView(ViewIds.v_name_auth_image_1_delete))) {
         // Clearing to an empty string keeps the empty checks in showImages and submit consistent,
         // and showImages then brings the upload placeholder back.
         this.frontImagePath = "";
         this.showImages();
      } else if (Intrinsics.areEqual(v, (ShapeFrameLayout)this.findView(ViewIds.name_auth_image_2_upload))) {
         ImagePicker.pick$default(ImagePicker.INSTANCE, (BaseActivity)this, (ImagePicker.PickCallback)(new ImagePicker.PickCallback() {
            @Override
            public void onPicked(List<String> urlList) {
               Intrinsics.checkParameterIsNotNull(urlList, "urlList");
               if (!((Collection)urlList).isEmpty()) {
                  NameAuthActivity.setBackImagePath(NameAuthActivity.this, (String)urlList.get(0));
                  NameAuthActivity.refreshImages(NameAuthActivity.this);
               }

            }
         }), 0, false, false, 28, (Object)null);
      } else if (Intrinsics.areEqual(v, (ImageView)this.findView(ViewIds.v_name_auth_image_2_delete))) {
         this.backImagePath = "";
         this.showImages();
      } else if (Intrinsics.areEqual(v, (ShapeFrameLayout)this.findView(ViewIds.name_auth_image_3_upload))) {
         ImagePicker.pick$default(ImagePicker.INSTANCE, (BaseActivity)this, (ImagePicker.PickCallback)(new ImagePicker.PickCallback() {
            @Override
            public void onPicked(List<String> urlList) {
               Intrinsics.checkParameterIsNotNull(urlList, "urlList");
               if (!((Collection)urlList).isEmpty()) {
                  NameAuthActivity.setHandheldImagePath(NameAuthActivity.this, (String)urlList.get(0));
                  NameAuthActivity.refreshImages(NameAuthActivity.this);
               }

            }
         }), 0, false, false, 28, (Object)null);
      } else if (Intrinsics.areEqual(v, (ImageView)this.findView(ViewIds.v_name_auth_image_3_delete))) {
         this.handheldImagePath = "";
         this.showImages();
      } else if (Intrinsics.areEqual(v, (Button)this.findView(ViewIds.btn_name_auth))) {
         this.submit();
      }

   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_name_auth);
      // Each upload label is built from the same leading text, a yellow middle part naming the
      // slot, and the same trailing text; the yellow is resolved once and shared by all three
      // labels.
      int yellow = ContextCompat.getColor((Context)this, R.color.yellow_FACA2A);
      TextView uploadText = (TextView)this.findView(ViewIds.tv_name_auth_image_1_upload);
      Intrinsics.checkExpressionValueIsNotNull(uploadText, "tv_name_auth_image_1_upload");
      uploadText.setText(StringUtilsKt.append((CharSequence)StringUtilsKt.appendColored((CharSequence)"上传", (CharSequence)"正面", yellow), (CharSequence)"照片"));
      uploadText = (TextView)this.findView(ViewIds.tv_name_auth_image_2_upload);
      Intrinsics.checkExpressionValueIsNotNull(uploadText, "tv_name_auth_image_2_upload");
      uploadText.setText(StringUtilsKt.append((CharSequence)StringUtilsKt.appendColored((CharSequence)"上传", (CharSequence)"反面", yellow), (CharSequence)"照片"));
      uploadText = (TextView)this.findView(ViewIds.tv_name_auth_image_3_upload);
      Intrinsics.checkExpressionValueIsNotNull(uploadText, "tv_name_auth_image_3_upload");
      uploadText.setText(StringUtilsKt.append((CharSequence)StringUtilsKt.appendColored((CharSequence)"上传", (CharSequence)"手持身份证正面", yellow), (CharSequence)"照片"));
      // All three paths are still empty here, so the screen opens showing three upload
      // placeholders and no delete buttons.
      this.showImages();
   }
}
