/*
 * Runs the remote-backups screen by chaining asynchronous Drive callbacks. The interactor connects
 * during construction; onConnectSuccess checks for the app folder, and a found folder leads to a
 * backup list load while a missing one leads to folder creation. appFolderDriveId comes from
 * onFolderFound or onCreateSuccess, and later saves and list refreshes depend on that step having
 * run. Each user action first shows a progress view; its result callback hides it and shows a
 * success or failure message. Restore and delete keep state across the wait in deleteExistingNotes
 * and backupToDeleteDriveId.
 */
package ro.galvevio.android.imemo.mvp.remotebackups;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.google.android.gms.drive.DriveId;

import java.util.ArrayList;

import ro.galvevio.android.imemo.Backup;
import ro.galvevio.android.imemo.backup.RemoteBackupHelper;
import ro.galvevio.android.imemo.mvp.settings.SettingsInteractorImpl;

public class RemoteBackupsPresenterImpl implements RemoteBackupsPresenter, RemoteBackupHelper.DeleteBackupListener {

    private static final String LOG_TAG = RemoteBackupsPresenterImpl.class.getSimpleName();
    /**
     * Null until onFolderFound or onCreateSuccess runs; saves and list refreshes pass whatever it
     * holds at that moment.
     */
    private DriveId appFolderDriveId;
    private RemoteBackupsView remoteBackupsView;
    private RemoteBackupsInteractor remoteBackupsInteractor;
    /**
     * Set by onRemoteItemDeleteClick and read by deleteBackup, which only receives a title.
     */
    private DriveId backupToDeleteDriveId;
    /**
     * The delete-first choice of the restore in progress, applied once its backup is fetched.
     */
    private boolean deleteExistingNotes;

    public RemoteBackupsPresenterImpl(AppCompatActivity activity, RemoteBackupsView remoteBackupsView) {
        this.remoteBackupsView = remoteBackupsView;
        // Passing this makes the presenter the connect listener, and the interactor starts
        // connecting inside its own constructor.
        this.remoteBackupsInteractor = new RemoteBackupsInteractorImpl(activity, this);
    }

    @Override
    public void onBackupsListRetrieved(ArrayList<Backup> backupsList) {
        this.remoteBackupsView.populateBackupList(backupsList);
        // This hides the loading view for the first load and for the refreshes that follow a save
        // or delete.
        this.remoteBackupsView.hideLoadingView();
    }

    @Override
    public void onLocalBackupClick(String backupTitle) {

    }

    @Override
    public void onItemDeleteClick(String backupTitle) {

    }

    @Override
    public void onRemoteItemDeleteClick(DriveId itemId, String backupTitle) {
        // The id is stored because the delete dialog only gets the title back to this presenter.
        backupToDeleteDriveId = itemId;
        this.remoteBackupsView.showDeleteDialog(backupTitle);
    }

    @Override
    public void restoreBackup(DriveId backupDriveId, boolean deleteExistingNotes) {
        // Clearing waits until the file is fetched, so local notes are kept when
        // onBackupRetrievedFail runs.
        this.deleteExistingNotes = deleteExistingNotes;
        this.remoteBackupsView.showRestoreBackupView();
        this.remoteBackupsInteractor.getBackupFile(backupDriveId, this);
    }

    @Override
    public void backupNotes(String backupTitle) {
        remoteBackupsView.showBackupNotesView();
        remoteBackupsInteractor.saveBackup(appFolderDriveId, backupTitle, this);
    }

    //List item click - remote backup
    @Override
    public void onRemoteBackupClick(DriveId backupDriveId, String backupTitle) {
        this.remoteBackupsView.showRestoreBackupDialog(backupDriveId, backupTitle);
    }

