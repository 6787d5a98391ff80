/*
 * Stand-in for Google Drive in Play services (not served from Maven Central). Drive is kept in a
 * folder of the app's own storage instead of on a server; see DriveApi.
 */
package com.google.android.gms.drive;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;

public final class Drive {
    public static final Api API = new Api();
    public static final Scope SCOPE_FILE = new Scope();
    public static final DriveApi DriveApi = new DriveApi();

    private Drive() {
    }
}
