/*
 * Hosts the main screen: a fragment container whose content a navigation drawer switches between
 * the note list, the backup screens and an about page. On a fresh launch it shows the note list
 * and asks for storage-write permission. onStart builds the drawer once and may show a one-time
 * internet prompt. A drawer click maps the item's label to a fragment, and the backup item picks
 * Drive-backed tabs or local backups based on whether a network is present and whether a
 * RemoteBackupHelper connects. Back presses first close the drawer, then return to position 1,
 * then leave.
 */
package ro.galvevio.android.imemo.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;

import com.crashlytics.android.Crashlytics;
import com.mikepenz.materialdrawer.AccountHeader;
import com.mikepenz.materialdrawer.AccountHeaderBuilder;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

import ro.galvevio.android.imemo.IMemoApp;
import ro.galvevio.android.imemo.R;
import ro.galvevio.android.imemo.SnackBarUtil;
import ro.galvevio.android.imemo.backup.RemoteBackupHelper;
import ro.galvevio.android.imemo.helpers.PermissionsHelper;
import ro.galvevio.android.imemo.mvp.about.AboutFragment;
import ro.galvevio.android.imemo.mvp.backupandrestoretabs.BackupAndRestoreTabsFragment;
import ro.galvevio.android.imemo.mvp.localbackups.LocalBackupsFragment;
import ro.galvevio.android.imemo.mvp.notelist.NoteListFragment;

import static ro.galvevio.android.imemo.Constants.ABOUT_DRAWER_ITEM;
import static ro.galvevio.android.imemo.Constants.BACKUP_DRAWER_ITEM;
import static ro.galvevio.android.imemo.Constants.MEMOS_DRAWER_ITEM;

public class IMemoActivity extends BaseActivity {

    /**
     * Passed to the permission request; no code here reads the answer back.
     */
    private static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 0;

    /**
     * Null until the first onStart builds the drawer; onStart uses that null as its build-once
     * marker.
     */
    protected Drawer mBuild;
    /**
     * Keeps the last chosen fragment across clicks, so it is null only until some label has
     * matched.
     */
    private Fragment mCurrentFragment = null;

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts Crashlytics crash reporting with this activity as context.
        Crashlytics.start(this);

