/*
 * Declares a single callback that receives a status, message and result. A static helper fills in
 * omitted arguments according to a mask before forwarding to the callback.
 */
package com.brivifen.xuanshangmao.model;

public interface ResultCallback<T> {
    void onResult(int status, String msg, T result);

    final class DefaultImpls {
        /**
         * Forwards its arguments unchanged to the onResult helper below.
         */
        public static void onResult$default(ResultCallback callback, int status, String msg, Object result, int mask, Object superCall) { onResult(callback, status, msg, result, mask, superCall); }

        // Calls onResult with msg and result set to null where their bit is set in mask.
        public static void onResult(ResultCallback callback, int status, String msg, Object result, int mask, Object superCall) {
            // Any non-null superCall throws, so callers must pass null here.
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: onResult");
            }
            // Status has no default bit and only bits 2 and 4 are read. For example, mask 6 calls
            // back with both msg and result null.
            if ((mask & 2) != 0) {
                msg = (String) null;
            }
            if ((mask & 4) != 0) {
                result = null;
            }
            callback.onResult(status, msg, result);
        }
    }
}
