/*
 * Shows local and remote backups as swipeable rows and sends taps back to a listener supplied by
 * the caller. Each bind fills in the date and title. It then wires the row body to open the backup
 * and the delete action to remove it, choosing the local or remote callback by the backup's
 * runtime type. The adapter keeps the swipe layouts that have opened, so starting to open any row
 * first closes all of them, leaving only the newest row revealed.
 */
package ro.galvevio.android.imemo.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daimajia.swipe.SwipeLayout;
import com.google.android.gms.drive.DriveId;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import ro.galvevio.android.imemo.Backup;
import ro.galvevio.android.imemo.LocalBackup;
import ro.galvevio.android.imemo.R;
import ro.galvevio.android.imemo.RemoteBackup;
import ro.galvevio.android.imemo.helpers.GuiUtils;

public class BackupsRecyclerViewAdapter extends RecyclerView.Adapter<BackupsRecyclerViewAdapter.ViewHolder> {

    /**
     * Held by reference, not copied, so the row count and positions follow whatever the caller
     * puts in this list.
     */
    private List<Backup> mBackups;
    /**
     * Rows opened since the last closeOpenedSwipeLayouts call; the list is emptied each time they
     * are closed.
     */
    private ArrayList<SwipeLayout> mSwipeLayouts = new ArrayList<>();
    private Context mContext;
    private RecyclerViewBackupAdapterOnItemClick mRecyclerViewAdapterOnItemClick;

    public BackupsRecyclerViewAdapter(Context context, List<Backup> data, RecyclerViewBackupAdapterOnItemClick recyclerViewAdapterOnItemClick) {
        mBackups = data;
        mContext = context;
        mRecyclerViewAdapterOnItemClick = recyclerViewAdapterOnItemClick;
    }

    @Override
    public BackupsRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //Inflate the layout, initialize the View Holder
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_backup, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(BackupsRecyclerViewAdapter.ViewHolder holder, int position) {
        //use the provided View Holder on the onCreateViewHolder method to populate the
        //current row on the RecyclerView
        final Backup backup = mBackups.get(position);
        // The stored date string is parsed with the pattern from the date_format resource, then
        // formatted again for display.
        final Date date = GuiUtils.parseDate(mContext.getResources().getString(R.string.date_format), backup.getDate());
        holder.dateTV.setText(GuiUtils.formatTime(mContext, date.getTime()));
        holder.titleTV.setText(backup.getTitle());
        final String backupTitle = backup.getTitle();
        // The lambda captures this bind's backup, so a recycled row that is bound again gets a new
        // listener for its new item. Any backup that is not a LocalBackup is cast to RemoteBackup
        // and identified by its DriveId.
        holder.primaryView.setOnClickListener(v -> {
            if(backup instanceof LocalBackup) {
                mRecyclerViewAdapterOnItemClick.onLocalBackupClick(backupTitle);
            } else {
                final DriveId driveId = ((RemoteBackup) backup).getDriveId();
                mRecyclerViewAdapterOnItemClick.onRemoteBackupClick(driveId, backupTitle);
            }
        });
        // Delete uses the same split: a local backup is identified by its title alone, a remote
        // one by its DriveId plus its title.
        holder.delete.setOnClickListener(v -> {
            if(backup instanceof LocalBackup) {
                mRecyclerViewAdapterOnItemClick.onItemDeleteClick(backupTitle);
            } else {
                final DriveId driveId = ((RemoteBackup) backup).getDriveId();
                mRecyclerViewAdapterOnItemClick.onRemoteItemDeleteClick(driveId, backupTitle);
            }
        });
        // A recycled holder may still be open from the row it showed before, so it starts closed.
        holder.swipe.close();
        // The listener of the holder's previous bind is dropped, so each row keeps only one.
        holder.swipe.removeAllSwipeListener();

        holder.swipe.addSwipeListener(new SwipeLayout.SwipeListener() {
            @Override
            public void onStartOpen(SwipeLayout swipeLayout) {
                // Starting to open this row closes every row opened earlier and empties the list
                // before onOpen adds this one.
                closeOpenedSwipeLayouts();
            }

            @Override
            public void onOpen(SwipeLayout swipeLayout) {
                mSwipeLayouts.add(holder.swipe);
            }

            @Override
            public void onStartClose(SwipeLayout swipeLayout) {

            }

            @Override
            public void onClose(SwipeLayout swipeLayout) {

            }

            @Override
            public void onUpdate(SwipeLayout swipeLayout, int leftOffset, int topOffset) {

            }

            @Override
            public void onHandRelease(SwipeLayout swipeLayout, float xvel, float yvel) {

            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty instead of failing.
        return mBackups != null ? mBackups.size() : 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.delete)
        public TextView delete;
        @BindView(R.id.primary_view)
        public LinearLayout primaryView;
        @BindView(R.id.dateTv)
        public TextView dateTV;
        @BindView(R.id.noteTitleET)
        public TextView titleTV;
        @BindView(R.id.swipe)
        public SwipeLayout swipe;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    /**
     * Closes each tracked row, then clears the list so the same layouts are not closed again on
     * the next open.
     */
    public void closeOpenedSwipeLayouts() {
        for (SwipeLayout swipeLayout : mSwipeLayouts) {
            swipeLayout.close();
        }
        mSwipeLayouts.clear();
    }

    /**
     * Callbacks fired by row taps; in every call made here, the String argument receives the
     * backup's title.
     */
    public interface RecyclerViewBackupAdapterOnItemClick {
        void onLocalBackupClick (String filepath);
        void onRemoteBackupClick(DriveId driveId, String backupTitle);
        void onItemDeleteClick(String filepath);
        void onRemoteItemDeleteClick(DriveId driveId, String backupTitle);
    }

}