        // Only on a fresh launch; after recreation the fragment manager restores the previous
        // fragment, and adding another here would replace what the user was viewing.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, new NoteListFragment())
                    .commit();
        }

        // Asks for external-storage write permission with request code 0.
        PermissionsHelper.requestWriteExternalStoragePermission(this, WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
    }

    /**
     * Left empty, so granting or denying the permission changes nothing in this activity.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Built on the first start only; a later start, as on return from sign-in or from the
        // background, keeps the drawer and its selection. The one-time prompt below has shown by
        // then.
        if (mBuild != null) {
            return;
        }
        AccountHeader headerResult = new AccountHeaderBuilder()
                .withActivity(IMemoActivity.this)
                .withHeaderBackground(R.drawable.nav_header)
                .build();

        // Position 1 is the home selection that onBackPressed returns to, and the notes item is
        // also built as selected.
        mBuild = new DrawerBuilder()
                .withActivity(IMemoActivity.this)
                .withToolbar(mToolbar)
                .withActionBarDrawerToggle(true)
                .withSelectedItem(1)
                .withSelectedItemByPosition(1)
                .withAccountHeader(headerResult)
                .withOnDrawerItemClickListener((view, position, drawerItem) -> {
                    // Closes the drawer before the content is swapped.
                    mBuild.closeDrawer();
                    // All three items from getDrawerItems are PrimaryDrawerItem, so the cast holds
                    // for them, and the label text is matched against the same Constants strings
                    // they were named with.
                    String name = ((PrimaryDrawerItem) drawerItem).getName().getText();
                    switch (name) {
                        case MEMOS_DRAWER_ITEM:
                            mCurrentFragment = new NoteListFragment();
                            break;
                        case BACKUP_DRAWER_ITEM:
                            // check if there is internet connection or not
                            if (isNetworkConnected()) {
                                // show loading animation
                                mLoadingView.setVisibility(View.VISIBLE);

                                // init and connect Google Drive API
                                RemoteBackupHelper remoteBackupHelper = new RemoteBackupHelper(this);
                                // When the client is not yet connected, it connects asynchronously
                                // and each callback commits its own fragment; mCurrentFragment is
                                // not set on this path before the shared commit below.
                                if (!remoteBackupHelper.isGoogleClientConnected()) {
                                    remoteBackupHelper.connect(new RemoteBackupHelper.ConnectListener() {
                                        @Override
                                        public void onConnectSuccess() {
                                            // hide loading animation
                                            mLoadingView.setVisibility(View.GONE);

                                            // Drive is reachable, so the tabs screen with remote
                                            // backups is shown.
                                            mCurrentFragment = new BackupAndRestoreTabsFragment();
                                            getSupportFragmentManager().beginTransaction()
                                                    .replace(R.id.container, mCurrentFragment)
                                                    .commit();
                                        }

                                        @Override
                                        public void onConnectFail() {
                                            // hide loading animation
                                            mLoadingView.setVisibility(View.GONE);

                                            // The connection failed, so only local backups are
                                            // offered.
                                            mCurrentFragment = new LocalBackupsFragment();
                                            getSupportFragmentManager().beginTransaction()
                                                    .replace(R.id.container, mCurrentFragment)
                                                    .commit();
                                        }
                                    });

                                } else {
                                    // Already connected, so no callback is needed; the shared
                                    // commit below shows the tabs.
                                    mCurrentFragment = new BackupAndRestoreTabsFragment();
                                }

                            } else {
                                // With no active network, no connection is tried and only local
                                // backups are shown.
                                mCurrentFragment = new LocalBackupsFragment();
                            }

                            break;
                        case ABOUT_DRAWER_ITEM:
                            mCurrentFragment = new AboutFragment();
                            break;
                    }

                    // Guards only the case where no label has matched yet.
                    if (mCurrentFragment != null) {
                        getSupportFragmentManager().beginTransaction()
                                .replace(R.id.container, mCurrentFragment)
                                .commit();
                    }

                    // Marks the click as handled; the drawer was already closed at the top of this
                    // listener.
                    return true;
                }).build();

        // Items are added after building, in the order notes, backup, about, which fixes their
        // positions.
        mBuild.addItems(getDrawerItems());

        // The flag defaults to true and is cleared right after showing, so the prompt appears on
        // the first start after install and not again.
        if (IMemoApp.getIsShowEnableInternetConnection()) {
            new AlertDialog.Builder(IMemoActivity.this)
                    .setTitle(R.string.cloud_storage_title)
                    .setMessage(R.string.enable_internet_message)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    })
                    .show();

            IMemoApp.setIsShowEnableInternetConnection(false);
        }
    }

    @Override
    public void onBackPressed() {
        // Each press does just one step: close an open drawer, otherwise return to position 1,
        // otherwise leave the activity.
        if (mBuild.isDrawerOpen()) {
            mBuild.closeDrawer();
        } else if (mBuild.getCurrentSelectedPosition() != 1) {
            // The true argument fires the click listener, so the note list is shown by the same
            // path as a tap.
            mBuild.setSelectionAtPosition(1, true);
        } else {
            Log.d(this.getLocalClassName(), "onBackPressed");
            super.onBackPressed();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 is acted on: success shows the backup tabs and failure shows an
        // error snackbar. In both cases the loading view is hidden.
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    // commitAllowingStateLoss is used because this can run after the activity's
                    // state was saved, when a plain commit throws IllegalStateException.
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.container, new BackupAndRestoreTabsFragment())
                            .commitAllowingStateLoss();
                } else {
                    // We have error
                    SnackBarUtil.showSnackbar(IMemoActivity.this, R.string.cloud_connect_fail);
                }

                // hide Loading icon
                mLoadingView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Builds the three drawer items with the same colours and typeface; only the notes item starts
     * selected.
     */
    private IDrawerItem[] getDrawerItems() {
        PrimaryDrawerItem notesItem = new PrimaryDrawerItem()
                .withSetSelected(true)
                .withIconColor(Color.GRAY)
                .withSelectedTextColor(ContextCompat.getColor(this, R.color.primary_text))
                .withTextColor(ContextCompat.getColor(this, R.color.primary_text))
                .withSelectedColor(ContextCompat.getColor(this, R.color.grey_background))
                .withTypeface(Typeface.create("sans-serif-light", Typeface.BOLD))
                .withName(MEMOS_DRAWER_ITEM)
                .withIcon(ContextCompat.getDrawable(this, R.drawable.ic_notes));

        PrimaryDrawerItem backupAndRestoreItem = new PrimaryDrawerItem()
                .withIconColor(Color.GRAY)
                .withSelectedTextColor(ContextCompat.getColor(this, R.color.primary_text))
                .withTextColor(ContextCompat.getColor(this, R.color.primary_text))
                .withSelectedColor(ContextCompat.getColor(this, R.color.grey_background))
                .withTypeface(Typeface.create("sans-serif-light", Typeface.BOLD))
                .withName(BACKUP_DRAWER_ITEM)
                .withIcon(ContextCompat.getDrawable(this, R.drawable.ic_backup));

        PrimaryDrawerItem aboutItem = new PrimaryDrawerItem()
                .withIconColor(Color.GRAY)
                .withSelectedTextColor(ContextCompat.getColor(this, R.color.primary_text))
                .withTextColor(ContextCompat.getColor(this, R.color.primary_text))
                .withSelectedColor(ContextCompat.getColor(this, R.color.grey_background))
                .withTypeface(Typeface.create("sans-serif-light", Typeface.BOLD))
                .withName(ABOUT_DRAWER_ITEM)
                .withIcon(ContextCompat.getDrawable(this, R.drawable.ic_about));

        return new IDrawerItem[]{notesItem, backupAndRestoreItem, aboutItem};
    }

    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Counts any active network as connected; it checks neither isConnected() nor actual
        // reachability.
        return cm.getActiveNetworkInfo() != null;
    }

}
