/*
 * Shows and edits one note: its title, either a plain text body or a checklist, a background color
 * picked from an eight-column palette, and the last edit date. A NotePresenterImpl, built in
 * onCreateView from the activity's intent with this fragment as its view, holds the note data. The
 * fragment calls the presenter for saving, deleting, sharing and layout switching. A dirty flag is
 * set by text edits, checklist refreshes, color picks and layout toggles. onPause saves through
 * the presenter unless a delete was just confirmed.
 */
package ro.galvevio.android.imemo.mvp.note;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import ro.galvevio.android.imemo.R;
import ro.galvevio.android.imemo.SnackBarUtil;
import ro.galvevio.android.imemo.adapters.CheckListRecyclerViewAdapter;
import ro.galvevio.android.imemo.adapters.ColorPaletteAdapter;
import ro.galvevio.android.imemo.fragments.BaseFragment;
import ro.galvevio.android.imemo.helpers.GuiUtils;
import ro.galvevio.android.imemo.persistence.FullNote;
import ro.galvevio.android.imemo.persistence.NoteContent;

public class NoteFragment extends BaseFragment implements NoteView, View.OnKeyListener, CheckListRecyclerViewAdapter.Refreshable, MenuItem.OnMenuItemClickListener, ColorPaletteAdapter.OnColorPickerItemClick {


    @BindView(R.id.contentLayout)
    RelativeLayout rootLayout;

    @BindView(R.id.title)
    EditText noteTitle;

    @BindView(R.id.simpleContent)
    EditText mNoteContent;

    @BindView(R.id.checkBoxContent)
    RecyclerView noteCheckItems;

    @BindView(R.id.lastUpdate)
    TextView lastUpdate;

    @BindView(R.id.pallete_view)
    RecyclerView mColorPalette;

    private MenuItem checkboxVisibilityMenuItem;

    private CheckListRecyclerViewAdapter adapter;

    private NotePresenterImpl mNotePresenter;

    private InputMethodManager imm;

    /**
     * Set when a delete is confirmed so that the next onPause shows the delete message instead of
     * saving the removed note; onPause resets it.
     */
    private boolean deleteFlag = false;

    private boolean isColorPaletteVisible = false;

    private View mView;

    private boolean dirty = false;

