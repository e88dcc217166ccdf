/*
 * Hands out request codes and keeps one listener per code until its result is dispatched.
 */
package app.router;

import android.content.Intent;
import android.util.SparseArray;

import java.util.concurrent.atomic.AtomicInteger;

public final class RequestCodeRegistry {
    private final SparseArray<ActivityResultListener> listeners = new SparseArray<>();
    private final AtomicInteger requestCounter = new AtomicInteger(0);

    public final int generateRequestCode() {
        // The counter starts at 0, so codes run 1, 2, 3 and so on, each distinct across threads.
        return requestCounter.incrementAndGet();
    }

    public final void register(int requestCode, ActivityResultListener listener) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(listener, "listener");
        listeners.put(requestCode, listener);
    }

    /**
     * Returns false when no listener is registered for the code; otherwise calls it and removes
     * it, so a second dispatch for that code returns false.
     */
    public final boolean dispatchResult(int requestCode, int resultCode, Intent data) {
        ActivityResultListener listener = listeners.get(requestCode);
        boolean result = listener != null;
        if (listener != null) {
            listener.onActivityResult(requestCode, resultCode, data);
            listeners.remove(requestCode);
        }
        return result;
    }
}
