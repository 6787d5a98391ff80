/*
 * Stand-in for Google Drive in Play services (not served from Maven Central): a file of the local
 * Drive store (see DriveApi). Opening or deleting a missing file gives an unsuccessful Status.
 */
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public final class DriveFile {
    /** The only mode: contents are always opened for reading. */
    public static final int MODE_READ_ONLY = 1;
    private final DriveId driveId;

    DriveFile(DriveId driveId) {
        this.driveId = driveId;
    }

    public PendingResult<DriveApi.DriveContentsResult> open(GoogleApiClient client, int mode, DownloadProgressListener listener) {
        byte[] bytes = DriveApi.contents(client, driveId);
        if (bytes != null && listener != null) {
            listener.onProgress(bytes.length, bytes.length);
        }
        return new PendingResult<>(new DriveApi.DriveContentsResult(new Status(bytes != null), bytes == null ? null : new DriveContents(bytes)));
    }

    public PendingResult<Status> delete(GoogleApiClient client) {
        return new PendingResult<>(new Status(DriveApi.delete(client, driveId)));
    }

    /** Told once, when a file has been read whole. */
    public interface DownloadProgressListener {
        void onProgress(long bytesDownloaded, long bytesExpected);
    }
}
