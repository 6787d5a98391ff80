/*
 * Stand-in for Google Drive in Play services (not served from Maven Central): the metadata a new
 * item is created with, kept as the string properties written to its .meta file (see DriveApi).
 */
package com.google.android.gms.drive;

import java.util.Properties;

public final class MetadataChangeSet {
    final Properties values;

    private MetadataChangeSet(Properties values) {
        this.values = values;
    }

    public static class Builder {
        private final Properties values = new Properties();

        public Builder setTitle(String title) {
            values.setProperty("title", title);
            return this;
        }

        public Builder setMimeType(String mimeType) {
            values.setProperty("mimeType", mimeType);
            return this;
        }

        public Builder setStarred(boolean starred) {
            values.setProperty("starred", String.valueOf(starred));
            return this;
        }

        public MetadataChangeSet build() {
            Properties copy = new Properties();
            copy.putAll(values);
            return new MetadataChangeSet(copy);
        }
    }
}
