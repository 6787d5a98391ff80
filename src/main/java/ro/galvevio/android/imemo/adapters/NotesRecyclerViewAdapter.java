/*
 * Shows a list of notes as swipeable colored cards and forwards row and delete clicks to a
 * callback. The adapter keeps the caller's list itself, so clear and add change that list in
 * place; neither calls a notify method, so the caller decides when the RecyclerView is told. Each
 * bind shows the title, the formatted creation date and the first content entry, either as a
 * checkbox label or as plain text. Opened swipe rows are recorded so they can be closed together,
 * either when another row starts opening or by an explicit call.
 */
package ro.galvevio.android.imemo.adapters;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daimajia.swipe.SwipeLayout;

import java.util.ArrayList;
import java.util.List;

import ro.galvevio.android.imemo.R;
import ro.galvevio.android.imemo.helpers.GuiUtils;
import ro.galvevio.android.imemo.persistence.FullNote;
import ro.galvevio.android.imemo.persistence.Note;

public class NotesRecyclerViewAdapter extends RecyclerView.Adapter<NotesRecyclerViewAdapter.ViewHolder> {
    /**
     * May be null; getItemCount then reports zero and add creates a new list.
     */
    private List<FullNote> mNotes;
    private RecyclerViewAdapterOnItemClick mRecyclerViewAdapterOnItemClick;
    private Context mContext;

    /**
     * Rows reported fully open since the last closeOpenedSwipeLayouts call; the same layout can be
     * added more than once.
     */
    private ArrayList<SwipeLayout> mSwipeLayouts = new ArrayList<>();

    public NotesRecyclerViewAdapter(Context context, List<FullNote> data, RecyclerViewAdapterOnItemClick recyclerViewAdapterOnItemClick) {
        mNotes = data;
        mContext = context;
        mRecyclerViewAdapterOnItemClick = recyclerViewAdapterOnItemClick;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent only supplies layout params here; attachToRoot is false because the
        // RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listitem_note, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Each note must have at least one content entry, since get(0) is read below without a
        // check.
        holder.titleTV.setText(mNotes.get(position).getNote().getTitle());
        holder.dateTV.setText(GuiUtils.formatTime(mContext, mNotes.get(position).getNote().getCreatedOn().getTime()));

        // Only the value 1 selects the checkbox layout; any other value, such as 0 or 2, shows the
        // plain text view.
        if (mNotes.get(position).getNote().getHasCheckbox() == 1) {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.contentTV.setVisibility(View.GONE);
            holder.checkBox.setText(mNotes.get(position).getNoteContent().get(0).getContent());
        } else {
            holder.checkBox.setVisibility(View.GONE);
            holder.contentTV.setVisibility(View.VISIBLE);
            holder.contentTV.setText(mNotes.get(position).getNoteContent().get(0).getContent());
        }

        // Applied even when the checkbox is hidden; 0 clears the checkmark and masks out the
        // strike-through bit, and any other value sets both.
        if (mNotes.get(position).getNoteContent().get(0).getContentChecked() == 0) {
            holder.checkBox.setChecked(false);

            holder.checkBox.setPaintFlags(holder.contentTV.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
        } else {
            holder.checkBox.setChecked(true);

            holder.checkBox.setPaintFlags(holder.contentTV.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }

        holder.cardView.setCardBackgroundColor(GuiUtils.getIntColor(mNotes.get(position).getNote().getColor()));

        // The lambda captures this bind's position and reads the note when it is clicked, not when
        // it is bound.
        holder.primaryContent.setOnClickListener(view -> mRecyclerViewAdapterOnItemClick.onRecyclerViewItemClick(mNotes.get(position), holder));

        holder.delete.setOnClickListener(view -> {
            Note note = mNotes.get(position).getNote();

            // Only the id and the title reach the callback, not the whole note.
            mRecyclerViewAdapterOnItemClick.onItemDeleteClick(note.getId(), note.getTitle());
        });

        // The listener of the holder's previous bind is dropped, so each row keeps only one.
        holder.swipe.removeAllSwipeListener();
        // The listener refers to this holder's swipe view, so a recycled holder records its own
        // layout when it opens.
        holder.swipe.addSwipeListener(new SwipeLayout.SwipeListener() {

            @Override
            public void onStartOpen(SwipeLayout layout) {
                // Each row recorded as open closes as soon as this one starts to open.
                closeOpenedSwipeLayouts();
            }

            @Override
            public void onOpen(SwipeLayout layout) {
                // Recorded only when fully open, so a row that starts opening and then falls back
                // is never recorded.
                mSwipeLayouts.add(holder.swipe);
            }

            @Override
            public void onStartClose(SwipeLayout layout) {
            }

            @Override
            public void onClose(SwipeLayout layout) {
            }

            @Override
            public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {

            }

            @Override
            public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {

            }
        });
    }

    @Override
    public int getItemCount() {
        return mNotes != null ? mNotes.size() : 0;
    }

    public void clear() {
        // Empties the caller's own list, not a copy.
        if (mNotes != null && !mNotes.isEmpty()) {
            mNotes.clear();
        }
    }

    public void add(ArrayList<FullNote> notesWithColor) {
        if (mNotes == null) {
            mNotes = new ArrayList<>();
        }

        // Appends after any existing notes; a null argument would throw here.
        mNotes.addAll(notesWithColor);
    }

    public void closeOpenedSwipeLayouts() {
        // Closes each recorded row, then forgets them all so none is closed twice on a later call.
        for (SwipeLayout swipeLayout : mSwipeLayouts) {
            swipeLayout.close();
        }

        mSwipeLayouts.clear();
    }

    /**
     * Holds one row's views; the constructor fills the annotated fields through the view binder.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.noteTitleET)
        public TextView titleTV;
        @BindView(R.id.dateTv)
        public TextView dateTV;
        @BindView(R.id.noteContentET)
        public TextView contentTV;
        @BindView(R.id.card_view)
        public CardView cardView;
        @BindView(R.id.contentLayout)
        public RelativeLayout primaryContent;

        @BindView(R.id.list_item_checkbox)
        public AppCompatCheckBox checkBox;
        @BindView(R.id.delete)
        public TextView delete;
        @BindView(R.id.swipe)
        public SwipeLayout swipe;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Implemented by the screen that owns the list; the adapter calls it from the row and delete
     * click listeners.
     */
    public interface RecyclerViewAdapterOnItemClick {
        void onRecyclerViewItemClick(FullNote fullNote, ViewHolder holder);

        void onItemDeleteClick(Long idNote, String title);
    }
}
