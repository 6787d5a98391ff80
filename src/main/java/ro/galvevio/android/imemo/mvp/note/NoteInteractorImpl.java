package ro.galvevio.android.imemo.mvp.note;

import android.content.Context;

import ro.galvevio.android.imemo.persistence.FullNote;
import ro.galvevio.android.imemo.persistence.SQLiteHelper;

/**
 * Forwards note storage calls to SQLiteHelper.
 */
public class NoteInteractorImpl implements NoteInteractor {

    private SQLiteHelper mSqLiteHelper;

    public NoteInteractorImpl(Context context) {
        mSqLiteHelper = new SQLiteHelper(context);
    }

    @Override
    public long saveNote(FullNote fullNote) {
        long result;
        // An id of -1 marks a note that is not yet stored
        if (fullNote.getNote().getId().longValue() == -1L) {
            result = mSqLiteHelper.addNoteToDatabase(fullNote);
            // The note keeps its new id, so a later save updates it rather than adding it again
            fullNote.getNote().setId(result);
        } else {
            result = mSqLiteHelper.updateNote(fullNote);
        }
        return result;
    }

    @Override
    public FullNote getNoteById(long noteId) {
        return mSqLiteHelper.getNote(noteId);
    }

    @Override
    public void deleteNote(long noteId) {
        mSqLiteHelper.deleteNote(noteId);
    }
}
