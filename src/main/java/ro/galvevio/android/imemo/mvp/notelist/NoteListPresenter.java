/*
 * Actions the note list screen asks its presenter to perform.
 */
package ro.galvevio.android.imemo.mvp.notelist;

public interface NoteListPresenter {
    void getNotes();

    void filter(String filterText);

    void deleteNote(long noteId);
}
