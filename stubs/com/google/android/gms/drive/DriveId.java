/*
 * Stand-in for Google Drive in Play services (not served from Maven Central): identifies an item
 * of the local Drive store by its resource id (its file name there; "root" for the root folder).
 */
package com.google.android.gms.drive;

public final class DriveId {
    static final DriveId ROOT = new DriveId("root");
    private final String resourceId;

    DriveId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getResourceId() {
        return resourceId;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DriveId && ((DriveId) o).resourceId.equals(resourceId);
    }

    @Override
    public int hashCode() {
        return resourceId.hashCode();
    }

    @Override
    public String toString() {
        return "DriveId:" + resourceId;
    }
}
