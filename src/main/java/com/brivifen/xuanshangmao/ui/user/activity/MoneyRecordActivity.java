package com.brivifen.xuanshangmao.ui.user.activity;

import android.content.Context;
import android.os.Bundle;

import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.ui.BaseActivity;
import com.brivifen.xuanshangmao.ui.user.home.MoneyRecordContainerFragment;
import com.brivifen.xuanshangmao.widget.pager.LazyFragment;

/**
 * 资金记录: hosts MoneyRecordContainerFragment and hands it "type" (1 用户余额, 2 发布余额) and
 * "subtype" (the record tab to open) as its arguments.
 */
public final class MoneyRecordActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money_record);
        int type = getIntent().getIntExtra("type", 1);
        // Callers pass subtype as an int, or as a Long (a system message's link id).
        int subtype = getIntent().getIntExtra("subtype", (int) getIntent().getLongExtra("subtype", 0L));
        LazyFragment fragment = (LazyFragment) app.router.Router.Companion.with((Context) this)
                .to(MoneyRecordContainerFragment.class)
                .putExtra("type", Integer.valueOf(type))
                .putExtra("subtype", Integer.valueOf(subtype))
                .createFragment();
        if (fragment == null) {
            throw new NullPointerException();
        }
        setTitle(fragment.getAppName());
        // On a re-created activity the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_money_record, fragment).commit();
        }
    }
}
