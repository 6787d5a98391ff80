/*
 * Holds one note's header: its id, creation date, title, colour and checkbox flag. It also holds
 * the table name, column names and CREATE statement that SQLiteHelper uses for the Notes table.
 * The body text is not kept here; it lives in NoteContent rows that point back to this id.
 */
package ro.galvevio.android.imemo.persistence;

import java.io.Serializable;
import java.util.Date;

public class Note implements Serializable {
    public static final String TABLE_NAME = "Notes";
    public static final String COLUMN_ID = "_id";

    public static final String COLUMN_CREATED_ON = "createdOn";
    public static final String COLUMN_TITLE = "title";
    public static final String COLUMN_COLOR = "color";
    public static final String COLUMN_HAS_CHECKBOX = "has_checkbox";
    /**
     * Colour is kept as the packed int from Color.parseColor. createdOn holds the millisecond
     * value that SQLiteHelper writes from Date.getTime.
     */
    public static final String TABLE_CREATE =
            "create table " + Note.TABLE_NAME + "(" +
                    COLUMN_ID + " integer primary key autoincrement, " +
                    COLUMN_CREATED_ON + " text not null, " +
                    COLUMN_TITLE + " text not null, " +
                    COLUMN_COLOR + " int not null, "+
                    COLUMN_HAS_CHECKBOX + " int not null);";

    /**
     * These are stored in has_checkbox as 1 or 0, since that column is an int.
     */
    public static final int CHECKBOX_ENABLED = 1;
    public static final int CHECKBOX_DISABLED = 0;
    private Date createdOn;
    private String title;
    private int color;
    private Long id;
    private int hasCheckbox = CHECKBOX_DISABLED;

    public Note() {
        // -1 marks a note that is not yet stored. addNoteToDatabase never writes the id, so the
        // database assigns one on insert.
        id = -1L; /*auto increment*/
    }

    public Note(final Long id) {
        this.id = id;
    }

    public Note(final Long id, final Date createdOn,  String title, String content, int color, int hasCheckbox) {
        this.id = id;
        this.createdOn = createdOn;
        this.title = title;
        this.color = color;
        this.hasCheckbox = hasCheckbox;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Date getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(Date createdOn) {
        this.createdOn = createdOn;
    }


    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getHasCheckbox() {
        return hasCheckbox;
    }

    public void setHasCheckbox(int hasCheckbox) {
        this.hasCheckbox = hasCheckbox;
    }
}
