/*
 * Gives the note list presenter its notes by passing each call straight to one SQLite helper,
 * created from the given context. Reads all notes, reads notes of one color, searches by text, and
 * deletes a note by id.
 */
package ro.galvevio.android.imemo.mvp.notelist;

import android.content.Context;

import java.util.ArrayList;

import ro.galvevio.android.imemo.persistence.FullNote;
import ro.galvevio.android.imemo.persistence.SQLiteHelper;

public class NoteListInteractorImpl implements NoteListInteractor {

    private SQLiteHelper mSqLiteHelper;
    private Context mContext;

    /**
     * The helper is built here once, so every later call goes through the same helper instance for
     * this interactor's lifetime.
     */
    public NoteListInteractorImpl(Context context) {
        mContext = context;
        mSqLiteHelper = new SQLiteHelper(mContext);
    }

    @Override
    public ArrayList<FullNote> getNotes() {
        return mSqLiteHelper.getNotesFromDatabase();

    }

    @Override
    public ArrayList<FullNote> getNotesByColor(int color) {
        return mSqLiteHelper.getNotesByColor(color);
    }

    @Override
    public ArrayList<FullNote> filter(String filterText) {
        return mSqLiteHelper.searchNotes(filterText);
    }

    @Override
    public void deleteNote(long noteId) {
        mSqLiteHelper.deleteNote(noteId);
    }
}
