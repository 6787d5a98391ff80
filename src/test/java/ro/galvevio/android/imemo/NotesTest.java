/*
 * Robolectric tests that write notes straight into the database through SQLiteHelper, start
 * IMemoActivity, and check the notes list, search, colour sorting, the editor, checklist rows,
 * sharing, deletion and the version-1 upgrade through views, menus, key and touch events.
 * Robolectric only records the activities an activity starts, so openEditor takes the recorded
 * intent and builds EditNoteActivity from it. Helpers run the main looper to idle before reading
 * views, so posted work has finished. After each test the looper runs five more seconds so that a
 * snackbar cannot carry over.
 */
package ro.galvevio.android.imemo;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import ro.galvevio.android.imemo.activities.EditNoteActivity;
import ro.galvevio.android.imemo.activities.IMemoActivity;
import ro.galvevio.android.imemo.helpers.GuiUtils;
import ro.galvevio.android.imemo.persistence.FullNote;
import ro.galvevio.android.imemo.persistence.SQLiteHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 3, "Notes": the note list and the note editor, driven as a user would from IMemoActivity.
 * The start screen's drawer and Back are in activities.StartAndBackTest.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h900dp")
public class NotesTest {

    /**
     * One day in milliseconds, 86,400,000. Notes are dated whole days apart, so their order by
     * creation time is never in doubt.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    /** The design library's snackbar queue outlives the test: let the last snackbar go. */
    @After
    public void letSnackbarsGo() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    @Test
    public void listShowsNotesNewestFirstAndEmptyViewWhenNone() {
        // A fresh database: the empty view shows and the list has no rows.
        ActivityController<IMemoActivity> main = startApp();
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.empty).getVisibility());
        assertEquals(Collections.emptyList(), texts(main.get(), R.id.noteTitleET));

        long now = System.currentTimeMillis();
        // Inserted out of date order on purpose, so the expected order can only come from sorting
        // by creation time, newest first.
        addNote("Middle", "b", R.color.content_color_1, now - 2 * DAY);
        addNote("Newest", "c", R.color.content_color_1, now - DAY);
        addNote("Oldest", "a", R.color.content_color_1, now - 3 * DAY);
        // The notes were added after the list was loaded. Pausing and resuming is what makes the
        // list show them, and the assertions below rely on that reload.
        main.pause().resume();

        assertEquals(View.GONE, main.get().findViewById(R.id.empty).getVisibility());
        assertEquals(Arrays.asList("Newest", "Middle", "Oldest"), texts(main.get(), R.id.noteTitleET));
    }

    @Test
    public void sortByColourListsOnlyThePickedColour() {
        // Grey is a day older than Yellow, so the date sort at the end lists Yellow first.
        addNote("Grey", "a", R.color.content_color_1, System.currentTimeMillis() - DAY);
        addNote("Yellow", "b", R.color.content_color_2, System.currentTimeMillis());
        IMemoActivity activity = startApp().get();
        View palette = activity.findViewById(R.id.sort_view);
        assertEquals(View.GONE, palette.getVisibility());

        // Switching to colour sort shows the palette and lists only the first palette colour,
        // content_color_1, which leaves Grey.
        menu(activity).performIdentifierAction(R.id.sort_color, 0);
        idle();
        assertEquals(View.VISIBLE, palette.getVisibility());
        assertEquals(Collections.singletonList("Grey"), texts(activity, R.id.noteTitleET));

        ((RecyclerView) palette).getChildAt(1).findViewById(R.id.color_palette_item).performClick();
        assertEquals(Collections.singletonList("Yellow"), texts(activity, R.id.noteTitleET));

        // Going back to date sort hides the palette again and lists both notes, newest first.
        menu(activity).performIdentifierAction(R.id.sort_date, 0);
        idle();
        assertEquals(View.GONE, palette.getVisibility());
        assertEquals(Arrays.asList("Yellow", "Grey"), texts(activity, R.id.noteTitleET));
    }

    @Test
    public void searchListsTitleAndContentMatchesOfAllColoursByDateAndOfThePickedColourByColour() {
        long now = System.currentTimeMillis();
        // Search matches the title regardless of case and also matches content. With "milk": Milk
        // run matches by title, Groceries and Dairy by content, and Work not at all. By date that
        // gives Groceries (now), Dairy (half a day ago), then Milk run (a day ago).
        addNote("Milk run", "bread", R.color.content_color_1, now - DAY);
        addNote("Groceries", "eggs, milk", R.color.content_color_1, now);
        addNote("Dairy", "milk", R.color.content_color_2, now - DAY / 2);
        addNote("Work", "report", R.color.content_color_1, now);
        IMemoActivity activity = startApp().get();

        searchView(activity).setQuery("milk", false);
        assertEquals(Arrays.asList("Groceries", "Dairy", "Milk run"), texts(activity, R.id.noteTitleET));

        // In colour sort only content_color_1 is listed, so "mil" keeps Groceries and Milk run and
        // drops Dairy, which is content_color_2.
        menu(activity).performIdentifierAction(R.id.sort_color, 0);
        searchView(activity).setQuery("mil", false);
        assertEquals(Arrays.asList("Groceries", "Milk run"), texts(activity, R.id.noteTitleET));
    }

    @Test
    public void searchThatMatchesNothingListsNothing() {
        addNote("Groceries", "milk", R.color.content_color_1, System.currentTimeMillis());
        IMemoActivity activity = startApp().get();

        // A query that matches neither a title nor any content leaves the list with no rows.
        searchView(activity).setQuery("zebra", false);
        assertEquals(Collections.emptyList(), texts(activity, R.id.noteTitleET));
    }

    @Test
    public void newNoteIsSavedOnCloseAndListed() {
        ActivityController<IMemoActivity> main = startApp();
        // The floating button opens a blank editor.
        ActivityController<EditNoteActivity> editor = openEditor(main, main.get().findViewById(R.id.fab));
        ((EditText) editor.get().findViewById(R.id.title)).setText("Groceries");
        ((EditText) editor.get().findViewById(R.id.simpleContent)).setText("milk");

        // Pausing the editor is what saves the note. The "Note saved" snackbar is already there
        // before stop and destroy.
        editor.pause();
        assertEquals("Note saved", snackbarText(editor.get()));
        editor.stop().destroy();
        // openEditor paused the list. Resuming it reloads the notes, so the new one shows.
        main.resume();

        assertEquals(Collections.singletonList("Groceries"), texts(main.get(), R.id.noteTitleET));
        assertEquals(Collections.singletonList("milk"), texts(main.get(), R.id.noteContentET));
    }

    @Test
    public void emptyNoteIsNotSaved() {
        ActivityController<IMemoActivity> main = startApp();
        ActivityController<EditNoteActivity> editor = openEditor(main, main.get().findViewById(R.id.fab));
        EditText title = (EditText) editor.get().findViewById(R.id.title);
        // Typing and then clearing the title leaves a note that was changed but is empty. Pausing
        // it must show no snackbar and write no row.
        title.setText("x");
        title.setText("");

        editor.pause();
        assertNull(snackbarText(editor.get()));
        editor.stop().destroy();
        main.resume();

        assertEquals(View.VISIBLE, main.get().findViewById(R.id.empty).getVisibility());
        assertEquals(0, new SQLiteHelper(app()).getNumberOfNotes());
    }

    @Test
    public void tappingANoteOpensItInTheEditorAndSavesChanges() {
        // Three days old. The editor's "Edited:" label shows this time, formatted by
        // GuiUtils.formatTime, because the note has not changed since it was made.
        long created = System.currentTimeMillis() - 3 * DAY;
        addNote("Groceries", "milk", R.color.content_color_2, created);
        ActivityController<IMemoActivity> main = startApp();
        // A tap on a row's contentLayout opens that note. openEditor passes the intent on, so the
        // editor gets the note's data.
        ActivityController<EditNoteActivity> editor = openEditor(main, row(main.get(), 0).findViewById(R.id.contentLayout));
        EditNoteActivity e = editor.get();

        EditText title = (EditText) e.findViewById(R.id.title);
        assertEquals("Groceries", title.getText().toString());
        assertEquals("milk", ((EditText) e.findViewById(R.id.simpleContent)).getText().toString());
        // The editor's background is a ColorDrawable holding the colour int the note was saved
        // with.
        assertEquals(color(R.color.content_color_2), ((ColorDrawable) e.findViewById(R.id.contentLayout).getBackground()).getColor());
        assertEquals("Edited: " + GuiUtils.formatTime(e, created), ((TextView) e.findViewById(R.id.lastUpdate)).getText().toString());

        title.setText("Groceries for Sunday");
        editor.pause().stop().destroy();
        main.resume();
        assertEquals(Collections.singletonList("Groceries for Sunday"), texts(main.get(), R.id.noteTitleET));
        // Only the title was changed. The stored content of the first content entry stays "milk".
        assertEquals("milk", new SQLiteHelper(app()).getNotesFromDatabase().get(0).getNoteContent().get(0).getContent());
    }

    @Test
    public void checklistTogglesStrikesSplitsAndRemovesRows() {
        ActivityController<EditNoteActivity> editor = openNewNoteEditor();
        EditNoteActivity e = editor.get();
        EditText content = (EditText) e.findViewById(R.id.simpleContent);
        // Three lines become three checklist rows plus one empty trailing row, shown below as four
        // rows.
        content.setText("milk\neggs\nbread");

        menu(e).performIdentifierAction(R.id.menu_hide_checkbox_layout, 0);
        idle();
        RecyclerView list = (RecyclerView) e.findViewById(R.id.checkBoxContent);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, content.getVisibility());
        assertEquals(Arrays.asList("milk", "eggs", "bread", ""), rows(list));
        // Counts the text watchers on the first row's field, through TextView's private
        // mListeners, to compare after the rows have been rebound.
        int watchers = ((List<?>) ReflectionHelpers.getField(rowText(list, 0), "mListeners")).size();

        // Checking the first row's box strikes through that row's text only. The second row stays
        // plain.
        list.getChildAt(0).findViewById(R.id.checkBox).performClick();
        idle();
        assertTrue((rowText(list, 0).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertTrue((rowText(list, 1).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) == 0);

        // With the caret after "e" in "eggs", Enter splits the row at the caret into "e" and
        // "ggs".
        rowText(list, 1).setSelection(1);
        key(rowText(list, 1), KeyEvent.KEYCODE_ENTER);
        assertEquals(Arrays.asList("milk", "e", "ggs", "bread", ""), rows(list));

        // The caret is at the end of "bread" (index 5), so Enter inserts a new empty row after it,
        // and the list now ends with two empty rows.
        rowText(list, 3).setSelection(5);
        key(rowText(list, 3), KeyEvent.KEYCODE_ENTER);
        assertEquals(Arrays.asList("milk", "e", "ggs", "bread", "", ""), rows(list));
        // DEL in the empty row at index 4 removes it, which returns the list to a single trailing
        // empty row.
        key(rowText(list, 4), KeyEvent.KEYCODE_DEL);
        assertEquals(Arrays.asList("milk", "e", "ggs", "bread", ""), rows(list));
        // Rebinding each row after every change leaves its field with one text watcher.
        assertEquals(watchers, ((List<?>) ReflectionHelpers.getField(rowText(list, 0), "mListeners")).size());

        // Leaving checklist mode joins the five rows with newlines. The trailing empty row gives
        // the final "\n".
        menu(e).performIdentifierAction(R.id.menu_hide_checkbox_layout, 0);
        idle();
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals("milk\ne\nggs\nbread\n", content.getText().toString());
    }

    @Test
    public void delOnFirstOrTrailingRowRemovesNothing() {
        ActivityController<EditNoteActivity> editor = openNewNoteEditor();
        ((EditText) editor.get().findViewById(R.id.simpleContent)).setText("\nmilk");
        menu(editor.get()).performIdentifierAction(R.id.menu_hide_checkbox_layout, 0);
        RecyclerView list = (RecyclerView) editor.get().findViewById(R.id.checkBoxContent);
        assertEquals(Arrays.asList("", "milk", ""), rows(list));

        // DEL in the first row and in the trailing row both leave all three rows in place.
        key(rowText(list, 0), KeyEvent.KEYCODE_DEL);
        key(rowText(list, 2), KeyEvent.KEYCODE_DEL);
        assertEquals(Arrays.asList("", "milk", ""), rows(list));
    }

    @Test
    public void pickedColourBecomesTheBackgroundAndIsSaved() {
        ActivityController<EditNoteActivity> editor = openNewNoteEditor();
        EditNoteActivity e = editor.get();
        // The palette (id pallete_view, spelled as it stands) is open when a new note's editor
        // starts. The menu item toggles it.
        RecyclerView palette = (RecyclerView) e.findViewById(R.id.pallete_view);
        assertEquals(View.VISIBLE, palette.getVisibility());
        menu(e).performIdentifierAction(R.id.menu_color_palette, 0);
        assertEquals(View.GONE, palette.getVisibility());
        menu(e).performIdentifierAction(R.id.menu_color_palette, 0);
        idle();
        assertEquals(View.VISIBLE, palette.getVisibility());

        ((EditText) e.findViewById(R.id.title)).setText("Garden");
        // The palette entry at index 3 is content_color_4. It becomes the background at once and
        // is what the saved note keeps.
        palette.getChildAt(3).findViewById(R.id.color_palette_item).performClick();
        assertEquals(color(R.color.content_color_4), ((ColorDrawable) e.findViewById(R.id.contentLayout).getBackground()).getColor());

        editor.pause().stop().destroy();
        FullNote saved = new SQLiteHelper(app()).getNotesFromDatabase().get(0);
        assertEquals("Garden", saved.getNote().getTitle());
        assertEquals(color(R.color.content_color_4), saved.getNote().getColor());
    }

    @Test
    public void shareSendsTheNoteAsTextThroughTheChooserAndTheNoteIsSavedOnce() {
        ActivityController<IMemoActivity> main = startApp();
        ActivityController<EditNoteActivity> editor = openEditor(main, main.get().findViewById(R.id.fab));
        EditText text = (EditText) editor.get().findViewById(R.id.simpleContent);
        ((EditText) editor.get().findViewById(R.id.title)).setText("Groceries");
        text.setText("milk");

        // Share starts a chooser that wraps an ACTION_SEND text/plain intent. Its EXTRA_TEXT is
        // the content only, "milk", without the title.
        menu(editor.get()).performIdentifierAction(R.id.menu_share, 0);
        Intent chooser = shadowOf(editor.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("milk", send.getStringExtra(Intent.EXTRA_TEXT));

        // The chooser covers the editor, which saves the new note; back from it, the user goes on.
        editor.pause().resume();
        // The first pause already saved the note. This edit and the final pause must update that
        // same note, so the count stays at 1 and the list shows the new content.
        text.setText("milk\nbread");
        editor.pause().stop().destroy();
        main.resume();
        assertEquals(Collections.singletonList("milk\nbread"), texts(main.get(), R.id.noteContentET));
        assertEquals(1, new SQLiteHelper(app()).getNumberOfNotes());
    }

    @Test
    public void deleteInTheEditorAsksDeletesAndCloses() {
        addNote("Groceries", "milk", R.color.content_color_1, System.currentTimeMillis());
        ActivityController<IMemoActivity> main = startApp();
        ActivityController<EditNoteActivity> editor = openEditor(main, row(main.get(), 0).findViewById(R.id.contentLayout));

        // Delete asks for confirmation in a "Delete note" dialog. Confirming finishes the editor,
        // and its pause shows "Note deleted".
        menu(editor.get()).performIdentifierAction(R.id.menu_delete, 0);
        confirmDialog("Delete note");
        assertTrue(editor.get().isFinishing());
        editor.pause();
        assertEquals("Note deleted", snackbarText(editor.get()));
        editor.stop().destroy();
        main.resume();

        assertEquals(View.VISIBLE, main.get().findViewById(R.id.empty).getVisibility());
        assertEquals(0, new SQLiteHelper(app()).getNumberOfNotes());
    }

    @Test
    public void swipingARowRevealsDeleteAndConfirmingRemovesTheNote() {
        addNote("Groceries", "milk", R.color.content_color_1, System.currentTimeMillis());
        IMemoActivity activity = startApp().get();
        View swipe = row(activity, 0).findViewById(R.id.swipe);
        View delete = swipe.findViewById(R.id.delete);
        assertFalse(delete.getVisibility() == View.VISIBLE);

        long t = SystemClock.uptimeMillis();
        // Each entry is an action and an x position. Pressing at x 300 and dragging left to x 100
        // at y 10 is a 200 px swipe, and it reveals the row's delete button. All events use the
        // same time t.
        int[][] moves = {{MotionEvent.ACTION_DOWN, 300}, {MotionEvent.ACTION_MOVE, 100}, {MotionEvent.ACTION_UP, 100}};
        for (int[] m : moves) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, m[0], m[1], 10, 0));
        }
        assertEquals(View.VISIBLE, delete.getVisibility());

        // Confirming the dialog removes the only note, so the list is empty and the empty view
        // shows.
        delete.performClick();
        confirmDialog("Delete note");
        assertEquals(Collections.emptyList(), texts(activity, R.id.noteTitleET));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty).getVisibility());
    }

    @Test
    public void versionOneDatabaseIsMigratedAndListed() {
        // Builds a version-1 database by hand under the app's database name: a NOTE table with
        // CONTENT, CREATED_ON in milliseconds, and COLOR as a name. It sets the version to 1, so
        // starting the app must upgrade it.
        File path = app().getDatabasePath("IMemoDB");
        path.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(path, null);
        db.execSQL("CREATE TABLE NOTE (_id INTEGER PRIMARY KEY, CONTENT TEXT, CREATED_ON INTEGER, COLOR TEXT)");
        long now = System.currentTimeMillis();
        db.execSQL("INSERT INTO NOTE (CONTENT, CREATED_ON, COLOR) VALUES ('call mum', " + (now - DAY) + ", 'YELLOW')");
        db.execSQL("INSERT INTO NOTE (CONTENT, CREATED_ON, COLOR) VALUES ('pay rent', " + now + ", 'BLUE')");
        db.setVersion(1);
        db.close();

        IMemoActivity activity = startApp().get();
        // The upgraded notes are listed newest first: "pay rent" (now) above "call mum" (a day
        // earlier).
        assertEquals(Arrays.asList("pay rent", "call mum"), texts(activity, R.id.noteContentET));
    }

    // --- helpers ---

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static void idle() {
        // Runs every task that is due now on the main looper, so that posted layout, adapter and
        // menu work is done before views are read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int color(int colorRes) {
        // Turns a colour resource into its ARGB int, which is what notes store and what
        // ColorDrawable reports.
        return ContextCompat.getColor(app(), colorRes);
    }

    private static void addNote(String title, String text, int colorRes, long createdOn) {
        FullNote note = new FullNote();
        note.getNote().setTitle(title);
        note.getNote().setColor(color(colorRes));
        note.getNote().setCreatedOn(new Date(createdOn));
        // The code relies on a new FullNote already having one content entry at index 0.
        note.getNoteContent().get(0).setContent(text);
        new SQLiteHelper(app()).addNoteToDatabase(note);
    }

    private static ActivityController<IMemoActivity> startApp() {
        // setup takes the activity through create to resume. visible attaches its window, so the
        // RecyclerView lays out rows that getChildAt can find.
        ActivityController<IMemoActivity> controller = Robolectric.buildActivity(IMemoActivity.class).setup().visible();
        idle();
        return controller;
    }

    /** Clicks the view that starts the editor, then runs the editor from the intent the list sent. */
    private static ActivityController<EditNoteActivity> openEditor(ActivityController<IMemoActivity> main, View clicked) {
        clicked.performClick();
        // The click only records the intent. The test checks that it targets EditNoteActivity,
        // then pauses the list as the editor would cover it.
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(EditNoteActivity.class.getName(), intent.getComponent().getClassName());
        main.pause();
        // Building the editor from the same intent gives it whatever extras the click put there,
        // such as the note to edit.
        ActivityController<EditNoteActivity> editor = Robolectric.buildActivity(EditNoteActivity.class, intent).setup().visible();
        idle();
        return editor;
    }

    private static ActivityController<EditNoteActivity> openNewNoteEditor() {
        ActivityController<IMemoActivity> main = startApp();
        return openEditor(main, main.get().findViewById(R.id.fab));
    }

    private static android.view.Menu menu(Activity activity) {
        // Idles first so the toolbar menu has been inflated and reflects the current mode before
        // an item is looked up or run.
        idle();
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
    }

    private static SearchView searchView(Activity activity) {
        return (SearchView) MenuItemCompat.getActionView(menu(activity).findItem(R.id.menu_search));
    }

    private static View row(Activity activity, int position) {
        idle();
        // The position counts laid-out children, so it matches the adapter position only while the
        // list is not scrolled.
        return ((RecyclerView) activity.findViewById(R.id.notes_recycler_view)).getChildAt(position);
    }

    /** The text of the view with the given id in each row of the notes list, top to bottom. */
    private static List<String> texts(Activity activity, int id) {
        // Reads only rows that are laid out. The tall w360dp-h900dp screen in the class's Config
        // keeps every note in these tests on screen.
        idle();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.notes_recycler_view);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    private static EditText rowText(RecyclerView checklist, int position) {
        // Each checklist row's text field has the id editText. The position counts laid-out
        // children.
        return (EditText) checklist.getChildAt(position).findViewById(R.id.editText);
    }

    private static List<String> rows(RecyclerView checklist) {
        idle();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < checklist.getChildCount(); i++) {
            rows.add(rowText(checklist, i).getText().toString());
        }
        return rows;
    }

    private static void key(EditText row, int keyCode) {
        // Sends a full down and up pair, as a keyboard would, then idles so the adapter's posted
        // row changes show.
        row.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        row.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        idle();
    }

    private static void confirmDialog(String title) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Checks the newest dialog's title before pressing its positive button, so the wrong
        // dialog is never confirmed.
        assertEquals(title, ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static String snackbarText(Activity activity) {
        idle();
        // Looks for the design library's snackbar text in the window. It gives null when no
        // snackbar is shown.
        TextView text = (TextView) activity.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }
}
