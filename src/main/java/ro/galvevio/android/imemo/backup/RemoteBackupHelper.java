/*
 * Backs up the note database to a Google Drive folder, lists the stored backups, reads one back as
 * text and deletes them, all through one Drive API client tied to an activity. A caller builds the
 * helper, calls connect with a ConnectListener, and waits for onConnectSuccess before any Drive
 * call. The usual order is to look up the app folder, create it if absent, then pass that folder's
 * DriveId to saveBackup or getBackupList and a file's DriveId to getBackupFile or deleteBackup.
 * Each Drive operation returns at once and reports its outcome later through one of the nested
 * listener interfaces.
 */
package ro.galvevio.android.imemo.backup;

import android.content.IntentSender;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.drive.DriveApi;
import com.google.android.gms.drive.DriveContents;
import com.google.android.gms.drive.DriveFile;
import com.google.android.gms.drive.DriveFolder;
import com.google.android.gms.drive.DriveId;
import com.google.android.gms.drive.Metadata;
import com.google.android.gms.drive.MetadataBuffer;
import com.google.android.gms.drive.MetadataChangeSet;
import com.google.android.gms.drive.query.Filters;
import com.google.android.gms.drive.query.Query;
import com.google.android.gms.drive.query.SearchableField;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;

import ro.galvevio.android.imemo.Backup;
import ro.galvevio.android.imemo.R;
import ro.galvevio.android.imemo.RemoteBackup;
import ro.galvevio.android.imemo.helpers.GuiUtils;
import ro.galvevio.android.imemo.persistence.FullNote;
import ro.galvevio.android.imemo.persistence.SQLiteHelper;

