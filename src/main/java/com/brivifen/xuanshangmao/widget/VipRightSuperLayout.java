/*
 * Inflates a fixed layout and fills its recommend label with the VIP recommend-fee discount
 * percentage read from the shared config; findViewCached memoizes findViewById results by id.
 */
package com.brivifen.xuanshangmao.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brivifen.xuanshangmao.AppIds;
import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.model.ConfigManager;

import java.util.HashMap;

@SuppressLint("SetTextI18n")
public final class VipRightSuperLayout extends FrameLayout {

  public VipRightSuperLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    inflate(context, R.layout.vip_right_super, this);
    TextView tv_vip_right_super_recommend = (TextView) findViewCached(AppIds.ViewIds.tv_vip_right_super_recommend);
    // Built once at construction, so a later config change shows only in a new instance.
    tv_vip_right_super_recommend.setText("比普通用户减免" + (ConfigManager.INSTANCE.getConfig().getVipRecommendFeeDiscount() + "%推荐任务费用"));

  }

  public VipRightSuperLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public VipRightSuperLayout(Context context) {
    this(context, null);
  }

  /**
   * Created lazily on the first lookup; keys are boxed view ids.
   */
  private HashMap viewCache;

  public View findViewCached(int id) {
    if (viewCache == null) {
      viewCache = new HashMap();
    }
    View view = (View) viewCache.get(id);
    // A null from findViewById is stored too, but it reads as a miss, so a missing id is looked up
    // again on every call.
    if (view == null) {
      view = findViewById(id);
      viewCache.put(id, view);
    }
    return view;
  }
}
