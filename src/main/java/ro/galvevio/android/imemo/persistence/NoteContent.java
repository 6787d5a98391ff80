/*
 * One line of a note's body, tied to its parent note by noteID and carrying a checked flag, plus
 * the names and CREATE statement for the NoteContent table. A note can have any number of these
 * rows. SQLiteHelper writes them after the parent row so that the parent's new id can be set as
 * note_id. On reading, it attaches rows to notes by comparing note ids.
 */
package ro.galvevio.android.imemo.persistence;

import java.io.Serializable;

public class NoteContent implements Serializable {
    public static final String TABLE_NAME = "NoteContent";
    public static final String COLUMN_ID_CONTENT = "_id_content";
    public static final String COLUMN_NOTE_ID = "note_id";
    public static final String COLUMN_CONTENT = "content";
    public static final String COLUMN_CHECKED = "checked";
    public static final int CONTENT_CHECKED = 1;
    public static final int CONTENT_NOT_CHECKED = 0;
    public static final String EMPTY_CONTENT = "";
    public static final String TABLE_CREATE =
            "create table " + NoteContent.TABLE_NAME + "(" +
                    COLUMN_ID_CONTENT + " integer primary key autoincrement, " +
                    COLUMN_NOTE_ID + " integer not null, " +
                    COLUMN_CONTENT + " text not null, " +
                    COLUMN_CHECKED + " integer not null, " +
                    "FOREIGN KEY (" + COLUMN_NOTE_ID + ") REFERENCES " + Note.TABLE_NAME + "(" + Note.COLUMN_ID + "));";

    /**
     * contentID is assigned by the database on insert and is set only on objects read back; it is
     * never written.
     */
    private Long contentID;
    private Long noteID;
    private String content;
    private int isContentChecked = CONTENT_NOT_CHECKED;

    /**
     * Leaves both ids and the content null. Content must be set before the row is inserted,
     * because the column is not null.
     */
    public NoteContent() {
    }

    public NoteContent(Long contentID, Long noteID, String content, int isContentChecked) {
        this.contentID = contentID;
        this.noteID = noteID;
        this.content = content;
        this.isContentChecked = isContentChecked;
    }

    public Long getContentID() {
        return contentID;
    }

    public void setContentID(Long contentID) {
        this.contentID = contentID;
    }

    public Long getNoteID() {
        return noteID;
    }

    public void setNoteID(Long noteID) {
        this.noteID = noteID;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getContentChecked() {
        return isContentChecked;
    }

    public void setContentChecked(int isContentChecked) {
        this.isContentChecked = isContentChecked;
    }
}
