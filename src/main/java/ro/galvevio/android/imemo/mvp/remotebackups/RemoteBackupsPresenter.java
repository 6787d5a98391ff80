/*
 * Contract for the remote-backups presenter. It adds view-driven actions (backup, restore, delete,
 * activity result) to the adapter's click callbacks and every RemoteBackupHelper listener it
 * needs. One object can then serve as the target for both list clicks and Drive results.
 */
package ro.galvevio.android.imemo.mvp.remotebackups;

import android.content.Intent;

import com.google.android.gms.drive.DriveId;

import ro.galvevio.android.imemo.adapters.BackupsRecyclerViewAdapter;
import ro.galvevio.android.imemo.backup.RemoteBackupHelper;

public interface RemoteBackupsPresenter
        extends
        BackupsRecyclerViewAdapter.RecyclerViewBackupAdapterOnItemClick,
        RemoteBackupHelper.GetBackupListListener,
        RemoteBackupHelper.ConnectListener,
        RemoteBackupHelper.AppDriveFolderExistsListener,
        RemoteBackupHelper.CreateAppDriveFolderListener,
        RemoteBackupHelper.GetBackupFileListener,
        RemoteBackupHelper.SaveBackupFileListener
{

    /**
     * Saves the notes to Drive under the given title.
     */
    void backupNotes(String backupTitle);

    /**
     * deleteExistingNotes decides whether local notes are deleted before the backup is imported.
     */
    void restoreBackup(DriveId backupDriveId, boolean deleteExistingNotes);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onBackupNoteClick();

    /**
     * Only the title is passed, so the Drive id must already be known from an earlier delete
     * click.
     */
    void deleteBackup(String backupTitle);

    @Override
    void onLocalBackupClick(String backupTitle);

    @Override
    void onItemDeleteClick(String backupTitle);
}
