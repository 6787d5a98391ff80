/*
 * Stand-in for Google Drive in Play services (not served from Maven Central): a query matches the
 * metadata that passes all its filters.
 */
package com.google.android.gms.drive.query;

import com.google.android.gms.drive.Metadata;

import java.util.ArrayList;
import java.util.List;

public final class Query {
    private final List<Filters> filters;

    private Query(List<Filters> filters) {
        this.filters = filters;
    }

    /** Stand-in plumbing, used by the Drive stand-in to apply the query. */
    public boolean matches(Metadata metadata) {
        for (Filters filter : filters) {
            if (!filter.matches(metadata)) {
                return false;
            }
        }
        return true;
    }

    public static class Builder {
        private final List<Filters> filters = new ArrayList<>();

        public Builder addFilter(Filters filter) {
            filters.add(filter);
            return this;
        }

        public Query build() {
            return new Query(new ArrayList<>(filters));
        }
    }
}
