package ro.galvevio.android.imemo.backup;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import ro.galvevio.android.imemo.R;
import ro.galvevio.android.imemo.helpers.EncryptionHelper;
import ro.galvevio.android.imemo.persistence.FullNote;
import ro.galvevio.android.imemo.persistence.SQLiteHelper;

import rx.Observable;

public class RxLocalBackupHelper {
    private final AppCompatActivity activity;
    private BackupRepository mBackupRepository;
    private final String LOG_TAG = RxLocalBackupHelper.class.getSimpleName();
    private static final String BACKUP_LOCATION = "/iMemo/backups";

    public RxLocalBackupHelper(AppCompatActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns the backup folder, creating it if needed. It is the shared external directory when
     * storage is mounted; otherwise it is a folder of the same relative path under the app's
     * private files directory.
     */
    public static File getBackupDir(AppCompatActivity activity){
        boolean isSDPresent = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        File file;

        if (isSDPresent) {
            file = Environment.getExternalStoragePublicDirectory(BACKUP_LOCATION);
        } else {
            file = new File(activity.getFilesDir() + BACKUP_LOCATION);
        }

        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * With at least one note, the file is written and the stream completes, or ends with onError
     * if the file could not be written. With no notes, a single null item is emitted and the
     * stream does not complete, so subscribers must read onNext as "nothing to back up". Signals
     * are sent only while still subscribed.
     */
    public Observable<Object> backupFiles(String backupFilename){
        return Observable.create((Observable.OnSubscribe<Object>) subscriber -> {
            List<NoteBackup> noteBackups = createNotesList();
            if (noteBackups != null && !noteBackups.isEmpty()){
                mBackupRepository = new BackupRepository(noteBackups);
                boolean written = writeListToJsonFile(mBackupRepository, backupFilename);
                if (!subscriber.isUnsubscribed() && !written){
                    subscriber.onError(new IOException(backupFilename + " was not written"));
                } else if (!subscriber.isUnsubscribed()){
                    subscriber.onCompleted();
                }
            } else {
                if (!subscriber.isUnsubscribed()){
                    subscriber.onNext(null);
                }
            }
        });
    }

    /**
     * Completes once the import has run, and isDeleteExistingNotes is passed through to
     * performImport. An empty backup, or one that cannot be read or imported, is reported through
     * onError rather than completion.
     */
    public Observable<Object> restoreBackupFiles(String restoreFilename, boolean isDeleteExistingNotes){
        return Observable.create((Observable.OnSubscribe<Object>) subscriber -> {
            try {
                BackupRepository backupRepository = readFromGson(restoreFilename);
                if (!backupRepository.repositoryIsEmpty()) {
                    SQLiteHelper sqLiteHelper = new SQLiteHelper(activity);
                    ArrayList<NoteBackup> backupList = new ArrayList<>(backupRepository.getBackupsAsList());
                    sqLiteHelper.performImport(backupList, isDeleteExistingNotes);
                    if (!subscriber.isUnsubscribed()){
                        subscriber.onCompleted();
                    }
                } else {
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onError(null);
                    }
                }
            } catch (Exception e){
                Log.e(LOG_TAG, "Restore failed", e);
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * Builds one NoteBackup per stored note, formatting dates with the app's full date pattern. If
     * the database returns null, this returns an empty list, never null.
     */
    private List<NoteBackup> createNotesList(){
        SimpleDateFormat sdf = new SimpleDateFormat(activity.getResources().getString(R.string.app_full_date_format));
        SQLiteHelper database = new SQLiteHelper(activity);
        List<NoteBackup> items = new ArrayList<>();
        ArrayList<FullNote> noteArrayList = database.getNotesFromDatabase();
        if (noteArrayList != null){
            for (FullNote original : noteArrayList) {
                items.add(new NoteBackup(original, sdf));
            }
        }
        return items;
    }

    /**
     * The file is written only when WRITE_EXTERNAL_STORAGE is granted. Without it, or when writing
     * fails, this returns false; it returns true once the file is written. The file content is
     * the encrypted Gson text, written as bytes in the platform default charset.
     */
    private boolean writeListToJsonFile(BackupRepository backupRepository, String backupFilename){
        int permissionState = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissionState == PackageManager.PERMISSION_GRANTED) {
            String encrypted = EncryptionHelper.encrypt(null, backupRepository.getBackupRepositoryAsGson());

            File file;
            try {
                file = getBackupDir(activity);
                if (!file.exists()) {
                    file.mkdirs();
                }

                FileOutputStream outputStream = new FileOutputStream(new File(file, backupFilename));
                try {
                    outputStream.write(encrypted.getBytes());
                } finally {
                    outputStream.close();
                }
                return true;
            } catch (Exception e) {
                Log.e(LOG_TAG, e.getLocalizedMessage());
            }
        }
        return false;
    }

    /**
     * fileName is opened exactly as given, so the caller supplies the full path; getBackupDir is
     * not applied here.
     */
    private BackupRepository readFromGson(String fileName) {
        FileInputStream fis = null;
        //noinspection CatchMayIgnoreException
        try {
            fis = new FileInputStream (fileName);
        } catch (FileNotFoundException e) {e.getLocalizedMessage();}
        InputStreamReader isr = new InputStreamReader(fis);
        BufferedReader bufferedReader = new BufferedReader(isr);
        StringBuilder sb = new StringBuilder();
        String line;
        //noinspection CatchMayIgnoreException
        try {
            // Lines are joined with no separator, so line breaks in the file are dropped before
            // decryption.
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line);
            }
            bufferedReader.close();
        } catch (IOException e) {e.getLocalizedMessage();}

        String json = EncryptionHelper.decrypt(null, sb.toString());
        return new Gson().fromJson(json, BackupRepository.class);
    }
}
