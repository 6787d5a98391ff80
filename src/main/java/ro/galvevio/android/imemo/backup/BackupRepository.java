package ro.galvevio.android.imemo.backup;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Class used to keep in a list of all notes that are to be exported in a backup
 */

public class BackupRepository {
    /**
     * Gson writes this field under its own name, so renaming it changes the backup JSON format.
     */
    private List<NoteBackup> noteBackups = new ArrayList<>();

    public BackupRepository(List<NoteBackup> noteBackups) {
        this.noteBackups = noteBackups;
    }

    public void add(NoteBackup noteBackup) {
        noteBackups.add(noteBackup);
    }

    /**
     * Replaces the whole list instead of appending to it.
     */
    public void add(List<NoteBackup> noteBackups) {
        this.noteBackups = noteBackups;
    }

    public List<NoteBackup> getBackupsAsList() {
        // Returns a new list, so callers can change it without touching the repository. The
        // NoteBackup objects themselves are shared.
        List<NoteBackup> noteBackupsCopy = new ArrayList<>();

        for (NoteBackup noteBackup : noteBackups) {
            noteBackupsCopy.add(noteBackup);
        }

        return noteBackupsCopy;
    }

    public boolean repositoryIsEmpty() {
        return this.noteBackups.isEmpty();
    }

    /**
     * Convert the repository to a Gson string
     *
     * @return a gson string
     */
    public String getBackupRepositoryAsGson() {
        return new Gson().toJson(this);
    }
}