    //Restore backup
    @Override
    public void onBackupRetrievedSuccess(String backup) {
        // Clearing happens first, so a delete-first restore ends with only the backup's notes.
        // With 5 local notes and a 3-note backup, true leaves the 3 imported notes, while false
        // adds them next to the 5 existing ones.
        this.remoteBackupsInteractor.deleteAllNotes(deleteExistingNotes);
        this.remoteBackupsInteractor.importSerializedNotes(backup);
        remoteBackupsView.hideLoadingView();
        remoteBackupsView.showRestoreSuccessMessage();
    }

    @Override
    public void onBackupRetrievedFail() {
        remoteBackupsView.hideLoadingView();
        // The local notes stay as they were because nothing was cleared before the fetch.
        remoteBackupsView.showRestoreFailMessage();

    }

    //Restore backup end

    //Backup Notes
    @Override
    public void onBackupNoteClick() {
        this.remoteBackupsView.showBackupAlertDialog();
    }

    //Save backup
    @Override
    public void onSaveBackupSuccess() {
        remoteBackupsView.hideLoadingView();
        remoteBackupsView.showSaveBackupSuccessMessage();
        //refresh backup list
        remoteBackupsInteractor.getBackupList(appFolderDriveId, this);
    }

    @Override
    public void onSaveBackupFail() {
        remoteBackupsView.hideLoadingView();
        remoteBackupsView.showSaveBackupFailMessage();
    }

    @Override
    public void deleteBackup(String backupTitle) {
        remoteBackupsView.showDeleteBackupView();
        // Uses the id stored by onRemoteItemDeleteClick, together with the confirmed title.
        remoteBackupsInteractor.deleteBackup(backupToDeleteDriveId, backupTitle, this);
    }
    //Backup Notes - end

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the connection-resolution code is handled; any other request code is ignored.
        switch (requestCode) {
            case SettingsInteractorImpl.RESOLVE_CONNECTION_REQUEST_CODE:
                // If the resolution is cancelled, nothing happens and no reconnect is tried.
                if (resultCode == AppCompatActivity.RESULT_OK) {
                    // The reconnect reports to this presenter again, so success restarts the
                    // folder check and the list load.
                    remoteBackupsInteractor.connectToDrive();
                }
                break;
        }
    }

    @Override
    public void onConnectSuccess() {
        Log.d(LOG_TAG, "Connected");
        //check if app folder exists
        remoteBackupsInteractor.checkIfAppDriveFolderExists(this);
    }

    @Override
    public void onConnectFail() {
        // Failure is only logged; no view method is called.
        Log.d(LOG_TAG, "Failed to connect");
    }

    // check if app folder exists
    @Override
    public void onFolderNotFound() {
        Log.d(LOG_TAG, "Backup folder not found on drive");
        //app folder not found - create one
        remoteBackupsInteractor.createAppDriveFolder(this);
    }

    @Override
    public void onFolderFound(DriveId appFolderDriveId) {
        Log.d(LOG_TAG, "Backup folder found on drive");
        this.appFolderDriveId = appFolderDriveId;
        //get backups list
        remoteBackupsInteractor.getBackupList(appFolderDriveId, this);
    }

    // create backups folder
    @Override
    public void onCreateSuccess(DriveId appFolderDriveId) {
        Log.d(LOG_TAG, "Backup folder created successfully on Drive");
        // Unlike onFolderFound, this does not request a backup list.
        this.appFolderDriveId = appFolderDriveId;
    }

    @Override
    public void onCreateFail() {
        // Only logged; appFolderDriveId stays as it was.
        Log.d(LOG_TAG, "Failed to create backup folder on Drive");
    }

    //delete backup
    @Override
    public void onDeleteBackupSuccess() {
        remoteBackupsView.hideLoadingView();
        remoteBackupsView.showDeleteBackupSuccessMessage();
        // Reloads the list so the deleted backup no longer shows.
        remoteBackupsInteractor.getBackupList(appFolderDriveId, this);
    }

    @Override
    public void onDeleteBackupFail() {
        remoteBackupsView.hideLoadingView();
        remoteBackupsView.showDeleteBackupFailMessage();
    }
}
