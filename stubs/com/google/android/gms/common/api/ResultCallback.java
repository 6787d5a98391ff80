/*
 * Stand-in for Google Play services (not served from Maven Central): receives a result on the
 * main thread.
 */
package com.google.android.gms.common.api;

public interface ResultCallback<R extends Result> {
    void onResult(R result);
}
