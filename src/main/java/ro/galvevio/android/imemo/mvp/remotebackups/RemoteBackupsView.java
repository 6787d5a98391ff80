/*
 * Screen operations the remote-backups presenter calls: progress views shown before each Drive
 * action and cleared by hideLoadingView, confirmation dialogs before restore, backup and delete,
 * result messages, and filling the backup list.
 */
package ro.galvevio.android.imemo.mvp.remotebackups;

import com.google.android.gms.drive.DriveId;

import java.util.ArrayList;

import ro.galvevio.android.imemo.Backup;

public interface RemoteBackupsView {

    void showSaveBackupSuccessMessage();

    void showSaveBackupFailMessage();

    void showDeleteBackupSuccessMessage();

    void showDeleteBackupFailMessage();

    void populateBackupList(ArrayList<Backup> backupsList);

    void showLoadingBackupsView();

    void hideLoadingView();

    void showRestoreSuccessMessage();

    void showRestoreFailMessage();

    void showRestoreBackupView();

    /**
     * The DriveId goes to the dialog so that a confirmed restore can hand it back to
     * restoreBackup.
     */
    void showRestoreBackupDialog(DriveId backupDriveId, String backupTitle);

    void showBackupNotesView();

    void showBackupAlertDialog();

    /**
     * Only the title is shown; the presenter keeps the matching Drive id itself.
     */
    void showDeleteDialog(String backupTitle);

    void showDeleteBackupView();
}
