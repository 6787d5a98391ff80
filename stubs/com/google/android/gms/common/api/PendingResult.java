/*
 * Stand-in for Google Play services (not served from Maven Central). The stand-in does each
 * request's work when it is made, so this already holds the result; the callback still always
 * arrives later, posted to the main looper, whichever thread made the request.
 */
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

public final class PendingResult<R extends Result> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(ResultCallback<R> callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onResult(result));
    }
}
