/*
 * Declares the data operations behind the note list: all notes, notes matched by a title string,
 * notes of one color, and delete by id.
 */
package ro.galvevio.android.imemo.mvp.notelist;

import java.util.ArrayList;

import ro.galvevio.android.imemo.persistence.FullNote;

/**
 * The interactor
 */

public interface NoteListInteractor {

    ArrayList<FullNote> getNotes();

    ArrayList<FullNote> filter(String title);

    ArrayList<FullNote> getNotesByColor(int color);

    void deleteNote(long noteId);

}
