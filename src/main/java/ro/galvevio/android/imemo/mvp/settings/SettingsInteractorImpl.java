/*
 * Builds a GoogleApiClient for the Drive API with file scope, and connects it when asked.
 * RESOLVE_CONNECTION_REQUEST_CODE is public and is matched by the remote-backups presenter when a
 * connection resolution returns. The folder-creation callback stores a created folder's resource
 * id app-wide, and only on success.
 */
package ro.galvevio.android.imemo.mvp.settings;

import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.drive.DriveFolder;

import ro.galvevio.android.imemo.IMemoApp;

public class SettingsInteractorImpl implements SettingsInteractor {
    /**
     * RemoteBackupsPresenterImpl compares this code in onActivityResult to decide whether to
     * reconnect.
     */
    public static final int RESOLVE_CONNECTION_REQUEST_CODE = 1;
    private AppCompatActivity mAppCompatActivity;
    private GoogleApiClient mGoogleApiClient;

    //region Callback
    private ResultCallback<DriveFolder.DriveFolderResult> mFolderCreatedCallback = result -> {
        // A failed folder result returns early, so the stored id keeps its previous value.
        if (!result.getStatus().isSuccess()) {
            return;
        }
        // Stores the folder's resource id, not the DriveId itself, through IMemoApp.
        IMemoApp.setDriveBackupFolderResourceId(result.getDriveFolder().getDriveId().getResourceId());
    };
    //endregion

    public SettingsInteractorImpl(AppCompatActivity appCompatActivity) {
        this.mAppCompatActivity = appCompatActivity;
        this.mGoogleApiClient = new GoogleApiClient.Builder(appCompatActivity).addApi(Drive.API).addScope(Drive.SCOPE_FILE).build();
    }


    @Override
    public void connectToDrive() {
        // No connection callbacks are registered on the builder, so this class never sees the
        // result.
        mGoogleApiClient.connect();
    }
}
