// Stand-in for SmartRefreshLayout 1.x's footer.ClassicsFooter (library not served): a text footer
// ("上拉加载更多" / "释放立即加载" / "正在加载..." / "加载完成" / "没有更多数据了") on the served 2.x kernel's
// SimpleComponent; setFinishDuration sets how long the finish text stays before the footer closes.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;
import com.scwang.smartrefresh.layout.api.RefreshFooter;

public class ClassicsFooter extends SimpleComponent implements RefreshFooter {

    private static final String TEXT_PULL = "上拉加载更多";
    private static final String TEXT_RELEASE = "释放立即加载";
    private static final String TEXT_LOADING = "正在加载...";
    private static final String TEXT_FINISH = "加载完成";
    private static final String TEXT_FAILED = "加载失败";
    private static final String TEXT_NOTHING = "没有更多数据了";

    private final TextView titleText;
    private int finishDuration = 400;
    private boolean noMoreData;

    /**
     * This footer shows only the title text, while the library's ClassicsFooter also draws an
     * arrow and a progress image beside that text.
     */
    public ClassicsFooter(Context context) {
        super(context, null, 0);
        mSpinnerStyle = SpinnerStyle.Translate;
        titleText = new TextView(context);
        titleText.setTextColor(0xff666666);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        titleText.setText(TEXT_PULL);
        int padding = Math.round(20 * getResources().getDisplayMetrics().density);
        titleText.setPadding(0, padding, 0, padding);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        addView(titleText, params);
    }

    public ClassicsFooter setFinishDuration(int delay) {
        finishDuration = delay;
        return this;
    }

    @Override
    public void onStateChanged(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout,
                               RefreshState oldState, RefreshState newState) {
        if (noMoreData) {
            return;
        }
        switch (newState) {
            case None:
            case PullUpToLoad:
                titleText.setText(TEXT_PULL);
        int padding = Math.round(20 * getResources().getDisplayMetrics().density);
        titleText.setPadding(0, padding, 0, padding);
                break;
            case ReleaseToLoad:
                titleText.setText(TEXT_RELEASE);
                break;
            case LoadReleased:
            case Loading:
                titleText.setText(TEXT_LOADING);
                break;
            default:
                break;
        }
    }

    @Override
    public int onFinish(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout, boolean success) {
        if (noMoreData) {
            return 0;
        }
        titleText.setText(success ? TEXT_FINISH : TEXT_FAILED);
        return finishDuration;
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        titleText.setText(noMoreData ? TEXT_NOTHING : TEXT_PULL);
        return true;
    }
}
