/*
 * Stand-in for Google Drive in Play services (not served from Maven Central): an item's metadata
 * as read from its .meta file in the local Drive store (see DriveApi).
 */
package com.google.android.gms.drive;

import java.util.Date;
import java.util.Properties;

public final class Metadata {
    private final DriveId driveId;
    private final Properties meta;

    Metadata(DriveId driveId, Properties meta) {
        this.driveId = driveId;
        this.meta = meta;
    }

    public DriveId getDriveId() {
        return driveId;
    }

    public String getTitle() {
        return meta.getProperty("title");
    }

    public Date getCreatedDate() {
        return new Date(Long.parseLong(meta.getProperty("created")));
    }
}
