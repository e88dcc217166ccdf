package app.router;

import android.content.Context;

public interface AuthChecker {
    interface Callback {
        /**
         * Router2 starts the pending activity only when this is called.
         */
        void onContinue();
    }

    /**
     * check required before app starts intent
     */
    void check(Context context, Callback onDone);
}
