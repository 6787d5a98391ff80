/*
 * Each test writes two notes, starts IMemoActivity, accepts the storage-permission explanation
 * dialog if shown, and grants WRITE_EXTERNAL_STORAGE. It then drives the drawer, the tab pager,
 * the backup buttons, name dialogs, swipe-to-delete and the restore dialogs. Results are checked
 * on disk. Local backups are read from RxLocalBackupHelper.getBackupDir and decrypted with
 * EncryptionHelper's own key. Drive items are read as files under filesDir/drive, each with a
 * properties ".meta" file giving its title and parent. Snackbars are waited for by polling, since
 * the backup work can finish after the click returns.
 */
package ro.galvevio.android.imemo.activities;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import ro.galvevio.android.imemo.R;
import ro.galvevio.android.imemo.backup.RxLocalBackupHelper;
import ro.galvevio.android.imemo.helpers.EncryptionHelper;
import ro.galvevio.android.imemo.mvp.about.AboutFragment;
import ro.galvevio.android.imemo.mvp.backupandrestoretabs.BackupAndRestoreTabsFragment;
import ro.galvevio.android.imemo.mvp.localbackups.LocalBackupsFragment;
import ro.galvevio.android.imemo.mvp.settings.SettingsPresenterImpl;
import ro.galvevio.android.imemo.persistence.FullNote;
import ro.galvevio.android.imemo.persistence.SQLiteHelper;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Backup & restore (local and Drive) and About, driven from IMemoActivity through the drawer and
 * the screens, as a user does.
 */
@RunWith(RobolectricTestRunner.class)
public class BackupsTest {
    /**
     * Drawer positions given to setSelectionAtPosition: the notes list, backup and restore, and
     * about.
     */
    private static final int MEMOS = 1, BACKUP = 2, ABOUT = 3;
    private IMemoActivity activity;
    private SQLiteHelper db;

