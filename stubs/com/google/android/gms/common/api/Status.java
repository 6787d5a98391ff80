/*
 * Stand-in for Google Play services (not served from Maven Central): success or failure of a
 * request. It is also a Result, so a request that only succeeds or fails delivers a Status.
 */
package com.google.android.gms.common.api;

public final class Status implements Result {
    private final boolean success;

    public Status(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }

    @Override
    public Status getStatus() {
        return this;
    }

    @Override
    public String toString() {
        return success ? "Status{success}" : "Status{failure}";
    }
}
