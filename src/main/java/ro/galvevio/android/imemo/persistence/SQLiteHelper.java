/*
 * Opens the IMemoDB database at schema version 2 and stores each FullNote in two tables: one Notes
 * row for the header and NoteContent rows keyed by note_id. Writes insert the header first and use
 * its new row id for every content row. Reads load the headers and then attach the content rows
 * whose note id matches. An upgrade from version 1 reads the old NOTE table into v1Content before
 * dropping it, then onCreate builds the new tables and re-inserts those rows, so the read must
 * come before both the drop and onCreate.
 */
package ro.galvevio.android.imemo.persistence;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Color;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import ro.galvevio.android.imemo.backup.NoteBackup;

public class SQLiteHelper extends SQLiteOpenHelper {
    private static final String LOG_TAG = SQLiteHelper.class.getSimpleName();
    private static final String DATABASE_NAME = "IMemoDB";
    private static final int DATABASE_VERSION = 2;
    /**
     * Filled only by getOldContent during an upgrade from version 1, and read by onCreate. On a
     * fresh install it stays empty, so no migration runs.
     */
    private List<NoteV1> v1Content = new ArrayList<>();
    public SQLiteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);

    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL(Note.TABLE_CREATE);
        database.execSQL(NoteContent.TABLE_CREATE);
        Log.i(LOG_TAG, "Created database");
        // onCreate runs both for a new database and from onUpgrade; only the upgrade path has v1
        // rows to carry over.
        if (!v1Content.isEmpty())
        insertV1Content(database);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.i(LOG_TAG, "Upgrading database from version " + oldVersion + " to " + newVersion);

        // Only version 1 has steps. Its rows are read first because the DROP removes them, and the
        // case then falls out of the switch to onCreate.
        switch (oldVersion) {
            case 1: {
                getOldContent(db);
                db.execSQL("DROP TABLE IF EXISTS " + "NOTE");

            }
        }

        onCreate(db);
    }

    private void getOldContent(SQLiteDatabase db) {

        // Reads every v1 row: CREATED_ON as a millisecond long, and COLOR as a name that
        // insertV1Content maps to an int with getColorByName.
        Cursor cursor = db.rawQuery("SELECT * FROM NOTE", null);

        if (cursor.moveToFirst()) {
            do {
                NoteV1 nt = new NoteV1();
                nt.setContent(cursor.getString(cursor.getColumnIndex("CONTENT")));
                nt.setCreatedOn(new Date(cursor.getLong(cursor.getColumnIndex("CREATED_ON"))));
                nt.setColorName(cursor.getString(cursor.getColumnIndex("COLOR")));
                v1Content.add(nt);
            } while (cursor.moveToNext());
        }
        cursor.close();
    }

    /**
     * Inserts the header and then one content row per entry inside one transaction, so an
     * exception rolls both back and leaves no half-stored note. Returns the id the database gives
     * the new Notes row; the note's own id field is ignored.
     */
    public long addNoteToDatabase(FullNote fullNote) {
        long lastId;

        SQLiteDatabase database = this.getWritableDatabase();
        database.beginTransaction();
        try {

            ContentValues cv = new ContentValues();
            // createdOn must be non-null; it is stored as milliseconds.
            cv.put(Note.COLUMN_CREATED_ON, fullNote.getNote().getCreatedOn().getTime());
            cv.put(Note.COLUMN_TITLE, fullNote.getNote().getTitle());
            cv.put(Note.COLUMN_COLOR, fullNote.getNote().getColor());
            cv.put(Note.COLUMN_HAS_CHECKBOX, fullNote.getNote().getHasCheckbox());

            lastId = database.insert(Note.TABLE_NAME, null, cv);
            // The same ContentValues is reused, so it is cleared before the content columns go in.
            // Otherwise the header columns would also be sent to the NoteContent insert.
            cv.clear();

            ArrayList<NoteContent> contents = new ArrayList<>(fullNote.getNoteContent());

            for (NoteContent noteContent : contents) {
                cv.put(NoteContent.COLUMN_NOTE_ID, lastId);
                cv.put(NoteContent.COLUMN_CONTENT, noteContent.getContent());
                cv.put(NoteContent.COLUMN_CHECKED, noteContent.getContentChecked());
                database.insert(NoteContent.TABLE_NAME, null, cv);
                cv.clear();
            }

            // Without this call, endTransaction rolls the inserts back.
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }


        return lastId;
    }

    /**
     * Runs two queries: every header, newest first, and then every content row. A nested loop
     * attaches rows to headers by comparing note ids, so the work grows with notes times rows.
     * Note order comes from the first query. Within a note, rows keep the order the unordered
     * second query returns.
     */
    public ArrayList<FullNote> getNotesFromDatabase() {
        SQLiteDatabase database = this.getReadableDatabase();

        ArrayList<FullNote> notes = new ArrayList<>();
        ArrayList<NoteContent> allContents = null;

        String sqlNotes = String.format("select * from %s order by %s desc", Note.TABLE_NAME, Note.COLUMN_CREATED_ON);
        String sqlContent = "select * from " + NoteContent.TABLE_NAME;

        Cursor cursor = database.rawQuery(sqlNotes, null);
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                FullNote entry = new FullNote();
                // Drops the constructor's empty entry, so a note with no stored rows ends up with
                // an empty list.
                entry.getNoteContent().clear();
                entry.getNote().setId(cursor.getLong(cursor.getColumnIndex(Note.COLUMN_ID)));
                entry.getNote().setColor(cursor.getInt(cursor.getColumnIndex(Note.COLUMN_COLOR)));
                entry.getNote().setTitle(cursor.getString(cursor.getColumnIndex(Note.COLUMN_TITLE)));
                entry.getNote().setCreatedOn(new Date(cursor.getLong(cursor.getColumnIndex(Note.COLUMN_CREATED_ON))));
                entry.getNote().setHasCheckbox(cursor.getInt(cursor.getColumnIndex(Note.COLUMN_HAS_CHECKBOX)));
                notes.add(entry);
                cursor.moveToNext();
            }
        }
        cursor.close();

        cursor = database.rawQuery(sqlContent, null);
        if (cursor.moveToFirst()) {

            allContents = new ArrayList<>();
            while (!cursor.isAfterLast()) {
                NoteContent noteContent = new NoteContent();
                noteContent.setNoteID(cursor.getLong(cursor.getColumnIndex(NoteContent.COLUMN_NOTE_ID)));
                noteContent.setContentID(cursor.getLong(cursor.getColumnIndex(NoteContent.COLUMN_ID_CONTENT)));
                noteContent.setContent(cursor.getString(cursor.getColumnIndex(NoteContent.COLUMN_CONTENT)));
                noteContent.setContentChecked(cursor.getInt(cursor.getColumnIndex(NoteContent.COLUMN_CHECKED)));
                allContents.add(noteContent);
                cursor.moveToNext();
            }

        }
        cursor.close();


        // allContents stays null when the content table has no rows; each note then keeps its
        // empty list.
        if (allContents != null) {
            for (FullNote fn : notes) {
                for (NoteContent noteContent : allContents) {
                    if (noteContent.getNoteID().equals(fn.getNote().getId())) {
                        fn.getNoteContent().add(noteContent);
                    }

                }
            }
        }


        return notes;
    }

    /**
     * Removes the header and the content rows for the id with two separate statements; an id with
     * no rows changes nothing.
     */
    public void deleteNote(long id) {
        SQLiteDatabase database = this.getReadableDatabase();
        database.delete(Note.TABLE_NAME, Note.COLUMN_ID + " = " + id, null);
        database.delete(NoteContent.TABLE_NAME, NoteContent.COLUMN_NOTE_ID + " = " + id, null);
    }

    /**
     * If no Notes row matches, the result keeps the constructor defaults (id -1, the current time
     * and one empty entry). Any content rows stored under that id are still appended after that
     * entry.
     */
    public FullNote getNote(long id) {
        SQLiteDatabase database = this.getReadableDatabase();

        FullNote fullNote = new FullNote();
        String sql = String.format("select * from %s where %s = ?", Note.TABLE_NAME, Note.COLUMN_ID);
        Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(id)});
        if (cursor.moveToFirst()) {
            fullNote.getNoteContent().clear();

            // _id is the primary key, so this loop runs at most once.
            while (!cursor.isAfterLast()) {
                fullNote.getNote().setId(cursor.getLong(cursor.getColumnIndex(Note.COLUMN_ID)));
                fullNote.getNote().setTitle(cursor.getString(cursor.getColumnIndex(Note.COLUMN_TITLE)));
                fullNote.getNote().setColor(cursor.getInt(cursor.getColumnIndex(Note.COLUMN_COLOR)));
                fullNote.getNote().setHasCheckbox(cursor.getInt(cursor.getColumnIndex(Note.COLUMN_HAS_CHECKBOX)));
                fullNote.getNote().setCreatedOn(new Date(cursor.getLong(cursor.getColumnIndex(Note.COLUMN_CREATED_ON))));
                cursor.moveToNext();
            }
        }
        cursor.close();

        sql = String.format("select * from %s where %s = ?", NoteContent.TABLE_NAME, NoteContent.COLUMN_NOTE_ID);
        cursor = database.rawQuery(sql, new String[]{String.valueOf(id)});
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                NoteContent noteContent = new NoteContent();
                noteContent.setContentID(cursor.getLong(cursor.getColumnIndex(NoteContent.COLUMN_ID_CONTENT)));
                noteContent.setNoteID(cursor.getLong(cursor.getColumnIndex(NoteContent.COLUMN_NOTE_ID)));
                noteContent.setContent(cursor.getString(cursor.getColumnIndex(NoteContent.COLUMN_CONTENT)));
                noteContent.setContentChecked(cursor.getInt(cursor.getColumnIndex(NoteContent.COLUMN_CHECKED)));
                fullNote.getNoteContent().add(noteContent);
                cursor.moveToNext();
            }
        }
        cursor.close();


        return fullNote;
    }

    /**
     * Collects the ids of notes whose content or title contains the keyword, loads each one with
     * getNote and sorts them newest first. For example, with keyword "milk", a content match in
     * note 3 and title matches in notes 3 and 5, noteIds becomes [3, 5] and each note is loaded
     * once.
     */
    public ArrayList<FullNote> searchNotes(String keyword) {


        SQLiteDatabase database = this.getReadableDatabase();
        ArrayList<FullNote> results = new ArrayList<>();
        ArrayList<Long> noteIds = new ArrayList<>();
        // The keyword is bound as a parameter and wrapped in %, so LIKE matches it anywhere in the
        // text.
        String[] likeArgs = new String[]{"%" + keyword + "%"};
        String sql = "select distinct " + NoteContent.COLUMN_NOTE_ID + " from " + NoteContent.TABLE_NAME + "  where " + NoteContent.COLUMN_CONTENT + " like ?;";

        Cursor cursor = database.rawQuery(sql, likeArgs);
        if (cursor.moveToFirst()) {

            do {
                noteIds.add(cursor.getLong(cursor.getColumnIndex(NoteContent.COLUMN_NOTE_ID)));

            } while (cursor.moveToNext());

        }

        cursor.close();

        sql = "select distinct " + Note.COLUMN_ID + "  from " + Note.TABLE_NAME + "  where " + Note.COLUMN_TITLE + " like ?;";
        cursor = database.rawQuery(sql, likeArgs);

        if (cursor.moveToFirst()) {

            do {
                Long noteId = cursor.getLong(cursor.getColumnIndex(Note.COLUMN_ID));
                // Skips ids already found through content, so a note that matches both ways is
                // returned once.
                if (!noteIds.contains(noteId))
                noteIds.add(noteId);

            } while (cursor.moveToNext());
        }
        cursor.close();

        for (Long noteId : noteIds) {
            results.add(getNote(noteId));
        }

        // The sort is needed because ids arrive with content matches first and title matches
        // second, not by date; later dates sort first.
        Collections.sort(results, (fullNote1, fullNote2) -> {
            Long date1 = fullNote1.getNote().getCreatedOn().getTime();
            Long date2 = fullNote2.getNote().getCreatedOn().getTime();

            return date2.compareTo(date1);

        });


        return results;
    }

    /**
     * Returns 1 when every item was added and 0 when any exception was caught and logged. With
     * delete set, both tables are emptied first. Each addNoteToDatabase call commits on its own,
     * so notes added before a failure stay stored.
     */
    public long performImport(List<NoteBackup> items, boolean delete) {

        long result=0;
        try {
            if (delete) {
                deleteAllNotesFromDb();
            }

            for(NoteBackup nbk : items){
                this.addNoteToDatabase(nbk.toOriginalFormat(delete));
            }


            result = 1;
        }catch (Exception e) { Log.e("dbs", e.toString());}

        return result;
    }

    /**
     * Rewrites the header row by id, then replaces all content rows: the old rows for that id are
     * deleted and the current list is inserted, so content ids change on each update. Returns the
     * number of header rows updated, which is 0 when no Notes row has this id; the content rows
     * are still written under that id.
     */
    public int updateNote(FullNote fullNote) {
        SQLiteDatabase database = this.getReadableDatabase();

        Long id = fullNote.getNote().getId();
            ContentValues cv = new ContentValues();
            cv.put(Note.COLUMN_TITLE, fullNote.getNote().getTitle());
            cv.put(Note.COLUMN_CREATED_ON, fullNote.getNote().getCreatedOn().getTime());
            cv.put(Note.COLUMN_COLOR, fullNote.getNote().getColor());
            cv.put(Note.COLUMN_HAS_CHECKBOX, fullNote.getNote().getHasCheckbox());
            int result = database.update(Note.TABLE_NAME, cv, Note.COLUMN_ID + " = " + id, null);




            // The delete must run before the inserts, or the old rows would remain beside the new
            // copies.
            database.execSQL("delete  from " + NoteContent.TABLE_NAME + " where " + NoteContent.COLUMN_NOTE_ID + " = " + id);
            cv.clear();

            ArrayList<NoteContent> contents = new ArrayList<>(fullNote.getNoteContent());

            for (NoteContent noteContent : contents) {
                cv.put(NoteContent.COLUMN_NOTE_ID, id);
                cv.put(NoteContent.COLUMN_CONTENT, noteContent.getContent());
                cv.put(NoteContent.COLUMN_CHECKED, noteContent.getContentChecked());
                database.insert(NoteContent.TABLE_NAME, null, cv);

                cv.clear();
            }


        return result;
    }

    /**
     * Both deletes share one transaction, so either both tables are emptied or neither is.
     */
    public void deleteAllNotesFromDb() {
        SQLiteDatabase database = this.getWritableDatabase();
        String sqlDeleteNotes = "delete  from " + Note.TABLE_NAME;
        String sqlDeleteContent = "delete  from " + NoteContent.TABLE_NAME;

        database.beginTransaction();
        try {

            database.execSQL(sqlDeleteNotes);
            database.execSQL(sqlDeleteContent);

            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Turns each v1 note into an untitled note with the checkbox off, its mapped colour and one
     * content row holding the old text, each in its own transaction. It writes through the handle
     * passed to onCreate instead of calling addNoteToDatabase. That method calls
     * getWritableDatabase, which SQLiteOpenHelper rejects as recursive while onCreate is running.
     */
    private void insertV1Content(SQLiteDatabase database) {
        Log.d(LOG_TAG, "Found content from v1");
        for (NoteV1 old : v1Content) {

            Note nt = new Note();
            nt.setTitle("");
            nt.setCreatedOn(old.getCreatedOn());
            nt.setHasCheckbox(Note.CHECKBOX_DISABLED);
            nt.setColor(getColorByName(old.getColorName()));

            NoteContent nc = new NoteContent();
            nc.setContent(old.getContent());
            nc.setContentChecked(NoteContent.CONTENT_NOT_CHECKED);

            // The new FullNote's empty entry is dropped, so the old text is the note's first row.
            FullNote fn = new FullNote();
            fn.setNote(nt);
            fn.getNoteContent().clear();
            fn.getNoteContent().add(nc);


            database.beginTransaction();
            try {

                ContentValues cv = new ContentValues();
                cv.put(Note.COLUMN_CREATED_ON, fn.getNote().getCreatedOn().getTime());
                cv.put(Note.COLUMN_TITLE, fn.getNote().getTitle());
                cv.put(Note.COLUMN_COLOR, fn.getNote().getColor());
                cv.put(Note.COLUMN_HAS_CHECKBOX, fn.getNote().getHasCheckbox());

                long lastId = database.insert(Note.TABLE_NAME, null, cv);
                cv.clear();

                ArrayList<NoteContent> contents = new ArrayList<>(fn.getNoteContent());

                for (NoteContent noteContent : contents) {
                    cv.put(NoteContent.COLUMN_NOTE_ID, lastId);
                    cv.put(NoteContent.COLUMN_CONTENT, noteContent.getContent());
                    cv.put(NoteContent.COLUMN_CHECKED, noteContent.getContentChecked());
                    database.insert(NoteContent.TABLE_NAME, null, cv);
                    cv.clear();
                }

                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }


        }

    }


    /**
     * Maps a v1 colour name to a packed colour int, ignoring case; any other name gets the same
     * default that FullNote uses. For example, "green" picks "#bbe535" and "red" falls to the
     * default. colorName must be non-null.
     */
    private int getColorByName(String colorName) {
        String color = "#d0d0d0";

        if (colorName.equalsIgnoreCase("YELLOW")) {
            color = "#eeee22";
        } else if (colorName.equalsIgnoreCase("ORANGE")) {
            color = "#f56545";
        } else if (colorName.equalsIgnoreCase("GREEN")) {
            color = "#bbe535";
        } else if (colorName.equalsIgnoreCase("BLUE")) {
            color = "#66ccdd";
        }
        return Color.parseColor(color);
    }

    /**
     * Counts Notes rows with COUNT(*) under the alias "rows", and returns 0 if the query yields no
     * row.
     */
    public int getNumberOfNotes() {
        int nrOfNotes = 0;
        SQLiteDatabase database = this.getReadableDatabase();
        String sql = String.format("SELECT Count(*) as rows FROM %s", Note.TABLE_NAME);
        Cursor cursor = database.rawQuery(sql, null);
        if (cursor.moveToFirst()) {
            nrOfNotes = cursor.getInt(cursor.getColumnIndex("rows"));
            cursor.close();
        }
        return nrOfNotes;
    }

    /**
     * Loads the headers whose colour int equals the argument, then fills each one with its own
     * getNoteContentByNoteId query. Unlike getNotesFromDatabase there is no ORDER BY, so notes
     * come in the order SQLite returns them.
     */
    public ArrayList<FullNote> getNotesByColor(int color) {
        ArrayList<FullNote> notesByColor = new ArrayList<>();
        SQLiteDatabase database = this.getReadableDatabase();

        String sql = String.format("SELECT * FROM %s where %s = '%s'", Note.TABLE_NAME, Note.COLUMN_COLOR, color);
        Cursor cursor = database.rawQuery(sql, null);

        if (cursor.moveToFirst()) {


            while (!cursor.isAfterLast()) {
                FullNote entry = new FullNote();
                // Drops the constructor's empty entry before the stored rows are added.
                entry.getNoteContent().clear();
                entry.getNote().setId(cursor.getLong(cursor.getColumnIndex(Note.COLUMN_ID)));
                entry.getNote().setColor(cursor.getInt(cursor.getColumnIndex(Note.COLUMN_COLOR)));
                entry.getNote().setTitle(cursor.getString(cursor.getColumnIndex(Note.COLUMN_TITLE)));
                entry.getNote().setCreatedOn(new Date(cursor.getLong(cursor.getColumnIndex(Note.COLUMN_CREATED_ON))));
                entry.getNote().setHasCheckbox(cursor.getInt(cursor.getColumnIndex(Note.COLUMN_HAS_CHECKBOX)));
                notesByColor.add(entry);
                cursor.moveToNext();
            }
        }
        cursor.close();


        for (FullNote fullNote : notesByColor) {
            fullNote.getNoteContent().addAll(getNoteContentByNoteId(fullNote.getNote().getId()));
        }

        return notesByColor;
    }

    /**
     * Returns the content rows stored under one note id, or an empty list when there are none.
     */
    private ArrayList<NoteContent> getNoteContentByNoteId(Long id) {
        ArrayList<NoteContent> noteContents = new ArrayList<>();
        SQLiteDatabase database = this.getReadableDatabase();
        String sql = String.format("SELECT * FROM %s where %s = %s", NoteContent.TABLE_NAME, NoteContent.COLUMN_NOTE_ID, id);
        Cursor cursor = database.rawQuery(sql, null);

        if (cursor.moveToFirst()) {

            while (!cursor.isAfterLast()) {
                NoteContent entry = new NoteContent();
                entry.setNoteID(cursor.getLong(cursor.getColumnIndex(NoteContent.COLUMN_NOTE_ID)));
                entry.setContentID(cursor.getLong(cursor.getColumnIndex(NoteContent.COLUMN_ID_CONTENT)));
                entry.setContent(cursor.getString(cursor.getColumnIndex(NoteContent.COLUMN_CONTENT)));
                entry.setContentChecked(cursor.getInt(cursor.getColumnIndex(NoteContent.COLUMN_CHECKED)));
                noteContents.add(entry);
                cursor.moveToNext();
            }
        }
        cursor.close();
        return noteContents;
    }
}
