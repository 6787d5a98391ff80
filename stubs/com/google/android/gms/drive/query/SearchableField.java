/*
 * Stand-in for Google Drive in Play services (not served from Maven Central): the metadata fields
 * a query can filter on; only the title is needed.
 */
package com.google.android.gms.drive.query;

public enum SearchableField {
    TITLE
}
