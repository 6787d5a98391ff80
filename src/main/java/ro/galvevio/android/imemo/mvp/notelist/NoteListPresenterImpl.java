/*
 * Chooses which notes the list shows and pushes them to the view. App-wide settings decide the
 * choice: grouped by date shows every note, otherwise only the last selected color. Loading and
 * filtering both go through the interactor and end in one populateListView call; deletion only
 * touches storage and does not refresh the view.
 */
package ro.galvevio.android.imemo.mvp.notelist;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;

import ro.galvevio.android.imemo.IMemoApp;
import ro.galvevio.android.imemo.persistence.FullNote;

public class NoteListPresenterImpl implements NoteListPresenter {

    private NoteListView mNoteListView;
    private NoteListInteractor mNoteListInteractor;

    public NoteListPresenterImpl(NoteListView view, Context context) {
        mNoteListView = view;
        mNoteListInteractor = new NoteListInteractorImpl(context);
    }

    /**
     * The grouping flag is read on each call, so a change in the app settings takes effect the
     * next time notes are loaded.
     */
    @Override
    public void getNotes() {
        if (IMemoApp.getIsGroupedByDate()) {
            ArrayList<FullNote> notes = mNoteListInteractor.getNotes();
            mNoteListView.populateListView(notes);
        } else {

            getNotesByColor(IMemoApp.getLastSelectedColor());
        }
    }

    private void getNotesByColor(int color) {
        ArrayList<FullNote> notes = mNoteListInteractor.getNotesByColor(color);
        mNoteListView.populateListView(notes);
    }

    /**
     * Null and empty text both count as no filter and reload the list as getNotes would.
     */
    @Override
    public void filter(String filterText) {
        if (filterText == null || TextUtils.isEmpty(filterText)) {
            if (IMemoApp.getIsGroupedByDate()) {
                getNotes();
            } else {
                getNotesByColor(IMemoApp.getLastSelectedColor());
            }
        } else {
            // A non-empty query searches the notes the list shows: all of them when grouped by
            // date, otherwise those of the last selected color.
            ArrayList<FullNote> notesFilteredByTitle = mNoteListInteractor.filter(filterText);

            // Keep only the matches that the current grouping shows
            ArrayList<FullNote> filteredByTitleAndColor = new ArrayList<>();
            for (FullNote currentNote : notesFilteredByTitle) {
                // The flag and color are read again for each match. For example, three matches
                // with colors 1, 2, 1, not grouped by date and last color 1, leave two notes.
                if (IMemoApp.getIsGroupedByDate() || currentNote.getNote().getColor() == IMemoApp.getLastSelectedColor()) {
                    filteredByTitleAndColor.add(currentNote);
                }
            }

            mNoteListView.populateListView(filteredByTitleAndColor);
        }
    }

    /**
     * The view is not repopulated here, so the caller must reload or update the list itself.
     */
    @Override
    public void deleteNote(long noteId) {
        mNoteListInteractor.deleteNote(noteId);
    }

}
