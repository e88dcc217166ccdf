/*
 * Turns a navigation request into a started activity. onResponse executes a call on the shared
 * router client, then starts at once or, when the response needs authentication and an AuthChecker
 * is set, waits for the checker's onContinue. startActivity builds the Intent, then uses
 * startActivityForResult with a registered listener or a plain start.
 */
package app.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public final class Router2 implements RouteCallback {
    private final Intent buildIntent(final NavigationContext response) {
        final Context context = response.getContext();
        final Request request = response.getRequest();

        Intent intent = response.getIntent();
        if (intent == null) {
            kotlin.jvm.internal.Intrinsics.throwNpe();
        }
        // Request extras are always copied; the data URI and extra flags are applied only when
        // present, e.g. flags 0 adds nothing.
        intent.putExtras(request.getExtras());
        if (request.getUri() != null) {
            intent.setData(request.getUri());
        }
        if (request.getFlags() > 0) {
            intent.addFlags(request.getFlags());
        }
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK, so it is added for such contexts.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        return intent;
    }

    /**
     * Static bridge so the anonymous AuthChecker callback can reach the private startActivity.
     */
    public static final void invokeStartActivity(Router2 router, NavigationContext response, ActivityResultListener listener) {
        router.startActivity(response, listener);
    }

    private final void startActivity(final NavigationContext response, final ActivityResultListener listener) {

        final Request request = response.getRequest();
        final Context context = request.getContext();

        // Without an intent there is no target; this is only logged and nothing starts.
        if (response.getIntent() == null) {
            Log.e("CRouter", "no target found for request: " + request);
            return;
        }

        Intent intent = buildIntent(response);
        // The result path needs both an Activity context and a listener; otherwise the listener is
        // dropped and a plain start is used.
        if (context instanceof Activity && listener != null) {
            try {
                // The listener is registered only after the start call returns, so a start that
                // throws leaves no listener behind.
                Activity activity = (Activity) context;
                // 1. generate request code
                int requestCode = Router.companion.getRequestCodeRegistry().generateRequestCode();
                // 2. start activity for result
                activity.startActivityForResult(intent, requestCode);
                // 3. register listener
                Router.companion.getRequestCodeRegistry().register(requestCode, listener);
            } catch (Exception e) {
                Log.e("CRouter", "start activity for result error, response=" + response, e);
            }
        } else {
            // Exceptions from the start are logged rather than rethrown.
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                Log.e("CRouter", "start activity error, response=" + response, e);
            }
        }

    }


    @Override
    public void onRequest(Request request) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(request, "request");
        // With no listener, onResponse takes the plain startActivity path.
        onResponse(request, null);
    }

    @Override
    public void onResponse(final Request request, final ActivityResultListener listener) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(request, "request");
        final Context context = request.getContext();
        final NavigationContext response = Router.companion.getClient().newCall(request).execute();
        final AuthChecker authChecker = Router.companion.getAuthChecker();
        // If the checker never calls onContinue, the activity is never started.
        if (response.isAuthRequired() && authChecker != null) {
            authChecker.check(context, (AuthChecker.Callback) (new AuthChecker.Callback() {
                @Override
                public void onContinue() {
                    invokeStartActivity(Router2.this, response, listener);
                }
            }));
        } else {
            startActivity(response, listener);
        }
    }
}
