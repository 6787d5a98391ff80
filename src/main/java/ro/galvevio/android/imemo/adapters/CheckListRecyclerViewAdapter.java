/*
 * Edits a note as a checklist, with one editable row for each NoteContent item, and keeps the rows
 * in step with the keyboard. The list always ends with an empty row: the constructor appends one,
 * and typing into that last row appends another. Enter splits a row or inserts one, and backspace
 * on an empty middle row removes it. Each of these sets one of the static flag and position pairs
 * and calls notifyDataSetChanged; the next bind of the matching position moves focus and cursor
 * there and resets the pair. Every text change is written straight into its item and reported
 * through Refreshable.
 */
package ro.galvevio.android.imemo.adapters;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.util.ArrayList;

import ro.galvevio.android.imemo.R;
import ro.galvevio.android.imemo.persistence.FullNote;
import ro.galvevio.android.imemo.persistence.NoteContent;
import ro.galvevio.android.imemo.views.CustomEditText;
import ro.galvevio.android.imemo.views.EditableIMEType;

public class CheckListRecyclerViewAdapter extends RecyclerView.Adapter<CheckListRecyclerViewAdapter.ViewHolder> implements View.OnKeyListener {

    private ArrayList<NoteContent> mNoteContent = new ArrayList<>();
    private Context mContext;
    private Refreshable mListener;
    private Long mNoteId;

    /**
     * These pairs are static, so all instances of the adapter share them; each pair stays set
     * until a bind reaches its target row.
     */
    private static boolean mIsEnterPressed = false;
    private static int mEnterPressedPosition = -1;
    private static boolean mIsNewRowAdded = false;
    private static int mRowAddedPosition = -1;
    private static boolean mIsRowDeleted = false;
    private static int mDeletedRowPosition = -1;

    public CheckListRecyclerViewAdapter(Context context, FullNote fullNote, Refreshable listener){
        mNoteContent = fullNote.getNoteContent();
        mContext = context;
        mListener = listener;
        mNoteId = fullNote.getNote().getId();
        // An empty note gets one blank row, and a note whose last row has text gets a trailing
        // blank row, so the last row is empty before any bind.
        if (mNoteContent.isEmpty()){
            mNoteContent.add(createNewContentItem(""));
        }
        if(!mNoteContent.get(mNoteContent.size()-1).getContent().isEmpty()){
            mNoteContent.add(createNewContentItem(""));
        }
    }

