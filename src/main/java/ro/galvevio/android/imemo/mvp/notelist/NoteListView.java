/*
 * Receives the notes the presenter has chosen to display.
 */
package ro.galvevio.android.imemo.mvp.notelist;

import java.util.ArrayList;

import ro.galvevio.android.imemo.persistence.FullNote;

public interface NoteListView {
    void populateListView(ArrayList<FullNote> notes);
}
