/*
 * Pairs one Note header with the ordered NoteContent rows that form its body, and SQLiteHelper
 * stores and returns it as one note. A new instance is a blank note with the default colour, a
 * creation time of now and a single empty entry. Loaders clear that entry before they add stored
 * rows.
 */
package ro.galvevio.android.imemo.persistence;

import android.graphics.Color;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;

public class FullNote implements Serializable {
    private Note note;
    private ArrayList<NoteContent> noteContent;


    private static final String NEW_LINE = "\n";
    public FullNote() {
        note = new Note();
        noteContent = new ArrayList<>();
        note.setColor(Color.parseColor("#d0d0d0"));
        note.setCreatedOn(Calendar.getInstance().getTime());
        NoteContent noteContent = new NoteContent();
        noteContent.setContent("");
        this.noteContent.add(noteContent);
    }

    public Note getNote() {
        return note;
    }

    public void setNote(Note note) {
        this.note = note;
    }

    /**
     * Returns the live list, so clear and add calls on it change this note.
     */
    public ArrayList<NoteContent> getNoteContent() {
        return noteContent;
    }

    public void setNoteContent(ArrayList<NoteContent> noteContent) {
        this.noteContent = noteContent;
    }

    /**
     * Empty entries are skipped and the kept ones are joined by newlines, so "a", "", "b" gives
     * "a\nb" and a plain note's one entry comes back exactly as stored.
     */
    public String getNoteContentAsString () {

        StringBuilder content = new StringBuilder();

        for (NoteContent nc : this.getNoteContent()) {
            // Every entry's content must be non-null, since isEmpty is called on it directly.
            if (!nc.getContent().isEmpty()) {
                if (content.length() > 0)
                    content.append(NEW_LINE);
                content.append(nc.getContent());
            }
        }

        return content.toString();
    }

}
