/*
 * Stand-in for Google Drive in Play services (not served from Maven Central): the status that
 * every Drive result of the stand-in carries.
 */
package com.google.android.gms.drive;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

abstract class StatusResult implements Result {
    private final Status status;

    StatusResult(Status status) {
        this.status = status;
    }

    @Override
    public Status getStatus() {
        return status;
    }
}
