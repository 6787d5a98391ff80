/*
 * Note screen actions its presenter handles: save, delete, share, color, title and date reads, and
 * plain or checklist layout switching.
 */
package ro.galvevio.android.imemo.mvp.note;

public interface NotePresenter {

    void saveNote();

    void setNoteColor(int color);

    String getNoteTitle();

    String getNoteDate();

    int getNoteColor();

    void startShareIntent();

    void toggleNoteContentLayouts();

    void deleteNote();

    void toggleCheckBoxVisibility();

    void showCheckBoxMenuItem();
}
