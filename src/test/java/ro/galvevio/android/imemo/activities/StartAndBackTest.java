/*
 * Robolectric tests start IMemoActivity and check the start screen: the note list in the
 * container, the toolbar title and navigation icon, the drawer's items, and the dialogs shown at
 * launch. They also check the Back sequence: the drawer closes first, then Back returns from About
 * to the note list, and then the activity finishes. Each UI step is followed by settle, which
 * advances the main looper and calls the drawer's computeScroll, so its slide has ended before
 * anything is asserted. Drawer rows are found in mBuild's RecyclerView by the text of their
 * material_drawer_name view.
 */
package ro.galvevio.android.imemo.activities;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ro.galvevio.android.imemo.R;
import ro.galvevio.android.imemo.mvp.about.AboutFragment;
import ro.galvevio.android.imemo.mvp.notelist.NoteListFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 3, "Notes": the start screen with its drawer and dialogs, and Back. In this package to
 * reach IMemoActivity's drawer (mBuild).
 */
@RunWith(RobolectricTestRunner.class)
public class StartAndBackTest {

    @Test
    public void startShowsNotesListToolbarToggleDrawerAndDialogs() {
        // startApp has already run setup, visible and settle, so the first fragment and the launch
        // dialogs are in place before any assertion.
        IMemoActivity activity = startApp();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof NoteListFragment);
        assertNotNull(activity.findViewById(R.id.notes_recycler_view));

        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        assertEquals(activity.getString(R.string.app_name), activity.getSupportActionBar().getTitle());
        assertNotNull(toolbar.getNavigationIcon());
        clickDrawerToggle(activity);
        assertTrue(activity.mBuild.isDrawerOpen());
        // Only attached rows that have a name view are read, so this list is the named items in
        // their on-screen order.
        assertEquals(Arrays.asList("Memos", "Backup & restore", "About"), drawerItemNames(activity));

        List<String> dialogTitles = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            dialogTitles.add(((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        }
        // containsAll ignores order and allows extra dialogs; the list itself is the failure
        // message, so a failing run prints the titles that were found.
        assertTrue(dialogTitles.toString(), dialogTitles.containsAll(Arrays.asList("Cloud storage", "Storage permission")));
    }

    @Test
    public void backClosesDrawerThenReturnsToMemosThenLeaves() {
        // The controller is kept, not just the activity, because the test later drives it through
        // pause, stop, restart, start and resume.
        ActivityController<IMemoActivity> app = Robolectric.buildActivity(IMemoActivity.class).setup().visible();
        IMemoActivity activity = app.get();
        settle(activity);
        clickDrawerToggle(activity);
        // With the drawer open, the first Back must only close it; the activity must not start
        // finishing.
        activity.onBackPressed();
        settle(activity);
        assertFalse(activity.mBuild.isDrawerOpen());
        assertFalse(activity.isFinishing());

        clickDrawerToggle(activity);
        // drawerRow throws an AssertionError if no visible row shows this text, so a missing item
        // fails the test here.
        drawerRow(activity, "About").performClick();
        settle(activity);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof AboutFragment);

        // Back to the app from elsewhere: the drawer keeps About selected.
        app.pause().stop().restart().start().resume();
        settle(activity);
        activity.onBackPressed();
        settle(activity);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof NoteListFragment);
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        // No settle is needed here, because isFinishing is checked directly after the last Back.
        assertTrue(activity.isFinishing());
    }

    private static IMemoActivity startApp() {
        IMemoActivity activity = Robolectric.buildActivity(IMemoActivity.class).setup().visible().get();
        settle(activity);
        return activity;
    }

    /**
     * Plays the drawer's slide. Robolectric draws no frames, and a drawer slides by computeScroll,
     * which each drawn frame calls; so frames are played here: time passes, then computeScroll.
     */
    private static void settle(IMemoActivity activity) {
        // Twenty frames of 50 ms each give one simulated second per call, with computeScroll run
        // after each step of time.
        for (int frame = 0; frame < 20; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            activity.mBuild.getDrawerLayout().computeScroll();
        }
    }

    private static void clickDrawerToggle(IMemoActivity activity) {
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        // Every ImageButton child is clicked and the loop does not stop at the first match; the
        // navigation button is one of them, so this toggles the drawer.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        settle(activity);
    }

    private static List<String> drawerItemNames(IMemoActivity activity) {
        RecyclerView items = activity.mBuild.getRecyclerView();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < items.getChildCount(); i++) {
            TextView name = (TextView) items.getChildAt(i).findViewById(com.mikepenz.materialdrawer.R.id.material_drawer_name);
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    private static View drawerRow(IMemoActivity activity, String name) {
        RecyclerView items = activity.mBuild.getRecyclerView();
        for (int i = 0; i < items.getChildCount(); i++) {
            TextView text = (TextView) items.getChildAt(i).findViewById(com.mikepenz.materialdrawer.R.id.material_drawer_name);
            // contentEquals compares against the CharSequence directly, so the name text is not
            // converted to a String first.
            if (text != null && name.contentEquals(text.getText())) {
                return items.getChildAt(i);
            }
        }
        throw new AssertionError("No drawer item " + name);
    }
}
