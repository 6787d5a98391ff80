/*
 * Shows the cloud backups screen and acts as the view for a backups presenter. Clicks and dialog
 * choices are forwarded to the presenter, and the presenter calls back to show progress, dialogs,
 * snackbars or the backup list. onCreateView must run first because it binds the views and creates
 * the presenter that every other method uses. The progress states reuse one loading panel and one
 * message text, and hideLoadingView resets both.
 */
package ro.galvevio.android.imemo.mvp.remotebackups;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.drive.DriveId;

import java.util.ArrayList;

import ro.galvevio.android.imemo.Backup;
import ro.galvevio.android.imemo.R;
import ro.galvevio.android.imemo.SnackBarUtil;
import ro.galvevio.android.imemo.adapters.BackupsRecyclerViewAdapter;
import ro.galvevio.android.imemo.custom.BackupAlertDialogBuilder;
import ro.galvevio.android.imemo.custom.RestoreAlertDialogBuilder;

public class RemoteBackupsFragment extends Fragment implements RemoteBackupsView {

    /**
     * These package-visible fields are set by the generated binder during onCreateView and cleared
     * when it unbinds.
     */
    @BindView(R.id.remote_backups_recycler_view)
    RecyclerView mRemoteBackupsRecyclerView;
    @BindView(R.id.main_content)
    CoordinatorLayout mCoordinatorLayout;
    @BindView(R.id.loading_view)
    LinearLayout mLoadingView;
    @BindView(R.id.message)
    TextView mMessage;
    @BindView(R.id.fab_remote_backup)
    FloatingActionButton mBackupFab;

    /**
     * Replaced on every populateBackupList call. The restore dialog's cancel button uses it.
     */
    private BackupsRecyclerViewAdapter mRemoteBackupsAdapter;
    private RemoteBackupsPresenter mRemoteBackupsPresenter;

    public RemoteBackupsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_remote_backups, container, false);
        // Views are bound before anything below touches the recycler view or the button.
        ButterKnife.bind(this, rootView);

        // The host activity must be an AppCompatActivity, or this cast throws.
        mRemoteBackupsPresenter = new RemoteBackupsPresenterImpl((AppCompatActivity) getActivity(), this);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRemoteBackupsRecyclerView.setHasFixedSize(true);
        mRemoteBackupsRecyclerView.setLayoutManager(layoutManager);

        // The button only tells the presenter about the click. The presenter decides whether to
        // open the filename dialog.
        mBackupFab.setOnClickListener(view -> mRemoteBackupsPresenter.onBackupNoteClick());

        return rootView;
    }

    @Override
    public void showBackupAlertDialog() {
        final BackupAlertDialogBuilder dialogBuilder = new BackupAlertDialogBuilder(getContext());

        // The filename is read when OK is pressed, so it is whatever the user typed into the
        // dialog at that moment.
        dialogBuilder.setPositiveButton(R.string.btn_ok,
                (dialogInterface, i) -> mRemoteBackupsPresenter.backupNotes(dialogBuilder.getFilename()));

        dialogBuilder.show();
    }

    @Override
    public void showDeleteBackupView() {
        mMessage.setText(R.string.delete_backup_msg);
        mLoadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showDeleteBackupSuccessMessage() {
        SnackBarUtil.showSnackbar(mCoordinatorLayout, R.string.delete_backup_success_msg);
    }

    @Override
    public void showDeleteBackupFailMessage() {
        SnackBarUtil.showSnackbar(mCoordinatorLayout, R.string.delete_backup_fail_msg);
    }

    @Override
    public void showDeleteDialog(String deleteSelection) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // The selection is inserted into the localized message template by String.format, so the
        // template needs a matching placeholder.
        String message = String.format(getString(R.string.dlg_delete_msg_bkp), deleteSelection);

        // Only OK forwards the selection for deletion. Cancel does nothing beyond closing the
        // dialog.
        builder.setTitle(getString(R.string.dlg_bulk_delete_title_bkp))
                .setMessage(message)

                .setPositiveButton(R.string.btn_ok, (dialog, which) ->
                        mRemoteBackupsPresenter.deleteBackup(deleteSelection))
                .setNegativeButton(R.string.btn_cancel, (dialog, which) -> {
                });

        builder.show();
    }

    @Override
    public void populateBackupList(ArrayList<Backup> backupsList) {
        // A new adapter is made for each list and is given the presenter, so item actions inside
        // the list can reach it.
        mRemoteBackupsAdapter = new BackupsRecyclerViewAdapter(getContext(), backupsList, mRemoteBackupsPresenter);
        mRemoteBackupsRecyclerView.setAdapter(mRemoteBackupsAdapter);
    }

    @Override
    public void showRestoreBackupDialog(DriveId backupDriveId, String backupTitle) {
        final RestoreAlertDialogBuilder restoreAlertDialogBuilder =
                new RestoreAlertDialogBuilder(getContext(), backupTitle);

        // The delete checkbox is read when the restore button is pressed, not when the dialog
        // opens.
        restoreAlertDialogBuilder.setPositiveButton(R.string.restore_positive_btn,
                (dialogInterface, i) -> mRemoteBackupsPresenter
                        .restoreBackup(backupDriveId, restoreAlertDialogBuilder.isDeleteChecked()));
        // Cancelling refreshes the adapter that populateBackupList created, so a list must have
        // been shown before this dialog.
        restoreAlertDialogBuilder.setNegativeButton(R.string.restore_cancel_btn,
                (dialogInterface, i) -> mRemoteBackupsAdapter.notifyDataSetChanged());

        restoreAlertDialogBuilder.show();
    }

    @Override
    public void showRestoreSuccessMessage() {
        SnackBarUtil.showSnackbar(mCoordinatorLayout, R.string.remote_bkp_restore_success_msg);
    }

    @Override
    public void showRestoreFailMessage() {
        SnackBarUtil.showSnackbar(mCoordinatorLayout, R.string.remote_bkp_restore_fail_msg);
    }

    @Override
    public void showSaveBackupSuccessMessage() {
        SnackBarUtil.showSnackbar(mCoordinatorLayout, R.string.remote_backup_success_msg);
    }

    @Override
    public void showSaveBackupFailMessage() {
        SnackBarUtil.showSnackbar(mCoordinatorLayout, R.string.remote_backup_fail_msg);
    }

    @Override
    public void showLoadingBackupsView() {
        // All four progress states share the same panel and differ only in their message text.
        mMessage.setText(R.string.load_cloud_backups_msg);
        mLoadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showRestoreBackupView() {
        mMessage.setText(R.string.restoring_cloud_backups_msg);
        mLoadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showBackupNotesView() {
        mMessage.setText(R.string.creating_cloud_backup_msg);
        mLoadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoadingView() {
        mMessage.setText("");
        mLoadingView.setVisibility(View.GONE);
    }

    /**
     * Results from activities the presenter started arrive at the fragment and are passed through
     * unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mRemoteBackupsPresenter.onActivityResult(requestCode, resultCode, data);
    }

}
