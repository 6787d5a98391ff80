/*
 * Note storage used by the presenter: save with a long result, load by id, and delete by id.
 */
package ro.galvevio.android.imemo.mvp.note;

import ro.galvevio.android.imemo.persistence.FullNote;

public interface NoteInteractor {
    long saveNote(FullNote note);

    FullNote getNoteById(long noteId);

    void deleteNote(long noteId);
}
