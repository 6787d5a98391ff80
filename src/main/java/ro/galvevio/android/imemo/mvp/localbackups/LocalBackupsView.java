/*
 * Callbacks the local backups presenter uses to fill the backup list, toggle the empty view and
 * tell the user the outcome of each backup, restore, delete or name check.
 */
package ro.galvevio.android.imemo.mvp.localbackups;

import java.util.List;

import ro.galvevio.android.imemo.Backup;

public interface LocalBackupsView {

    void showDuplicateBackupNameErrMessage();

    void showBackupAlert();

    void populateBackupList(List<Backup> backupFilesFromFolder);

    void setEmptyViewVisible(boolean isEmpty);

    void showBackupSuccessMessage();

    void showBackupErrMessage();

    void showBackupRestoreErrMessage();

    void showBackupRestoreSuccessMessage();

    void showNoNotesToBackUpErrMessage();

    void showDeleteBackupSuccessMessage();
}
