/*
 * Stand-in for Google Drive in Play services (not served from Maven Central): a folder of the
 * local Drive store (see DriveApi). Requests on a folder that does not exist are unsuccessful.
 */
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.drive.query.Query;

/**
 * Unlike Play services, where DriveFolder is an interface, this stub is a final class, and its
 * DriveFileResult holds only a status, without the getDriveFile that the library's result gives.
 */
public final class DriveFolder {
    private final DriveId driveId;

    DriveFolder(DriveId driveId) {
        this.driveId = driveId;
    }

    public DriveId getDriveId() {
        return driveId;
    }

    public PendingResult<DriveFileResult> createFile(GoogleApiClient client, MetadataChangeSet changes, DriveContents contents) {
        DriveId created = DriveApi.create(client, driveId, changes, contents.writtenBytes());
        return new PendingResult<>(new DriveFileResult(new Status(created != null)));
    }

    public PendingResult<DriveFolderResult> createFolder(GoogleApiClient client, MetadataChangeSet changes) {
        DriveId created = DriveApi.create(client, driveId, changes, null);
        return new PendingResult<>(new DriveFolderResult(new Status(created != null), created == null ? null : new DriveFolder(created)));
    }

    /** The direct children whose metadata matches the query. */
    public PendingResult<DriveApi.MetadataBufferResult> queryChildren(GoogleApiClient client, Query query) {
        return new PendingResult<>(DriveApi.children(client, driveId, query));
    }

    public PendingResult<DriveApi.MetadataBufferResult> listChildren(GoogleApiClient client) {
        return new PendingResult<>(DriveApi.children(client, driveId, null));
    }

    public static class DriveFolderResult extends StatusResult {
        private final DriveFolder folder;

        DriveFolderResult(Status status, DriveFolder folder) {
            super(status);
            this.folder = folder;
        }

        public DriveFolder getDriveFolder() {
            return folder;
        }
    }

    public static class DriveFileResult extends StatusResult {
        DriveFileResult(Status status) {
            super(status);
        }
    }
}
