/*
 * Stand-in for Google Play services (not served from Maven Central): a marker for the API a
 * client is built with (only Drive.API exists).
 */
package com.google.android.gms.common.api;

public final class Api {
}
