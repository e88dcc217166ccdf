/*
 * Shows server-provided rich-text entries in confirm dialogs. fetchAndShowDialog opens a loading
 * indicator and requests entry aopIndex from ApiClient. DialogLoadCallback closes the indicator
 * and hands the result to a ConfirmDialogCallback, which builds and shows the dialog. The $default
 * overloads fill omitted arguments from a bit mask before delegating to the full
 * showConfirmDialog. bindRuleHelpIcon adds a help icon to an activity's title menu; tapping it
 * opens entry 3 through this same path.
 */
package com.brivifen.xuanshangmao.util2;

import android.content.Context;
import android.widget.ImageView;

import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.api.ApiClient;
import com.brivifen.xuanshangmao.model.PairCallback;
import com.brivifen.xuanshangmao.model.RichText;
import com.brivifen.xuanshangmao.ui.BaseActivity;
import com.brivifen.xuanshangmao.ui.MenuHost;
import com.brivifen.xuanshangmao.util.ActivityUtilsKt;
import com.brivifen.xuanshangmao.widget.dialog.CommonDialog;

public final class DialogUtils {
    public static final DialogUtils INSTANCE;

    /**
     * Returns at once: the dialog, or the failure toast, appears later when the request completes.
     * The loading indicator is skipped when context is null.
     */
    public final  void fetchAndShowDialog(Context context, int aopIndex, PairCallback<Boolean, RichText> callback) {
        if(context != null) {
            ActivityUtilsKt.showLoading(context);
        }

        ApiClient apiClient = ApiClient.instance;
        apiClient.getRichText(aopIndex).subscribe(new DialogLoadCallback(context, callback, context));

    }

    public static void showConfirmDialog$default(DialogUtils dialogUtils, Context context, int aopIndex, CharSequence okText, CharSequence cancelText, boolean cancelable, CommonDialog.ButtonClickListener listener, int markOfPara, Object marker) {
        // Each set bit in markOfPara replaces the matching argument with its default value
        if((markOfPara & 4) != 0) {
            okText = (CharSequence)"确定";
        }

        if((markOfPara & 8) != 0) {
            cancelText = (CharSequence)"";
        }

        if((markOfPara & 16) != 0) {
            cancelable = true;
        }

        if((markOfPara & 32) != 0) {
            listener = (CommonDialog.ButtonClickListener)null;
        }

        dialogUtils.showConfirmDialog(context, aopIndex, okText, cancelText, cancelable, listener);
    }

    public static void showConfirmDialog(DialogUtils dialogUtils, Context context, int aopIndex, CharSequence okText, CharSequence cancelText, boolean cancelable, CommonDialog.ButtonClickListener listener, int markOfPara, Object marker) { showConfirmDialog$default(dialogUtils, context, aopIndex, okText, cancelText, cancelable, listener, markOfPara, marker); }

    /**
     * Mask 60 sets bits 4, 8, 16 and 32, so every optional argument takes its default. The dialog
     * gets the fixed OK label, an empty cancel label, is cancelable, and has no listener.
     */
    public static void showConfirmDialog(Context context, int aopIndex) { showConfirmDialog$default(INSTANCE, context, aopIndex, null, null, false, null, 60, null); }

    public final  void showConfirmDialog(Context context, int aopIndex, CharSequence okText, CharSequence cancelText, boolean cancelable, CommonDialog.ButtonClickListener listener) {
        // The four dialog settings are held by the callback until the fetched content arrives.
        this.fetchAndShowDialog(context, aopIndex, new ConfirmDialogCallback<Boolean, RichText>(context, okText, cancelText, cancelable, listener));
    }

    public static void bindRuleHelpIcon(BaseActivity activity) {
        // The returned icon is the menu item that was just added, so the click listener is bound
        // to that icon.
        ImageView helpIcon = MenuHost.DefaultImpls.addImageMenu$default(activity, R.drawable.title_help, false, 2, (Object)null);
        helpIcon.setOnClickListener(new RuleHelpClickListener(activity));
    }

    private DialogUtils() {
    }
    static {
        DialogUtils instance = new DialogUtils();
        INSTANCE = instance;
    }
}
