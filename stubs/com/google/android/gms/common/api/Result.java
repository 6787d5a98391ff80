/*
 * Stand-in for Google Play services (not served from Maven Central): what every result type
 * delivered to a ResultCallback has in common.
 */
package com.google.android.gms.common.api;

public interface Result {
    Status getStatus();
}
