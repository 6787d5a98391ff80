/*
 * Shows the list of local backups and turns user actions into presenter calls. onCreateView binds
 * the views, creates the presenter with this fragment as its view, sets up the list and asks the
 * presenter to populate it. The presenter answers through the LocalBackupsView methods, which swap
 * in a new adapter, toggle the empty view and show snackbars. Adapter callbacks for row taps and
 * delete taps open a restore or delete confirmation dialog, and the dialog buttons call the
 * presenter.
 */
package ro.galvevio.android.imemo.mvp.localbackups;

import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.drive.DriveId;

import java.util.List;

import ro.galvevio.android.imemo.Backup;
import ro.galvevio.android.imemo.R;
import ro.galvevio.android.imemo.SnackBarUtil;
import ro.galvevio.android.imemo.adapters.BackupsRecyclerViewAdapter;
import ro.galvevio.android.imemo.custom.BackupAlertDialogBuilder;
import ro.galvevio.android.imemo.custom.RestoreAlertDialogBuilder;
import ro.galvevio.android.imemo.fragments.BaseFragment;

public class LocalBackupsFragment extends BaseFragment implements LocalBackupsView, BackupsRecyclerViewAdapter.RecyclerViewBackupAdapterOnItemClick {
    /**
     * The four bound fields are package-private, not private, because the binder class in this
     * package assigns them directly; each is null until ButterKnife.bind runs in onCreateView.
     */
    @BindView(R.id.backups_recycler_view)
    RecyclerView mBackupRecyclerView;

    @BindView(R.id.main_content)
    CoordinatorLayout mCoordinatorLayout;

    @BindView(R.id.empty)
    View mEmptyView;

    @BindView(R.id.fab_backup)
    FloatingActionButton mBackupBtn;

    /**
     * Created in onCreateView with this fragment as its view; every button and dialog callback
     * below goes through it.
     */
    private LocalBackupsPresenter mLocalBackupsPresenter;
    /**
     * Replaced with a new instance each time populateBackupList delivers a list, and null until
     * the first delivery.
     */
    private BackupsRecyclerViewAdapter mBackupAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_backup_and_restore, container, false);
        // Without this the framework never calls onCreateOptionsMenu below, so the menu would not
        // be cleared.
        setHasOptionsMenu(true);

        // Must run before any bound field is touched below, since those fields are null until it
        // assigns them.
        ButterKnife.bind(this, view);

        mLocalBackupsPresenter = new LocalBackupsPresenterImpl(this, (AppCompatActivity) getActivity());

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());

        mBackupRecyclerView.setHasFixedSize(true);
        mBackupRecyclerView.setLayoutManager(layoutManager);
        // Any scroll closes rows the user has left swiped open.
        mBackupRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                mBackupAdapter.closeOpenedSwipeLayouts();
            }
        });

        // Set the backup button listener
        mBackupBtn.setOnClickListener((v) -> mLocalBackupsPresenter.onBackupNotesClick());

        // Called last so the list and its layout manager are ready before the presenter supplies
        // data.
        mLocalBackupsPresenter.populateBackupList();
        return view;
    }

    @Override
    public void populateBackupList(List<Backup> localBackupFilesFromFolder) {
        // Passing this makes the fragment receive the adapter's item callbacks, such as
        // onLocalBackupClick and onItemDeleteClick.
        mBackupAdapter = new BackupsRecyclerViewAdapter(getActivity(), localBackupFilesFromFolder, this);
        mBackupRecyclerView.setAdapter(mBackupAdapter);
    }

    @Override
    public void showBackupAlert() {
        BackupAlertDialogBuilder builder = new BackupAlertDialogBuilder(getContext());
        // getFilename is read inside the listener, so the presenter gets whatever the dialog holds
        // when OK is pressed.
        builder.setPositiveButton(R.string.btn_ok, (dialog, which) -> mLocalBackupsPresenter.backupNotes(builder.getFilename()));

        builder.show();
    }

    @Override
    public void showNoNotesToBackUpErrMessage() {
        SnackBarUtil.showSnackbar(mCoordinatorLayout, R.string.err_no_notes_available);
    }

    @Override
    public void showDuplicateBackupNameErrMessage() {
        SnackBarUtil.showSnackbar(mCoordinatorLayout, R.string.err_duplicate_file);
    }

    @Override
    public void showBackupSuccessMessage() {
        SnackBarUtil.showSnackbar(mCoordinatorLayout, R.string.success_backup);
    }

    @Override
    public void showBackupErrMessage() {
        SnackBarUtil.showSnackbar(mCoordinatorLayout, R.string.err_backup);
    }

    @Override
    public void showDeleteBackupSuccessMessage() {
        SnackBarUtil.showSnackbar(mCoordinatorLayout, R.string.success_bulk_delete_bkp);
    }

    @Override
    public void showBackupRestoreErrMessage() {
        SnackBarUtil.showSnackbar(mCoordinatorLayout, R.string.err_restore);
    }

    @Override
    public void showBackupRestoreSuccessMessage() {
        SnackBarUtil.showSnackbar(mCoordinatorLayout, R.string.success_restore);
    }

    @Override
    public void setEmptyViewVisible(boolean isVisible) {
        // GONE rather than INVISIBLE, so the hidden empty view takes no layout space.
        int visibility = View.GONE;
        if (isVisible) {
            visibility = View.VISIBLE;
        }
        mEmptyView.setVisibility(visibility);
    }

    public void showRestoreAlert(final String selectedFileName) {
        RestoreAlertDialogBuilder builder = new RestoreAlertDialogBuilder(getContext(), selectedFileName);
        // The checkbox state is read at click time and passed on as the presenter's clearOldNotes
        // flag.
        builder.setPositiveButton(R.string.restore_positive_btn, (dialog, which) -> mLocalBackupsPresenter.restoreBackup(selectedFileName, builder.isDeleteChecked()));
        // Cancel makes no restore; it only rebinds every row through notifyDataSetChanged.
        builder.setNegativeButton(R.string.restore_cancel_btn, (dialog, which) -> mBackupAdapter.notifyDataSetChanged());
        builder.show();
    }

    private void deleteWithConfirmation(final String backupName) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The dlg_delete_msg_bkp string is used as a format pattern that receives the backup name.
        String confirmMsg = String.format(getString(R.string.dlg_delete_msg_bkp), backupName);

        // The empty Cancel listener still lets the button close the dialog, so only OK reaches the
        // presenter's delete.
        builder.setTitle(getString(R.string.dlg_bulk_delete_title_bkp))
                .setMessage(confirmMsg)
                .setPositiveButton(R.string.btn_ok, (dialog, which) -> mLocalBackupsPresenter.delete(backupName))
                .setNegativeButton(R.string.btn_cancel, (dialog, which) -> {});

        // Create and show the AlertDialog
        builder.show();
    }

    @Override
    protected String getLogTag() {
        // Yields "LocalBackupsFragment", or the subclass's simple name when the fragment is
        // subclassed.
        return this.getClass().getSimpleName();
    }

    /**
     * A tap on a local backup row asks for restore confirmation rather than restoring at once.
     */
    @Override
    public void onLocalBackupClick(String backupName) {
        showRestoreAlert(backupName);
    }

    @Override
    public void onRemoteBackupClick(DriveId driveId, String backupName) {
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes every item already in the menu, for example items added by the host, before the
        // base implementation runs.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onItemDeleteClick(String backupName) {
        deleteWithConfirmation(backupName);
    }

    @Override
    public void onRemoteItemDeleteClick(DriveId driveId, String backupTitle) {

    }
}
