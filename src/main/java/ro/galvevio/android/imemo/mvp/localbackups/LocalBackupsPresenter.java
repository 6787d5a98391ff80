/*
 * Operations the local backups fragment calls to list, create, restore and delete backups.
 */
package ro.galvevio.android.imemo.mvp.localbackups;

public interface LocalBackupsPresenter {
    void populateBackupList();

    void onBackupNotesClick();

    void backupNotes(String filename);

    void restoreBackup(String selectedFileName, boolean clearOldNotes);

    void delete(String fileName);
}