    private LinearLayoutManager mLayoutManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.edit_menu, menu);
        MenuItem share = menu.findItem(R.id.menu_share);
        MenuItem colorPicker = menu.findItem(R.id.menu_color_palette);
        MenuItem delete = menu.findItem(R.id.menu_delete);

        colorPicker.setOnMenuItemClickListener(this);
        delete.setOnMenuItemClickListener(this);
        share.setOnMenuItemClickListener(this);

        checkboxVisibilityMenuItem = menu.findItem(R.id.menu_hide_checkbox_layout);
        checkboxVisibilityMenuItem.setOnMenuItemClickListener(this);
        // Relies on mNotePresenter having been created in onCreateView, since the presenter is
        // called as soon as the menu item exists.
        mNotePresenter.showCheckBoxMenuItem();
    }

    private void handleDeleteNote() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.delete_note_title))
                .setMessage(getString(R.string.dlg_bulk_delete_msg_notes))
                .setPositiveButton(getString(R.string.btn_ok), (dialog, which) -> {
                    mNotePresenter.deleteNote();
                    // The flag is set before finish so the onPause that follows skips saving.
                    deleteFlag = true;
                    getActivity().finish();
                })
                .setNegativeButton(getString(R.string.btn_cancel), null);
        builder.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_note, container, false);
        ButterKnife.bind(this, mView);

        mColorPalette.setHasFixedSize(true);
        // Eight columns, so palette colors wrap in rows of eight.
        mColorPalette.setLayoutManager(new GridLayoutManager(getActivity(), 8));
        ColorPaletteAdapter colorPaletteAdapter = new ColorPaletteAdapter(getContext(), R.array.color_picker_colors, this);
        mColorPalette.setAdapter(colorPaletteAdapter);

        noteCheckItems.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getActivity());
        noteCheckItems.setLayoutManager(mLayoutManager);

        noteTitle.setOnKeyListener(this);
        mNoteContent.setOnKeyListener(this);

        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                dirty = true;
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Forces the keyboard open when the note view is created; onPause hides it again.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

        Intent intent = getActivity().getIntent();

        mNotePresenter = new NotePresenterImpl(this, getContext(), intent);
        // The presenter already exists at this point, so changeColor both writes the note's color
        // back to the presenter and paints the root layout.
        changeColor(mNotePresenter.getNoteColor());
        mColorPalette.setVisibility(View.VISIBLE);
        colorPaletteAdapter.setChecked(mNotePresenter.getNoteColor());
        // The palette starts visible, and this flag must match it because the palette menu item
        // toggles from the flag's value.
        isColorPaletteVisible = true;
        // Watchers are attached after the presenter is built and dirty is cleared right after, so
        // the note starts clean whatever text was set during setup.
        noteTitle.addTextChangedListener(watcher);
        mNoteContent.addTextChangedListener(watcher);
        setDirty(false);
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume refreshes the visible fields from the presenter, while keeping the current
        // dirty state.
        displayData();
    }

    @Override
    public void changeColor(int color) {
        // The null check covers calls made before the presenter exists; the view is painted either
        // way.
        if (mNotePresenter != null) {
            mNotePresenter.setNoteColor(color);
        }

        rootLayout.setBackgroundColor(color);
        rootLayout.refreshDrawableState();
    }

    @Override
    public String getNoteTitle() {
        // The title is trimmed, but getNoteContentAsString returns the body exactly as typed, with
        // its surrounding whitespace.
        return noteTitle.getText().toString().trim();
    }

    @Override
    public void setNoteTitle(String title) {
        noteTitle.setText(title);
    }

    @Override
    public ArrayList<NoteContent> getNoteContent() {
        // The adapter exists only after populateCheckBoxAdapter and is null after
        // clearCheckboxAdapter, so this must be called only while a checklist is shown.
        return adapter.getNoteContentList();
    }

    @Override
    public void setNoteContent(String noteContent) {
        mNoteContent.setText(noteContent);
    }

    @Override
    public String getNoteContentAsString() {
        return mNoteContent.getText().toString();
    }

    @Override
    public void populateCheckBoxAdapter(FullNote note) {
        adapter = new CheckListRecyclerViewAdapter(getActivity(), note, this);
        noteCheckItems.setAdapter(adapter);
    }

    @Override
    public void clearCheckboxAdapter() {
        adapter = null;
        noteCheckItems.setAdapter(null);
    }

    @Override
    public void showSaveMessage(long result) {
        // A result of -1 is treated as a failed save; any other value shows the success message.
        if (result == -1) {
            SnackBarUtil.showSnackbar((AppCompatActivity) getActivity(), R.string.err_save);
        } else {
            SnackBarUtil.showSnackbar((AppCompatActivity) getActivity(), R.string.success_save);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!deleteFlag) {
            mNotePresenter.saveNote();
        } else {
            SnackBarUtil.showSnackbar((AppCompatActivity) getActivity(), R.string.success_bulk_delete);
            deleteFlag = false;
        }
        // The content field's window token serves for the whole screen, since both edit fields are
        // in the same window.
        imm.hideSoftInputFromWindow(mNoteContent.getWindowToken(), 0);
    }

    private void toggleLayouts() {
        mNotePresenter.toggleNoteContentLayouts();
        displayData();
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // Returning false leaves every key event to the EditText's own handling.
        return false;
    }

    @Override
    public void refreshIntentNoteContent() {
        setDirty(true);
    }

    @Override
    protected String getLogTag() {
        return NoteFragment.class.getSimpleName();
    }

    private void displayData() {
        // Refreshing the views must not change the dirty state
        boolean dirty = this.dirty;
        // rootLayout is null before views are bound, and then only the dirty value is restored.
        if (rootLayout != null) {
            rootLayout.setBackgroundColor(GuiUtils.getIntColor(mNotePresenter.getNoteColor()));
            noteTitle.setText(mNotePresenter.getNoteTitle());
            lastUpdate.setText(String.format("Edited: %s", mNotePresenter.getNoteDate()));
            // Setting the title above fires the text watcher and marks the note dirty, and the
            // visibility toggle may set it too, which is why the saved value is put back below.
            mNotePresenter.toggleCheckBoxVisibility();
        }
        this.dirty = dirty;
    }

    @Override
    public void toggleCheckboxVisibility(boolean showCheckBoxes) {
        if (showCheckBoxes) {
            noteCheckItems.setVisibility(View.VISIBLE);
            mNoteContent.setVisibility(View.GONE);
        } else {
            noteCheckItems.setVisibility(View.GONE);
            mNoteContent.setVisibility(View.VISIBLE);
        }
        showCheckBoxMenuItem(showCheckBoxes);
        // Switching between plain text and checklist counts as an edit.
        dirty = true;
    }

    @Override
    public void showCheckBoxMenuItem(boolean showCheckBoxes) {
        // The item exists only after onCreateOptionsMenu; earlier calls change nothing, and the
        // menu asks the presenter for the state when it is created.
        if (checkboxVisibilityMenuItem != null) {
            if (showCheckBoxes) {
                checkboxVisibilityMenuItem.setIcon(R.drawable.imemo_simple_list_ic);
                checkboxVisibilityMenuItem.setTitle(getString(R.string.title_hide_checkboxes));
            } else {
                checkboxVisibilityMenuItem.setIcon(R.drawable.imemo_check_list_ic);
                checkboxVisibilityMenuItem.setTitle(getString(R.string.title_show_checkboxes));
            }
        }
    }

    @Override
    public boolean isDirty() {
        return dirty;
    }

    @Override
    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.menu_hide_checkbox_layout:
                toggleLayouts();
                break;

            case R.id.menu_delete:
                handleDeleteNote();
                break;

            case R.id.menu_share:
                mNotePresenter.startShareIntent();
                break;

            case R.id.menu_color_palette:
                toggleColorPaletteVisibility();
                break;

            case android.R.id.home:
                // Finishing the activity leads to onPause, which saves the note since deleteFlag
                // is false here.
                getActivity().finish();
                break;
        }
        // True is returned for every id, including unmatched ones, so each click is reported as
        // handled.
        return true;
    }

    private void toggleColorPaletteVisibility() {
        if (isColorPaletteVisible) {
            mColorPalette.setVisibility(View.GONE);
            isColorPaletteVisible = false;
        } else {
            mColorPalette.setVisibility(View.VISIBLE);
            isColorPaletteVisible = true;
        }
    }

    @Override
    public void onColorPickerItemClick(int color) {
        changeColor(color);
        // changeColor does not touch the flag, so it is set here to make a color pick count as an
        // edit.
        this.dirty = true;
    }
}
