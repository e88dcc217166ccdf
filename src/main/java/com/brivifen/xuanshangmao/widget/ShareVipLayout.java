/*
 * Inflates a banner that stays visible only while the signed-in user is not identity-verified, and
 * routes a tap to ShareVipActivity in that case. The show flag overrides this: when it is false,
 * refreshVisibility leaves the view as it is.
 */
package com.brivifen.xuanshangmao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import app.router.Router;

import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.application.UserSession;
import com.brivifen.xuanshangmao.ui.user.activity.ShareVipActivity;
import com.brivifen.xuanshangmao.util.ViewUtilsKt;

public final class ShareVipLayout extends FrameLayout {

    /**
     * Defaults to true, so the verification check applies from construction.
     */
    private boolean show = true;

    public ShareVipLayout(Context context) {
        this(context, null, 0);
    }

    public ShareVipLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShareVipLayout(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.share_vip_layout, this);
        refreshVisibility();
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Once the user is verified, a tap only re-evaluates visibility, which hides the
                // banner.
                if (!UserSession.instance.isIdentityVerified()) {
                    Router.instance.route(context)
                            .target(ShareVipActivity.class)
                            .flag(true)
                            .go();
                } else {
                    refreshVisibility();
                }
            }
        });
    }

    public final void refreshVisibility() {
        if (show) {
            ViewUtilsKt.setVisible(this, !UserSession.instance.isIdentityVerified());
        }
    }

    public final boolean getShow() {
        return this.show;
    }

    /**
     * Sets visibility straight from the flag without checking verification; a later
     * refreshVisibility corrects it while show is true.
     */
    public final void setShow(boolean show) {
        this.show = show;
        ViewUtilsKt.setVisible(this, this.show);
    }
}
