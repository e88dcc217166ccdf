/*
 * Generic result screen: Starter launches it through the router with a title, two texts and a
 * button label as intent extras, and passes the finishing result code to a callback. onCreate
 * hides each text view whose text is null or empty and falls back to a default label for the
 * button. Its button is the only place that sets RESULT_OK.
 */
package com.brivifen.xuanshangmao.ui.user.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.router.ActivityResultListener;
import app.router.Router;

import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.model.ValueCallback;
import com.brivifen.xuanshangmao.ui.BaseActivity;
import com.brivifen.xuanshangmao.util.ViewUtilsKt;

import java.util.HashMap;

public final class Success2Activity extends BaseActivity {

    /**
     * Single holder of the start methods, used as Success2Activity.Companion.start(...).
     */
    public static final Starter Companion = new Starter();

    private HashMap<Integer, View> viewCache;

    public static final class Starter {

        /**
         * Private, so Companion is the only instance.
         */
        private Starter() {}

        /**
         * Same as start, with identical arguments.
         */
        public final void show(Context context, String title, String mainText, String subText, String btnText, ValueCallback<Integer> callback) { start(context, title, mainText, subText, btnText, callback); }

        /**
         * Same as start, with identical arguments.
         */
        public final void starter(Context context, String title, String mainText, String subText, String btnText, ValueCallback<Integer> callback) { start(context, title, mainText, subText, btnText, callback); }

        public final void start(Context context, String title, String mainText, String subText, String btnText, final ValueCallback<Integer> callback) {
            // The extra keys must match the ones read in onCreate.
            Router.instance.with(context).to(Success2Activity.class)
                    .putExtra("title", title)
                    .putExtra("main_text", mainText)
                    .putExtra("sub_text", subText)
                    .putExtra("btn_text", btnText)
                    .forResult(new ActivityResultListener() {
                        @Override
                        public void onActivityResult(int requestCode, int resultCode, Intent data) {
                            // A null callback is allowed; the result is then dropped.
                            if (callback != null) {
                                // Passed on unchanged: RESULT_OK from the button, or
                                // RESULT_CANCELED when the activity finishes without setting a
                                // result.
                                callback.onValue(resultCode);
                            }
                        }
                    });
        }
    }

    @Override
    public View findView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    /*--------------------------------------------
     *  Life Cycle
     -------------------------------------------*/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_success);

        // Any extra may be missing and then reads as null, which the isEmpty checks below treat as
        // empty.
        String title = getIntent().getStringExtra("title");
        String mainText = getIntent().getStringExtra("main_text");
        String subText = getIntent().getStringExtra("sub_text");
        String btnText = getIntent().getStringExtra("btn_text");

        setTitle(title);

        TextView tv_success_text = (TextView) findView(R.id.tv_success_text);
        // Hidden when mainText is null or empty; the text is still set either way.
        ViewUtilsKt.setVisible(tv_success_text, !TextUtils.isEmpty(mainText));
        tv_success_text.setText(mainText);

        TextView tv_success_subtext = (TextView) findView(R.id.tv_success_subtext);
        ViewUtilsKt.setVisible(tv_success_subtext, !TextUtils.isEmpty(subText));
        tv_success_subtext.setText(subText);

        Button btn_success = (Button) findView(R.id.btn_success);
        // Falls back to "确定" when btnText is null or empty.
        btn_success.setText(TextUtils.isEmpty(btnText) ? "确定" : btnText);
        btn_success.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The only place in this activity that sets RESULT_OK.
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
    }
}