public class RemoteBackupHelper implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    /**
     * Passed to startResolutionForResult, so the activity's result for the connection fix arrives
     * with this code.
     */
    public static final int RESOLVE_CONNECTION_REQUEST_CODE = 1;
    private static final String IMEMO_MIME_TYPE = "text/plain";
    static final String LOG_TAG = RemoteBackupHelper.class.getSimpleName();
    /**
     * Title of the folder searched for and created directly under the Drive root; backups are
     * saved inside it.
     */
    private static final String APP_FOLDER = "iMemo_Backups";
    GoogleApiClient mGoogleApiClient;
    AppCompatActivity mAppCompatActivity;
    /**
     * Set by connect and called from onConnected, so connect must supply it before the client can
     * report a connection.
     */
    private ConnectListener mConnectListener;

    /**
     * Only builds the client with the Drive API, file scope and this object as both connection
     * callback and failure listener; nothing connects until connect is called.
     */
    public RemoteBackupHelper(AppCompatActivity appCompatActivity) {
        mAppCompatActivity = appCompatActivity;
        mGoogleApiClient = new GoogleApiClient.Builder(appCompatActivity)
                .addApi(Drive.API)
                .addScope(Drive.SCOPE_FILE)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
    }

    /**
     * The listener is stored before connecting because onConnected may fire as soon as the client
     * links up.
     */
    public void connect(ConnectListener connectListener) {
        mConnectListener = connectListener;
        mGoogleApiClient.connect();
    }

    public boolean isGoogleClientConnected() {
        return mGoogleApiClient.isConnected();
    }

    /**
     * Runs in two async stages. First it asks Drive for empty contents. On success a worker thread
     * dumps every note as JSON into them, then creates a new file in the folder given by driveId.
     * A failure in either stage calls onSaveBackupFail. Because createFile always adds a file,
     * saving twice with the same title leaves two backups.
     */
    public void saveBackup(DriveId driveId, final String title, SaveBackupFileListener saveBackupFileListener) {
        final ResultCallback<DriveApi.DriveContentsResult> driveContentsCallback = result -> {
            if (result.getStatus().isSuccess()) {
                DriveContents driveContents = result.getDriveContents();

                // Notes are read from the database and written off the main thread
                new Thread() {
                    @Override
                    public void run() {
                        SQLiteHelper database = new SQLiteHelper(mAppCompatActivity);
                        ArrayList<FullNote> noteArrayList = database.getNotesFromDatabase();
                        // Gson serializes the whole list as one JSON array; an empty database
                        // gives "[]".
                        String content = new Gson().toJson(noteArrayList);
                        OutputStream outputStream = driveContents.getOutputStream();
                        // The writer must be closed before createFile, since closing flushes its
                        // buffered characters into the Drive stream.
                        Writer writer = new OutputStreamWriter(outputStream);
                        try {
                            writer.write(content);
                            writer.close();
                        } catch (IOException e) {
                            Log.e(LOG_TAG, e.getMessage());
                        }

                        // Each backup gets the given title, a plain-text MIME type and the starred
                        // flag.
                        MetadataChangeSet changeSet = new MetadataChangeSet.Builder().setTitle(title).setMimeType(IMEMO_MIME_TYPE).setStarred(true).build();

                        Drive.DriveApi.getFolder(mGoogleApiClient, driveId).
                                createFile(mGoogleApiClient, changeSet, driveContents).
                                setResultCallback(driveFileResult -> {
                                    if (driveFileResult.getStatus().isSuccess()) {
                                        Log.d(LOG_TAG, String.format("%s save successfully", title));
                                        saveBackupFileListener.onSaveBackupSuccess();
                                    } else {
                                        saveBackupFileListener.onSaveBackupFail();
                                    }
                                });

                    }
                }.start();

            } else {
                // Reached when no contents could be allocated; the database is never read in this
                // case.
                saveBackupFileListener.onSaveBackupFail();
            }
        };
        Drive.DriveApi.newDriveContents(mGoogleApiClient).setResultCallback(driveContentsCallback);
    }

    /**
     * Fires after connect succeeds and hands control to the listener stored by connect.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        Log.d(LOG_TAG, "Connected");
        mConnectListener.onConnectSuccess();
    }

    /**
     * Suspension is only logged; no listener is told.
     */
    @Override
    public void onConnectionSuspended(int i) {
        Log.d(LOG_TAG, "Connection suspended");
    }

    /**
     * When Play Services can fix the problem, for example through an account choice, it starts
     * that flow on the activity. Otherwise it shows the Play Services error dialog for the error
     * code. An IntentSender failure is dropped without a log.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Log.d(LOG_TAG, "Connection failed");
        if (connectionResult.hasResolution()) {
            try {
                connectionResult.startResolutionForResult(mAppCompatActivity, RESOLVE_CONNECTION_REQUEST_CODE);
            } catch (IntentSender.SendIntentException e) {
            }
        } else {
            GooglePlayServicesUtil.getErrorDialog(connectionResult.getErrorCode(), mAppCompatActivity, 0).show();
        }
    }

    /**
     * Searches the root folder's children for the app folder title. An empty result calls
     * onFolderNotFound. Otherwise the first match's DriveId goes to onFolderFound, so with
     * duplicate folders the first one returned wins. A failed query calls neither method.
     */
    public void checkIfAppDriveFolderExists(AppDriveFolderExistsListener appDriveFolderExistsListener) {
        Query query = new Query.Builder().addFilter(Filters.eq(SearchableField.TITLE, APP_FOLDER)).build();

        Drive.DriveApi.getRootFolder(mGoogleApiClient).
                queryChildren(mGoogleApiClient, query).
                setResultCallback(metadataBufferResult -> {
                    if (metadataBufferResult.getStatus().isSuccess()) {
                        MetadataBuffer metadataBuffer = metadataBufferResult.getMetadataBuffer();
                        if (metadataBuffer.getCount() == 0)
                            appDriveFolderExistsListener.onFolderNotFound();
                        else {
                            if (metadataBuffer.get(0).getTitle().equals(APP_FOLDER))
                                appDriveFolderExistsListener.onFolderFound(metadataBuffer.get(0).getDriveId());
                        }
                        // The buffer is released only after the DriveId has been taken from it.
                        metadataBuffer.release();
                    }
                });
    }

    /**
     * Always creates a new folder, even when one with this title exists, so callers should check
     * with checkIfAppDriveFolderExists first.
     */
    public void createAppDriveFolder(CreateAppDriveFolderListener createAppDriveFolderListener) {
        MetadataChangeSet changeSet = new MetadataChangeSet.Builder().setTitle(APP_FOLDER).build();
        Drive.DriveApi.getRootFolder(mGoogleApiClient).
                createFolder(mGoogleApiClient, changeSet).
                setResultCallback(driveFolderResult -> {
                    if (driveFolderResult.getStatus().isSuccess()) {
                        Log.d(LOG_TAG, "App folder created successfully");
                        createAppDriveFolderListener.onCreateSuccess(driveFolderResult.getDriveFolder().getDriveId());
                    } else {
                        createAppDriveFolderListener.onCreateFail();
                    }
                });
    }

    /**
     * Lists the children of the folder given by driveId and turns each into a RemoteBackup with
     * its DriveId, title and creation date formatted using the app's date_format string. A failed
     * listing calls nothing. A null listener is allowed and skipped.
     */
    public void getBackupList(DriveId driveId, GetBackupListListener getBackupListListener) {
        ResultCallback<DriveApi.MetadataBufferResult> metadataBufferResultCallback = metadataBufferResult -> {
            if (metadataBufferResult.getStatus().isSuccess()) {
                MetadataBuffer metadataBuffer = metadataBufferResult.getMetadataBuffer();
                // Sized to the result count so the list does not grow during the loop.
                ArrayList<Backup> remoteBackups = new ArrayList<>(metadataBuffer.getCount());
                for (Metadata metadata : metadataBuffer) {
                    String bkpDate = GuiUtils.adjustDate(mAppCompatActivity.getResources().getString(R.string.date_format), metadata.getCreatedDate());
                    remoteBackups.add(new RemoteBackup(metadata.getDriveId(), metadata.getTitle(), bkpDate));
                }
                if (getBackupListListener != null)
                    getBackupListListener.onBackupsListRetrieved(remoteBackups);
                // Released after the loop because the Metadata items are read from this buffer.
                metadataBuffer.release();
            }
        };

        Drive.DriveApi.getFolder(mGoogleApiClient, driveId).listChildren(mGoogleApiClient).setResultCallback(metadataBufferResultCallback);

    }

    /**
     * Opens the file read-only and reads it one character at a time into a string. The full text
     * goes to onBackupRetrievedSuccess, and an empty file gives "". A failed open or a read error
     * calls onBackupRetrievedFail.
     */
    public void getBackupFile(DriveId driveId, GetBackupFileListener getBackupFileListener) {
        Log.d(LOG_TAG, String.format("Get file with DriveId: %s", driveId.toString()));

        Drive.DriveApi.getFile(mGoogleApiClient, driveId).open(mGoogleApiClient, DriveFile.MODE_READ_ONLY, null).setResultCallback(driveContentsResult -> {
            if (driveContentsResult.getStatus().isSuccess()) {
                InputStream inputStream = driveContentsResult.getDriveContents().getInputStream();
                InputStreamReader streamReader = new InputStreamReader(inputStream);
                StringBuilder builder = new StringBuilder();
                int c = 0;
                try {
                    // read returns -1 at end of stream; any other value is one decoded char.
                    while ((c = streamReader.read()) != -1) {
                        builder.append((char) c);
                    }
                    streamReader.close();
                    getBackupFileListener.onBackupRetrievedSuccess(builder.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                    getBackupFileListener.onBackupRetrievedFail();
                }
            } else {
                getBackupFileListener.onBackupRetrievedFail();
            }
        });
    }

    /**
     * Asks Drive to delete the file with driveId and reports the result status to the listener.
     */
    public void deleteBackup(DriveId driveId, String backupTitle, DeleteBackupListener backupDeleteListener) {
        Log.d(LOG_TAG, String.format("Delete file with DriveId: %s", driveId.toString()));
        Drive.DriveApi.getFile(mGoogleApiClient, driveId).delete(mGoogleApiClient).setResultCallback(status -> {
            if (status.getStatus().isSuccess()) {
                backupDeleteListener.onDeleteBackupSuccess();
            } else {
                backupDeleteListener.onDeleteBackupFail();
            }

        });
    }

    /**
     * Result of checkIfAppDriveFolderExists; onFolderFound carries the folder to use for saving
     * and listing.
     */
    public interface AppDriveFolderExistsListener {
        void onFolderFound(DriveId driveId);

        void onFolderNotFound();
    }

    /**
     * Result of createAppDriveFolder; onCreateSuccess carries the new folder's DriveId.
     */
    public interface CreateAppDriveFolderListener {
        void onCreateSuccess(DriveId driveId);

        void onCreateFail();
    }

    public interface SaveBackupFileListener {
        void onSaveBackupSuccess();

        void onSaveBackupFail();
    }

    public interface ConnectListener {
        void onConnectSuccess();

        void onConnectFail();
    }

    /**
     * Has only a success method, so getBackupList signals failure by not calling back.
     */
    public interface GetBackupListListener {
        void onBackupsListRetrieved(ArrayList<Backup> backupsList);
    }

    /**
     * onBackupRetrievedSuccess receives the raw file text, which saveBackup wrote as a JSON array
     * of notes.
     */
    public interface GetBackupFileListener {
        void onBackupRetrievedSuccess(String jsonBackup);

        void onBackupRetrievedFail();
    }

    public interface DeleteBackupListener {
        void onDeleteBackupSuccess();

        void onDeleteBackupFail();
    }
}
