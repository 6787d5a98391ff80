/*
 * Drives the local backups screen by checking the note count before offering a backup, rejecting
 * names already used in the backup folder, and running backup and restore through the Rx helper,
 * with each outcome reported to the view. The backup list is rebuilt by scanning the folder for
 * files whose path contains the backup extension string. Each match becomes a LocalBackup with its
 * file name and last-modified date, and the list is reloaded after every successful backup or
 * delete. Every file path is the helper's backup directory, a slash and the chosen name.
 */
package ro.galvevio.android.imemo.mvp.localbackups;

import android.support.v7.app.AppCompatActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import ro.galvevio.android.imemo.Backup;
import ro.galvevio.android.imemo.LocalBackup;
import ro.galvevio.android.imemo.R;
import ro.galvevio.android.imemo.backup.RxLocalBackupHelper;
import ro.galvevio.android.imemo.persistence.SQLiteHelper;

import rx.Subscriber;

public class LocalBackupsPresenterImpl implements LocalBackupsPresenter {

    private AppCompatActivity mAppcompatActivity;
    private SQLiteHelper sqLiteHelper;
    private RxLocalBackupHelper rxLocalBackupHelper;
    private LocalBackupsView mLocalBackupsView;

    public LocalBackupsPresenterImpl(LocalBackupsView localBackupsView, AppCompatActivity appCompatActivity) {
        this.mLocalBackupsView = localBackupsView;
        this.mAppcompatActivity = appCompatActivity;
        this.rxLocalBackupHelper = new RxLocalBackupHelper(appCompatActivity);
        this.sqLiteHelper = new SQLiteHelper(appCompatActivity);
    }

    @Override
    public void onBackupNotesClick() {
        int numberOfNotes = sqLiteHelper.getNumberOfNotes();
        // A count of zero shows an error instead of the naming alert, so no backup can be started
        // for an empty database.
        if (numberOfNotes == 0) {
            mLocalBackupsView.showNoNotesToBackUpErrMessage();
        } else {
            mLocalBackupsView.showBackupAlert();
        }

    }

    /**
     * Creates a local backup with the given name, unless one with that name already exists.
     *
     * @param nameWithExtension name of the backup file
     */
    @Override
    public void backupNotes(String nameWithExtension) {
        // The duplicate check runs before the Rx call, so a clashing name never reaches the
        // helper; for example "MyNotes" clashes with an existing "mynotes" because case is
        // ignored.
        if (!isDuplicate(nameWithExtension)) {
            rxLocalBackupHelper.backupFiles(nameWithExtension).subscribe(new Subscriber<Object>() {
                @Override
                public void onCompleted() {
                    // The list is reloaded before the success message so the new file is already
                    // visible; items from onNext are ignored and only completion matters.
                    populateBackupList();
                    mLocalBackupsView.showBackupSuccessMessage();
                    unsubscribe();
                }

                @Override
                public void onError(Throwable e) {
                    mLocalBackupsView.showBackupErrMessage();
                }

                @Override
                public void onNext(Object o) {

                }
            });
        } else {
            mLocalBackupsView.showDuplicateBackupNameErrMessage();
        }
    }

    @Override
    public void populateBackupList() {
        List<Backup> localBackupFilesFromFolder = getBackupFilesFromFolder();
        // An absent or unreadable folder gives an empty list, which turns the empty view on; the
        // same list drives both calls, so the empty view and the list always agree.
        boolean isEmpty = localBackupFilesFromFolder.size() == 0;
        mLocalBackupsView.setEmptyViewVisible(isEmpty);
        mLocalBackupsView.populateBackupList(localBackupFilesFromFolder);
    }

    /**
     * Restores the selected backup from the backup folder.
     *
     * @param selectedFileName name of the backup file to restore
     * @param checked          state of the checkbox that asks whether the local folder should be cleared
     */
    @Override
    public void restoreBackup(String selectedFileName, boolean checked) {
        // The full path is the directory's string form joined to the selected name with a slash;
        // the name is not checked here against the folder.
        String filenameToBeRestored = RxLocalBackupHelper.getBackupDir(mAppcompatActivity) + "/" + selectedFileName;
        rxLocalBackupHelper.restoreBackupFiles(filenameToBeRestored, checked).subscribe(new
                                                                                               Subscriber<Object>() {
                                                                                                   @Override
                                                                                                   public void onCompleted() {
                                                                                                       mLocalBackupsView.showBackupRestoreSuccessMessage();
                                                                                                       unsubscribe();
                                                                                                   }

                                                                                                   @Override
                                                                                                   public void onError(Throwable e) {
                                                                                                       mLocalBackupsView.showBackupRestoreErrMessage();
                                                                                                       unsubscribe();
                                                                                                   }

                                                                                                   @Override
                                                                                                   public void onNext(Object o) {

                                                                                                   }
                                                                                               });
    }

    /**
     * Deletes the selected backup file.
     *
     * @param backupName name of the backup file
     */
    @Override
    public void delete(String backupName) {
        File backup = new File(RxLocalBackupHelper.getBackupDir(mAppcompatActivity) + "/" + backupName);
        // File.delete returns false when the file could not be removed, and in that case neither
        // the list nor any message changes.
        boolean delete = backup.delete();
        if (delete) {
            populateBackupList();
            mLocalBackupsView.showDeleteBackupSuccessMessage();
        }
    }

    /**
     * A missing folder or a null listing, as listFiles returns on an I/O error, yields an empty
     * list rather than an exception.
     */
    private List<Backup> getBackupFilesFromFolder() {
        File backupDir = RxLocalBackupHelper.getBackupDir(mAppcompatActivity);
        List<Backup> files = new ArrayList<>();
        if (backupDir.exists()) {
            File[] listFiles = backupDir.listFiles();
            if (listFiles != null) {
                for (File f : listFiles) {
                    String path = f.getAbsolutePath();
                    // The extension test uses contains on the whole absolute path, so the string
                    // may match anywhere in the path, not only at the end of the name.
                    if (path.contains(mAppcompatActivity.getString(R.string.backup_extension))) {
                        // A new formatter is built per file from the date_format resource; the
                        // shown date is the file's last-modified time, not anything read from
                        // inside the backup.
                        String lastModifiedDate = new SimpleDateFormat(mAppcompatActivity.getString(R.string.date_format))
                                .format(new Date(f.lastModified()));
                        LocalBackup localBackup = new LocalBackup();
                        localBackup.setTitle(f.getName());
                        localBackup.setDate(lastModifiedDate);
                        files.add(localBackup);
                    }
                }
            }
        }
        // This reverses whatever order listFiles returned; the platform does not guarantee that
        // order, so the result is not necessarily sorted by date.
        Collections.reverse(files);
        return files;
    }

    /**
     * Checks whether a backup with the given name already exists.
     *
     * @param nameWithExtension name that the user wants to save the file as
     * @return true if a file with that name (ignoring case) is already in the backup folder
     */
    private boolean isDuplicate(String nameWithExtension) {
        // Unlike the list scan, every entry counts here, including files without the backup
        // extension; a null listing means no duplicate is found.
        File dir = RxLocalBackupHelper.getBackupDir(mAppcompatActivity);
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.getName().equalsIgnoreCase(nameWithExtension)) {
                    return true;
                }
            }
        }
        return false;
    }
}
