/*
 * Fetches a popup ad for a location and shows it in a fixed-width dialog when its
 * display-frequency rule allows. Companion.loadPopupAd requests the ad and checks the stored
 * timestamp for the ad id against the rule. Only if the check passes does it create a dialog and
 * call bindAd. bindAd shows the image with tap-to-route and close buttons, shows the dialog, and
 * records a new timestamp for the ad id, which the next request reads.
 */
package com.brivifen.xuanshangmao.widget.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.brivifen.xuanshangmao.AppIds;
import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.api.ApiClient;
import com.brivifen.xuanshangmao.api.BaseRequestObserver;
import com.brivifen.xuanshangmao.model.PopupAd;
import com.brivifen.xuanshangmao.prefs.AppPreferences;
import com.brivifen.xuanshangmao.util.DateFormatUtilsKt;
import com.brivifen.xuanshangmao.util.ImageLoaderKt;
import app.router.Router;

public final class PopupAdDialog extends FixedWidthDialog {
    public static final Companion companion = new Companion();
    /**
     * Both names refer to the same Companion instance.
     */
    public static final Companion Companion = companion;

    public PopupAdDialog(Context context) {
        super(context);
    }

    private final void bindAd(final PopupAd ad) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_popup_ad, null);
        ImageLoaderKt.loadImage((ImageView) view.findViewById(AppIds.ViewIds.iv_popup_ad_image), ad.getImg());
        ((ImageView) view.findViewById(AppIds.ViewIds.iv_popup_ad_image)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                Router.instance.with(getContext()).url(ad.getUrl()).go();
                dismiss();
            }
        });
        ((ImageView) view.findViewById(AppIds.ViewIds.btn_popup_ad_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                dismiss();
            }
        });
        setContentView(view);
        // Not cancelable, so the dialog closes only through the image tap or the close button.
        setCancelable(false);
        show();
        // Stored after show(), so later frequency checks treat this ad as already shown.
        AppPreferences.instance.setTimestamp(ad.getId());
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Same as loadPopupAd.
         */
        public final void show(Context context, int locationId) { loadPopupAd(context, locationId); }

        public final void loadPopupAd(final Context context, int locationId) {
            ApiClient.instance.getPopupAd(locationId).subscribe(new BaseRequestObserver<PopupAd>(context) {
                @Override
                public void onResult(int code, String message, PopupAd ad) {
                    // A non-zero code or a missing ad shows nothing.
                    if (code == 0 && ad != null) {
                        long timestamp = AppPreferences.instance.getTimestamp(ad.getId());
                        PopupAdDialog dialog;
                        // Frequency 1: at most once per day; otherwise only if never shown before.
                        if (ad.getFrequency() == 1) {
                            // Compares calendar days. If the timestamp was stored at 09:00 today
                            // and it is now 15:00 today, both map to the same day start, so
                            // nothing is shown. A timestamp from yesterday gives an earlier day
                            // start, so the ad shows.
                            if (DateFormatUtilsKt.toDayStartMillis(System.currentTimeMillis()) <= DateFormatUtilsKt.toDayStartMillis(timestamp)) {
                                return;
                            }
                            dialog = new PopupAdDialog(context);
                        } else {
                            // Any positive stored timestamp counts as already shown.
                            if (timestamp > 0) {
                                return;
                            }
                            dialog = new PopupAdDialog(context);
                        }
                        dialog.bindAd(ad);

                    }
                }
            });
        }
    }
}
