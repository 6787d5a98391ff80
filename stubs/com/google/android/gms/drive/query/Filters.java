/*
 * Stand-in for Google Drive in Play services (not served from Maven Central). An instance is one
 * filter for a Query: the field must equal the value exactly.
 */
package com.google.android.gms.drive.query;

import com.google.android.gms.drive.Metadata;

public final class Filters {
    private final SearchableField field;
    private final String value;

    private Filters(SearchableField field, String value) {
        this.field = field;
        this.value = value;
    }

    public static Filters eq(SearchableField field, String value) {
        return new Filters(field, value);
    }

    boolean matches(Metadata metadata) {
        return field == SearchableField.TITLE && value.equals(metadata.getTitle());
    }
}
