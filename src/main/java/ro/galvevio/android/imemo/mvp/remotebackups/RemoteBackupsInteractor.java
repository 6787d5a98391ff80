/*
 * Storage operations behind the remote backups presenter: connecting to Drive, making sure the app
 * folder exists, saving, listing, fetching and deleting backups, and loading restored notes into
 * the local database. Most remote operations report their outcome through a listener instead of a
 * return value.
 */
package ro.galvevio.android.imemo.mvp.remotebackups;

import com.google.android.gms.drive.DriveId;

import ro.galvevio.android.imemo.backup.RemoteBackupHelper;

public interface RemoteBackupsInteractor {

    void connectToDrive();

    void checkIfAppDriveFolderExists(RemoteBackupHelper.AppDriveFolderExistsListener listener);

    void createAppDriveFolder(RemoteBackupHelper.CreateAppDriveFolderListener listener);

    void saveBackup(DriveId appFolderDriveId, String backupTitle, RemoteBackupHelper.SaveBackupFileListener listener);

    void importSerializedNotes(String serializedNotes);

    /**
     * The flag says whether existing notes should be removed before a restore.
     */
    void deleteAllNotes(boolean isToDeleteExistingNotesBeforeRestore);

    void deleteBackup(DriveId deleteDriveId, String deleteFileName, RemoteBackupHelper.DeleteBackupListener listener);

    void getBackupList(DriveId appDriveFolderId, RemoteBackupHelper.GetBackupListListener listener);

    void getBackupFile(DriveId backupDriveId, RemoteBackupHelper.GetBackupFileListener listener);

}