    @Before
    public void startAndGrantStorage() {
        db = new SQLiteHelper(RuntimeEnvironment.getApplication());
        // The two creation times are 600,000 ms (ten minutes) apart, so Ideas is newer and lists
        // above Groceries.
        addNote("Groceries", "milk", 1700000000000L);
        addNote("Ideas", "write tests", 1700000600000L);
        activity = Robolectric.buildActivity(IMemoActivity.class).setup().visible().get();
        idle();
        // The explanation dialog is only confirmed if one with its title was shown. Confirming it
        // leads to the permission request checked next.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (activity.getString(R.string.write_external_storage_title).equals(title(dialog))) {
                ok(dialog);
            }
        }
        // Checks that the app asked for storage, then grants it, so the local backup writes in
        // later tests can go ahead.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * The design library's SnackbarManager outlives the test: let the last snackbar time out and
     * go, or the next test's first snackbar waits behind it.
     */
    @After
    public void letSnackbarsGo() {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    // Job 12
    @Test
    public void localBackupWritesEncryptedFileAndListsIt() throws Exception {
        // openLocalScreen removes the network, so the backup entry shows the local backups screen
        // alone instead of the tabs.
        openLocalScreen();
        assertTrue(current() instanceof LocalBackupsFragment);
        click(R.id.fab_backup);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        String name = ((EditText) dialog.findViewById(R.id.fileName)).getText().toString();
        // The suggested name is "iMemo_" followed by eight digits, an underscore and six digits.
        // The fixed ".bkp" extension shows apart from it.
        assertTrue(name, name.matches("iMemo_\\d{8}_\\d{6}"));
        assertEquals(".bkp", ((TextView) dialog.findViewById(R.id.extension)).getText().toString());
        ok(dialog);

        assertSnackbar(R.string.success_backup);
        File file = new File(RxLocalBackupHelper.getBackupDir(activity), name + ".bkp");
        String content = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        // The file does not hold the notes as readable text. Decrypting with a null key, meaning
        // the helper's own key, gives JSON with the quoted titles and contents.
        assertFalse(content.contains("Groceries"));
        String json = EncryptionHelper.decrypt(null, content);
        assertTrue(json, json.contains("\"Groceries\"") && json.contains("\"write tests\""));
        assertEquals(Collections.singletonList(name + ".bkp"), titles(R.id.backups_recycler_view));
    }

    // Job 13
    @Test
    public void localRestoreReplacesNotesWithBackedUpOnes() throws Exception {
        openLocalScreen();
        // After the backup, the notes are replaced by Later, which the restore below must remove.
        backup(R.id.fab_backup, "weekly");
        db.deleteAllNotesFromDb();
        addNote("Later", "not in the backup", 1700001200000L);

        row(R.id.backups_recycler_view, "weekly.bkp").findViewById(R.id.primary_view).performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // "Delete existing" is checked by default, so confirming replaces the current notes. Only
        // the two backed-up notes remain, newest first.
        assertTrue(((CheckBox) dialog.findViewById(R.id.delete_existing)).isChecked());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertSnackbar(R.string.success_restore);

        open(MEMOS);
        assertEquals(Arrays.asList("Ideas", "Groceries"), titles(R.id.notes_recycler_view));
    }

    // Job 14
    @Test
    public void localBackupDeleteRemovesFileAndRefreshesList() throws Exception {
        openLocalScreen();
        backup(R.id.fab_backup, "old");
        // Swiping and confirming deletes the file itself. The list empties and its empty view
        // shows.
        swipeAndDelete(R.id.backups_recycler_view, "old.bkp");

        assertSnackbar(R.string.success_bulk_delete_bkp);
        assertFalse(new File(RxLocalBackupHelper.getBackupDir(activity), "old.bkp").exists());
        assertEquals(Collections.emptyList(), titles(R.id.backups_recycler_view));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty).getVisibility());
    }

    // Job 15
    @Test
    public void driveBackupSavesNotesAsJsonInAppFolderAndListsIt() throws Exception {
        // With a network present, the backup entry shows the tabs. Page 1 is Drive, and opening it
        // creates the iMemo_Backups folder under root.
        openDriveTab();
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabs);
        assertEquals("Local", tabs.getTabAt(0).getText().toString());
        assertEquals("Drive", tabs.getTabAt(1).getText().toString());
        Properties folder = driveItem("iMemo_Backups");
        assertEquals("root", folder.getProperty("parent"));

        backup(R.id.fab_remote_backup, "cloud");
        // The backup's parent is the app folder's id. Unlike the local file, its content is read
        // as plain JSON starting with an array.
        Properties file = driveItem("cloud.bkp");
        assertEquals(folder.getProperty("id"), file.getProperty("parent"));
        String json = new String(Files.readAllBytes(new File(driveDir(), file.getProperty("id")).toPath()), StandardCharsets.UTF_8);
        assertTrue(json, json.startsWith("[") && json.contains("\"Groceries\"") && json.contains("\"write tests\""));
        assertEquals(Collections.singletonList("cloud.bkp"), titles(R.id.remote_backups_recycler_view));
    }

    // Job 16
    @Test
    public void driveRestoreImportsBackedUpNotes() throws Exception {
        openDriveTab();
        backup(R.id.fab_remote_backup, "cloud");
        db.deleteAllNotesFromDb();
        addNote("Later", "not in the backup", 1700001200000L);

        open(MEMOS);
        // Coming back to the tab must find the existing folder again rather than create a second
        // one, so exactly one item has that title.
        openDriveTab(); // the app folder is found again and its backups listed
        assertEquals(1, driveItems("iMemo_Backups").size());
        row(R.id.remote_backups_recycler_view, "cloud.bkp").findViewById(R.id.primary_view).performClick();
        idle();
        ok(ShadowDialog.getLatestDialog());
        assertSnackbar(R.string.remote_bkp_restore_success_msg);

        open(MEMOS);
        assertEquals(Arrays.asList("Ideas", "Groceries"), titles(R.id.notes_recycler_view));
    }

    // Job 17
    @Test
    public void driveBackupDeleteRemovesFileAndRefreshesList() throws Exception {
        openDriveTab();
        backup(R.id.fab_remote_backup, "cloud");
        swipeAndDelete(R.id.remote_backups_recycler_view, "cloud.bkp");

        assertSnackbar(R.string.delete_backup_success_msg);
        // No Drive item keeps the title once the backup is deleted.
        assertEquals(0, driveItems("cloud.bkp").size());
        assertEquals(Collections.emptyList(), titles(R.id.remote_backups_recycler_view));
    }

    // Job 18
    @Test
    public void aboutShowsAppNameAndVersion() {
        open(ABOUT);
        assertTrue(current() instanceof AboutFragment);
        String text = ((TextView) activity.findViewById(R.id.about_text)).getText().toString();
        // The about text starts with the app name, a space and the version, as the about_text
        // format lays them out.
        assertTrue(text, text.startsWith("iMemo 1.0"));
    }

    @Test
    public void backupWithNoNotesShowsErrorInsteadOfDialog() throws Exception {
        db.deleteAllNotesFromDb();
        openLocalScreen();
        // With no notes, the button shows err_no_notes_available and opens no name dialog, so the
        // latest dialog is still the same object as before.
        Dialog before = ShadowDialog.getLatestDialog();
        click(R.id.fab_backup);
        assertSnackbar(R.string.err_no_notes_available);
        assertSame(before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void backupWithExistingNameInOtherCaseShowsDuplicateError() throws Exception {
        openLocalScreen();
        backup(R.id.fab_backup, "weekly");
        click(R.id.fab_backup);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.fileName)).setText("WEEKLY");
        ok(dialog);
        assertSnackbar(R.string.err_duplicate_file);
        assertEquals(1, RxLocalBackupHelper.getBackupDir(activity).list().length);
    }

    @Test
    public void restoringLocalBackupWithoutNotesShowsRestoreError() throws Exception {
        File empty = new File(RxLocalBackupHelper.getBackupDir(activity), "empty.bkp");
        // A correctly encrypted backup whose noteBackups list is empty still counts as a failed
        // restore.
        Files.write(empty.toPath(), EncryptionHelper.encrypt(null, "{\"noteBackups\":[]}").getBytes(StandardCharsets.UTF_8));
        openLocalScreen();
        row(R.id.backups_recycler_view, "empty.bkp").findViewById(R.id.primary_view).performClick();
        idle();
        ok(ShadowDialog.getLatestDialog());
        assertSnackbar(R.string.err_restore);
    }

    @Test
    public void restoringDriveBackupThatCannotBeReadShowsRestoreFailAndKeepsNotes() throws Exception {
        openDriveTab();
        backup(R.id.fab_remote_backup, "cloud");
        String id = driveItem("cloud.bkp").getProperty("id");
        // Removing both the content file and its ".meta" leaves the row listed but the backup
        // unreadable.
        assertTrue(new File(driveDir(), id).delete() && new File(driveDir(), id + ".meta").delete());

        row(R.id.remote_backups_recycler_view, "cloud.bkp").findViewById(R.id.primary_view).performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((CheckBox) dialog.findViewById(R.id.delete_existing)).isChecked());
        ok(dialog);
        // The restore fails before anything is deleted, so both notes stay even though "delete
        // existing" was checked.
        assertSnackbar(R.string.remote_bkp_restore_fail_msg);

        open(MEMOS);
        assertEquals(Arrays.asList("Ideas", "Groceries"), titles(R.id.notes_recycler_view));
    }

    @Test
    public void restoringLocalBackupThatCannotBeReadShowsRestoreErrorAndKeepsNotes() throws Exception {
        // Plain text that is not an encrypted backup gives err_restore, and the current notes
        // stay.
        Files.write(new File(RxLocalBackupHelper.getBackupDir(activity), "corrupt.bkp").toPath(), "not a backup".getBytes(StandardCharsets.UTF_8));
        openLocalScreen();
        row(R.id.backups_recycler_view, "corrupt.bkp").findViewById(R.id.primary_view).performClick();
        idle();
        ok(ShadowDialog.getLatestDialog());
        assertSnackbar(R.string.err_restore);

        open(MEMOS);
        assertEquals(Arrays.asList("Ideas", "Groceries"), titles(R.id.notes_recycler_view));
    }

    @Test
    public void localBackupThatCannotBeWrittenShowsBackupError() throws Exception {
        openLocalScreen();
        // With the permission denied, nothing is written and err_backup shows.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tryBackup(R.id.fab_backup, "weekly");
        assertSnackbar(R.string.err_backup);
        assertEquals(0, RxLocalBackupHelper.getBackupDir(activity).list().length);

        // The first err_backup snackbar has to go first, or the next assertSnackbar would pass on
        // it without a new error being shown.
        letSnackbarsGo();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File dir = RxLocalBackupHelper.getBackupDir(activity);
        // The backup folder is replaced by a plain file, so writing into it fails even with the
        // permission granted.
        assertTrue(dir.delete() && dir.createNewFile()); // a file stands where the backup folder should be
        tryBackup(R.id.fab_backup, "weekly");
        assertSnackbar(R.string.err_backup);
    }

    @Test
    public void driveBackupThatCannotBeSavedShowsFailure() throws Exception {
        openDriveTab();
        // The app folder is removed from Drive (e.g. from another device) after the tab found it.
        assertTrue(new File(driveDir(), driveItem("iMemo_Backups").getProperty("id") + ".meta").delete());
        tryBackup(R.id.fab_remote_backup, "cloud");
        assertSnackbar(R.string.remote_backup_fail_msg);
        assertEquals(0, driveItems("cloud.bkp").size());
    }

    @Test
    public void backupRowsKeepOneSwipeListenerWhenRebound() throws Exception {
        openLocalScreen();
        backup(R.id.fab_backup, "weekly");
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.backups_recycler_view);
        // Each notifyDataSetChanged followed by a layout binds the row's holder again. After three
        // rounds the swipe view must still hold one listener, read through SwipeLayout's private
        // mListeners.
        for (int i = 0; i < 3; i++) { // the row's holder is bound again, as when the list scrolls
            list.getAdapter().notifyDataSetChanged();
            titles(R.id.backups_recycler_view);
        }
        Field listeners = SwipeLayout.class.getDeclaredField("mListeners");
        listeners.setAccessible(true);
        assertEquals(1, ((List<?>) listeners.get(row(R.id.backups_recycler_view, "weekly.bkp").findViewById(R.id.swipe))).size());
    }

    @Test
    public void settingsConnectToDriveDoesNotCrash() {
        // Builds the presenter with a null first argument and only checks that connecting, and the
        // looper work after it, throw nothing.
        new SettingsPresenterImpl(null, activity).connectToDrive(); // as a settings screen would
        idle();
    }

    // --- helpers ---

    private void addNote(String title, String text, long createdOn) {
        FullNote note = new FullNote();
        note.getNote().setTitle(title);
        note.getNote().setCreatedOn(new Date(createdOn));
        note.getNoteContent().get(0).setContent(text);
        db.addNoteToDatabase(note);
    }

    private void idle() {
        shadowOf(getMainLooper()).idle();
    }

    private void open(int drawerPosition) {
        // Passing true makes the selection run the item's click handling as a tap would, which
        // swaps the fragment in R.id.container.
        activity.mBuild.setSelectionAtPosition(drawerPosition, true);
        idle();
    }

    private void openLocalScreen() {
        // A null active network makes the device look offline, which leads the backup entry to the
        // local-only screen.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        open(BACKUP);
    }

    private void openDriveTab() {
        open(BACKUP);
        assertTrue(current() instanceof BackupAndRestoreTabsFragment);
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
        idle();
    }

    private Fragment current() {
        // The fragment currently shown in the shared container of BaseActivity's layout.
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private static String title(Dialog dialog) {
        TextView title = (TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle);
        // Null when the dialog has no AppCompat title view.
        return title == null ? null : title.getText().toString();
    }

    private void ok(Dialog dialog) {
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Backs the notes up under this name through the screen's button and its name dialog. */
    private void backup(int buttonId, String name) throws InterruptedException {
        tryBackup(buttonId, name);
        // The success message and the list to look in depend on the button: fab_backup is local,
        // and any other id is treated as Drive.
        assertSnackbar(buttonId == R.id.fab_backup ? R.string.success_backup : R.string.remote_backup_success_msg);
        assertTrue(titles(buttonId == R.id.fab_backup ? R.id.backups_recycler_view : R.id.remote_backups_recycler_view).contains(name + ".bkp"));
    }

    /** Asks for a backup under this name through the screen's button and its name dialog. */
    private void tryBackup(int buttonId, String name) {
        click(buttonId);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.fileName)).setText(name);
        ok(dialog);
    }

    private void swipeAndDelete(int listId, String title) {
        View swipe = row(listId, title).findViewById(R.id.swipe);
        long now = SystemClock.uptimeMillis();
        // Presses at x 300, drags left to x 100 after 10 ms, and lifts after 20 ms, all at y 50.
        // This opens the swipe layout and reveals its delete button.
        swipe.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 50, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 100, 50, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 100, 50, 0));
        View delete = swipe.findViewById(R.id.delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        idle();
        // Deleting asks for confirmation. Pressing OK runs the delete.
        ok(ShadowDialog.getLatestDialog());
    }

    private View row(int listId, String title) {
        RecyclerView list = (RecyclerView) activity.findViewById(listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (title.equals(((TextView) row.findViewById(R.id.noteTitleET)).getText().toString())) {
                return row;
            }
        }
        // Fails with the titles that are there, so a missing row shows what the list held.
        throw new AssertionError(title + " not in " + titles(listId));
    }

    private List<String> titles(int listId) {
        idle();
        RecyclerView list = (RecyclerView) activity.findViewById(listId);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.noteTitleET)).getText().toString());
        }
        return titles;
    }

    /** Waits (running the main looper and letting the clock move) until the snackbar shows. */
    private void assertSnackbar(int textId) throws InterruptedException {
        String text = activity.getString(textId);
        // Each round sleeps 20 ms of real time, so background threads can run, then moves the
        // looper 50 ms. It gives up after 100 rounds, about 2 s real and 5 s looper time, and
        // reports the snackbar texts that are shown.
        for (int i = 0; !snackbarTexts(activity.getWindow().getDecorView(), new ArrayList<>()).contains(text); i++) {
            assertTrue("no snackbar \"" + text + "\"; shown: " + snackbarTexts(activity.getWindow().getDecorView(), new ArrayList<>()), i < 100);
            Thread.sleep(20);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /**
     * Walks the view tree depth-first and collects the text of every snackbar_text view, so more
     * than one queued or shown snackbar can be seen.
     */
    private static List<String> snackbarTexts(View view, List<String> texts) {
        if (view.getId() == android.support.design.R.id.snackbar_text) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                snackbarTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
        return texts;
    }

    private File driveDir() {
        return new File(activity.getFilesDir(), "drive");
    }

    /** The items of the app's Drive with this title: their metadata, with "id" added. */
    private List<Properties> driveItems(String title) throws IOException {
        List<Properties> items = new ArrayList<>();
        // listFiles returns null when the drive folder does not exist, which is treated as no
        // items.
        File[] metas = driveDir().listFiles((dir, name) -> name.endsWith(".meta"));
        for (File meta : metas == null ? new File[0] : metas) {
            Properties item = new Properties();
            try (InputStream in = new FileInputStream(meta)) {
                item.load(in);
            }
            // The id is the ".meta" file name without its suffix, so "abc.meta" gives "abc". It
            // also names the content file.
            item.setProperty("id", meta.getName().substring(0, meta.getName().length() - ".meta".length()));
            if (title.equals(item.getProperty("title"))) {
                items.add(item);
            }
        }
        return items;
    }

    private Properties driveItem(String title) throws IOException {
        List<Properties> items = driveItems(title);
        // Requires exactly one item with the title, so duplicates fail here as well as a missing
        // item.
        assertEquals(title, 1, items.size());
        return items.get(0);
    }
}