    @Override
    public CheckListRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //Inflate the layout, initialize the View Holder
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.checkbox_list_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final CheckListRecyclerViewAdapter.ViewHolder holder, final int position)
    {
        final NoteContent item = mNoteContent.get(position);

        boolean enabled = true;
        // Any nonzero contentChecked counts as checked, and checked rows can't be edited.
        if(item.getContentChecked() != 0) {
            enabled = false;
        }

        // The tag carries this bind's position. onKey, a single listener shared by every row, and
        // the text watcher read it back with Integer.parseInt.
        holder.editText.setTag(position);
        holder.editText.setText(item.getContent());
        holder.editText.setEnabled(enabled);
        holder.editText.setOnKeyListener(this);

        // After Enter on row 2, focus lands on row 3 with the cursor at the end of its text.
        if (mIsEnterPressed && position == mEnterPressedPosition + 1){
            holder.editText.requestFocus();
            holder.editText.setSelection(item.getContent().length());
            mIsEnterPressed = false;
            mEnterPressedPosition = -1;
        }
        // The row that has just received its first text keeps the focus after the refresh that
        // added the new blank row below it.
        if (mIsNewRowAdded && position == mRowAddedPosition) {
            holder.editText.requestFocus();
            holder.editText.setSelection(item.getContent().length());
            mIsNewRowAdded = false;
            mRowAddedPosition = -1;
        }
        // After row 3 is deleted, focus and cursor move to the end of row 2.
        if (mIsRowDeleted && position == mDeletedRowPosition - 1) {
            holder.editText.requestFocus();
            holder.editText.setSelection(item.getContent().length());
            mIsRowDeleted = false;
            mDeletedRowPosition = -1;
        }

        // A rebound row drops its previous watcher, so each field keeps only one.
        holder.editText.removeTextChangedListener(holder.textWatcher);
        holder.textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                // A blank row is added only when the last row ends up non-empty, so typing into
                // middle rows never adds rows. Example: rows "a" and "", typing "b" into row 1
                // gives "a", "b" and a new "".
                int position = Integer.parseInt(holder.editText.getTag().toString());
                mNoteContent.get(position).setContent(s.toString());
                if(position == mNoteContent.size()-1 && !mNoteContent.get(mNoteContent.size()-1).getContent().isEmpty()){
                    mIsNewRowAdded = true;
                    mRowAddedPosition = position;
                    mNoteContent.add(createNewContentItem(""));
                    notifyDataSetChanged();
                }
                mListener.refreshIntentNoteContent();
            }
        };
        holder.editText.addTextChangedListener(holder.textWatcher);

        // Both branches are needed because a recycled holder may still show the previous row's
        // check state and strike-through.
        if (enabled) {
            holder.checkBox.setChecked(false);
            holder.editText.setPaintFlags(holder.editText.getPaintFlags() & ~ Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            holder.checkBox.setChecked(true);
            holder.editText.setPaintFlags(holder.editText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }

        // A tap sets the item's contentChecked to 1 or 0 and binds every row again, which updates
        // the strike-through and the enabled state.
        holder.checkBox.setOnClickListener(
                v -> {
                    if (holder.checkBox.isChecked()) {
                        item.setContentChecked(1);
                    } else {
                        item.setContentChecked(0);
                    }
                    notifyDataSetChanged();
                });
        // The trailing blank row hides its checkbox unless it is the only row. The else branch
        // makes it visible again on a recycled holder.
        if(mNoteContent.size() > 1 && position == mNoteContent.size() - 1) {
            holder.checkBox.setVisibility(View.INVISIBLE);
        }else
            holder.checkBox.setVisibility(View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return mNoteContent != null ? mNoteContent.size() : 0;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        boolean ret = false;
        // Only key-down events are handled. Returning true consumes the key; false lets the
        // EditText process it as usual.
        int pos = Integer.parseInt(view.getTag().toString());
        EditText currentET = (EditText) view;
        if(keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            // swallow the IME placeholder character
            if (keyEvent.getUnicodeChar() == EditableIMEType.ONE_UNPROCESSED_CHARACTER.charAt(0)) {
                ret = true;
            } else if (keyCode == KeyEvent.KEYCODE_ENTER) {
                mIsEnterPressed = true;
                mEnterPressedPosition = pos;
                if(currentET.getSelectionEnd() == currentET.getText().length()) {
                    mNoteContent.add(pos + 1, createNewContentItem(""));
                } else {
                    String substring = currentET.getText().toString().substring(currentET.getSelectionStart(), currentET.getText().length());
                    mNoteContent.add(pos + 1, createNewContentItem(substring));
                    String newText = currentET.getText().toString().substring(0, currentET.getSelectionStart());
                    // setText also fires this row's text watcher, which writes the same text into
                    // the item.
                    currentET.setText(newText);
                    mNoteContent.get(pos).setContent(newText);

                }
                notifyDataSetChanged();
                ret = true;
            } // delete pressed
            else if (keyCode == KeyEvent.KEYCODE_DEL){
                ret = handleDeleteClick(currentET, pos);
            }
        }
        return ret;
    }

    private boolean handleDeleteClick(EditText view, int pos) {
        boolean ret = true;
        // Backspace is left to the EditText for the first row, the trailing blank row, any row
        // that still has text, or a list of one row. Only an empty middle row is removed, and then
        // the key is consumed.
        if ( pos == 0 || pos == mNoteContent.size() - 1 ||
                !view.getText().toString().isEmpty() || mNoteContent.size() <= 1) {
            ret = false;
        }else {
            mIsRowDeleted = true;
            mDeletedRowPosition = pos;
            mNoteContent.remove(pos);
            notifyDataSetChanged();
        }
        return ret;
    }

    private NoteContent createNewContentItem(String content) {
        final NoteContent nc = new NoteContent();
        nc.setNoteID(mNoteId);
        nc.setContentChecked(0);
        nc.setContent(content);
        return nc;
    }

    /**
     * Returns a new list holding the same NoteContent objects: adding or removing rows in it
     * leaves the adapter's list unchanged, but edits to the items are shared.
     */
    public ArrayList<NoteContent> getNoteContentList(){
        ArrayList<NoteContent> noteContentList = new ArrayList<>();
        for (int i = 0; i < mNoteContent.size(); i++){
            noteContentList.add(mNoteContent.get(i));
        }
        return noteContentList;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public AppCompatCheckBox checkBox;
        public CustomEditText editText;
        public TextWatcher textWatcher;

        public ViewHolder(View itemView) {
            super(itemView);
            editText = (CustomEditText) itemView.findViewById(R.id.editText);
            checkBox = (AppCompatCheckBox) itemView.findViewById(R.id.checkBox);
        }

    }
    
    /**
     * Called after every text change so the host can pick up the current content.
     */
    public interface Refreshable {
        void refreshIntentNoteContent();
    }
}
