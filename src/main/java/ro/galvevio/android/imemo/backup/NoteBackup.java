/*
 * Holds a note in a flat form that Gson can write to and read from JSON, with the creation date
 * stored as formatted text. The converting constructor copies a FullNote using the given
 * SimpleDateFormat, and toOriginalFormat builds a new FullNote by parsing the date with the same
 * formatter. The no-argument constructor sets the pattern "dd/MM/yyyy HH:mm". That pattern keeps
 * only minutes, so 14:05:37 is written as "14:05" and read back as 14:05:00.
 */
package ro.galvevio.android.imemo.backup;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import ro.galvevio.android.imemo.persistence.FullNote;
import ro.galvevio.android.imemo.persistence.NoteContent;

/**
 * Class created to keep the note info in order to be easier serialized with gson to backup in JSON format
 */

public class NoteBackup {
    /**
     * transient, so Gson neither writes it nor restores it; each constructor sets it instead.
     */
    private transient SimpleDateFormat dateFormater;
    private long id;
    private String createdOn;
    private String title;
    private ArrayList<NoteContent> content = new ArrayList<>();
    private int color;
    private int hasCheckBox;

    public NoteBackup() {
        dateFormater = new SimpleDateFormat("dd/MM/yyyy HH:mm");
    }

    public NoteBackup(FullNote original, SimpleDateFormat sdf) {
        dateFormater = sdf;

        // A null source leaves id, color and flags at zero, title and date null and content empty.
        if (original == null) {
            return;
        }

        id = original.getNote().getId();
        createdOn = dateFormater.format(original.getNote().getCreatedOn());
        title = original.getNote().getTitle();
        color = original.getNote().getColor();
        // Copies the list but not its entries, which stay shared with the source note.
        content = new ArrayList<>(original.getNoteContent());
        hasCheckBox = original.getNote().getHasCheckbox();
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    /**
     * With withId false the stored id is not copied, so the rebuilt note keeps whatever id a new
     * FullNote starts with.
     */
    public FullNote toOriginalFormat(boolean withId) {
        FullNote original = new FullNote();

        if (withId) {
            original.getNote().setId(id);
        }

        original.getNote().setTitle(title);
        original.getNote().setCreatedOn(parseDate(createdOn));
        original.setNoteContent(new ArrayList<>(content));
        original.getNote().setColor(color);
        original.getNote().setHasCheckbox(hasCheckBox);

        return original;
    }

    /**
     * Any parse failure, including a null or malformed createdOn, is logged and replaced with the
     * current time.
     */
    private Date parseDate(String stringDate) {
        Date date;

        try {
            date = dateFormater.parse(stringDate);
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Failed to parse date");
            date = Calendar.getInstance().getTime();
        }

        return date;
    }

    public int getHasCheckBox() {
        return hasCheckBox;
    }

    public void setHasCheckBox(int hasCheckBox) {
        this.hasCheckBox = hasCheckBox;
    }
}
