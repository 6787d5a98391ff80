/*
 * Connects the remote-backups presenter to two stores: a local SQLite note database and a Drive
 * helper. The constructor builds both helpers from the activity and starts a Drive connection at
 * once, so results begin arriving through the connect listener. The listener is kept so that
 * connectToDrive can reconnect with it later. Drive operations go to RemoteBackupHelper unchanged
 * and report back only through the listener each caller passes. The local side clears notes and
 * imports a JSON backup as FullNote rows.
 */
package ro.galvevio.android.imemo.mvp.remotebackups;

import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.drive.DriveId;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import ro.galvevio.android.imemo.backup.RemoteBackupHelper;
import ro.galvevio.android.imemo.persistence.FullNote;
import ro.galvevio.android.imemo.persistence.SQLiteHelper;

public class RemoteBackupsInteractorImpl implements RemoteBackupsInteractor {


    private RemoteBackupHelper remoteBackupHelper;
    private SQLiteHelper sqLiteHelper;
    /**
     * Kept so that a later connectToDrive reports to the same listener that was given at
     * construction.
     */
    private final RemoteBackupHelper.ConnectListener connectListener;


    public RemoteBackupsInteractorImpl(AppCompatActivity activity, RemoteBackupHelper.ConnectListener connectListener) {
        this.connectListener = connectListener;
        this.sqLiteHelper = new SQLiteHelper(activity);
        this.remoteBackupHelper = new RemoteBackupHelper(activity);
        // Connecting starts as soon as the object exists; success or failure comes back through
        // connectListener.
        this.remoteBackupHelper.connect(connectListener);

    }


    @Override
    public void deleteAllNotes(boolean isToDeleteExistingNotesBeforeRestore) {
        // When the flag is false nothing is removed, so a following import adds to the existing
        // notes.
        if (isToDeleteExistingNotesBeforeRestore) {
            sqLiteHelper.deleteAllNotesFromDb();
        }
    }

    @Override
    public void importSerializedNotes(String backup) {
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic type ArrayList<FullNote>, which a
        // plain class literal would lose to erasure.
        Type type = new TypeToken<ArrayList<FullNote>>() {
        }.getType();
        ArrayList<FullNote> fullNotes = gson.fromJson(backup, type);
        // Each element of the JSON array is inserted with its own addNoteToDatabase call, in array
        // order.
        for (FullNote fullNote : fullNotes) {
            sqLiteHelper.addNoteToDatabase(fullNote);
        }
    }

    @Override
    public void checkIfAppDriveFolderExists(RemoteBackupHelper.AppDriveFolderExistsListener listener) {
        // Like the Drive calls below, this only forwards; the outcome arrives later through the
        // listener passed in.
        this.remoteBackupHelper.checkIfAppDriveFolderExists(listener);
    }

    @Override
    public void createAppDriveFolder(RemoteBackupHelper.CreateAppDriveFolderListener listener) {
        this.remoteBackupHelper.createAppDriveFolder(listener);
    }

    @Override
    public void getBackupList(DriveId appFolderDriveId, RemoteBackupHelper.GetBackupListListener listener) {
        this.remoteBackupHelper.getBackupList(appFolderDriveId, listener);
    }

    @Override
    public void getBackupFile(DriveId backupDriveId, RemoteBackupHelper.GetBackupFileListener getBackupFileListener) {
        this.remoteBackupHelper.getBackupFile(backupDriveId, getBackupFileListener);
    }

    @Override
    public void saveBackup(DriveId appFolderDriveId, String backupTitle, RemoteBackupHelper.SaveBackupFileListener saveBackupFileListener) {
        this.remoteBackupHelper.saveBackup(appFolderDriveId, backupTitle, saveBackupFileListener);
    }

    @Override
    public void deleteBackup(DriveId driveId, String backupTitle, RemoteBackupHelper.DeleteBackupListener deleteBackupListener) {
        this.remoteBackupHelper.deleteBackup(driveId, backupTitle, deleteBackupListener);
    }

    @Override
    public void connectToDrive() {
        this.remoteBackupHelper.connect(connectListener);
    }

}
