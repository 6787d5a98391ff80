/*
 * Stand-in for Google Play services (not served from Maven Central): a marker for a requested
 * access scope. No sign-in happens, so scopes grant and restrict nothing.
 */
package com.google.android.gms.common.api;

public final class Scope {
}
