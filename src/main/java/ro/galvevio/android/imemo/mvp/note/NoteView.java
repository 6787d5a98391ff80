/*
 * Lists what the note presenter asks of its screen: reading and writing the title, plain text and
 * checklist items, and the dirty flag that gates saving. It also covers showing the color, the
 * save result and checkbox visibility.
 */
package ro.galvevio.android.imemo.mvp.note;

import java.util.ArrayList;

import ro.galvevio.android.imemo.persistence.FullNote;
import ro.galvevio.android.imemo.persistence.NoteContent;

public interface NoteView {

    void changeColor(int color);

    void setNoteContent(String content);

    ArrayList<NoteContent> getNoteContent();

    String getNoteTitle();

    void setNoteTitle(String noteTitle);

    String getNoteContentAsString();

    boolean isDirty();

    void setDirty(boolean isDirty);

    void showSaveMessage(long result);

    void populateCheckBoxAdapter(FullNote theNote);

    void clearCheckboxAdapter();

    void toggleCheckboxVisibility(boolean visible);

    void showCheckBoxMenuItem(boolean visible);
}
