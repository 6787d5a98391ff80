/*
 * Shows the notes in a one- or two-column grid, with a color palette, a search box and a
 * date/color sort menu, and forwards user actions to NoteListPresenter, which calls
 * populateListView back with the notes to show. The grouping mode and last selected color live in
 * IMemoApp. handleNotesDisplay reads the grouping mode to switch the palette and menu items, then
 * asks the presenter for notes; it runs on resume, on menu creation, on a sort choice and after a
 * delete. Tapping a note or the add button opens EditNoteActivity.
 */
package ro.galvevio.android.imemo.mvp.notelist;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.GsonBuilder;

import java.util.ArrayList;

import ro.galvevio.android.imemo.IMemoApp;
import ro.galvevio.android.imemo.R;
import ro.galvevio.android.imemo.SnackBarUtil;
import ro.galvevio.android.imemo.activities.EditNoteActivity;
import ro.galvevio.android.imemo.adapters.ColorPaletteAdapter;
import ro.galvevio.android.imemo.adapters.NotesRecyclerViewAdapter;
import ro.galvevio.android.imemo.fragments.BaseFragment;
import ro.galvevio.android.imemo.persistence.FullNote;

public class NoteListFragment extends BaseFragment implements NoteListView, NotesRecyclerViewAdapter.RecyclerViewAdapterOnItemClick, ColorPaletteAdapter.OnColorPickerItemClick {

    @BindView(R.id.notes_recycler_view) RecyclerView mRecyclerView;
    @BindView(R.id.coordinator_layout) CoordinatorLayout mCoordinatorLayout;
    @BindView(R.id.sort_view) RecyclerView mColorPalette;
    @BindView(R.id.empty) View mEmptyView;
    @BindView(R.id.search_empty) View mSearchEmpty;
    @BindView(R.id.fab) FloatingActionButton mAddNoteFab;

    private NotesRecyclerViewAdapter mNotesRecyclerViewAdapter;
    private NoteListPresenter mNoteListPresenter;
    private MenuItem mSortColorMenuItem;
    private MenuItem mSortDateMenuItem;

    @Override
    protected String getLogTag() {
        return NoteListFragment.class.getSimpleName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setHasOptionsMenu makes the system call onCreateOptionsMenu; the presenter is created
        // here so it exists before any view callback uses it.
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        mNoteListPresenter = new NoteListPresenterImpl(this, this.getContext());
    }

    /**
     * Stores the chosen grouping, refreshes the screen, and returns true so the menu click counts
     * as handled.
     */
    private boolean handleMenuItemVisibility(boolean isGroupedByDate) {
        IMemoApp.setIsGroupedByDate(isGroupedByDate);
        handleNotesDisplay();
        return true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first keeps a repeated menu creation from adding a second copy of every item.
        menu.clear();
        inflater.inflate(R.menu.main_menu, menu);
        mSortColorMenuItem = menu.findItem(R.id.sort_color);
        mSortDateMenuItem = menu.findItem(R.id.sort_date);

        // The date item switches to grouping by date and the color item to grouping by color.
        mSortDateMenuItem.setOnMenuItemClickListener(item -> handleMenuItemVisibility(true));

        mSortColorMenuItem.setOnMenuItemClickListener(item -> handleMenuItemVisibility(false));

        // This refresh is needed because the sort items are null before this point, so earlier
        // handleNotesDisplay calls skipped their visibility branch.
        handleNotesDisplay();

        MenuItem searchMenuItem = menu.findItem(R.id.menu_search);
        SearchView sv = (SearchView) MenuItemCompat.getActionView(searchMenuItem);

        // The search field inside the SearchView is found by its appcompat id so its text and hint
        // can be set to white.
        AutoCompleteTextView searchText = (AutoCompleteTextView) sv.findViewById(android.support.v7.appcompat.R.id.search_src_text);
        searchText.setHintTextColor(Color.WHITE);
        searchText.setTextColor(Color.WHITE);

        // Every keystroke filters the list; returning false leaves default SearchView handling in
        // place.
        sv.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                NoteListFragment.this.mNoteListPresenter.filter(newText);
                return false;
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_note_list, container, false);
        ButterKnife.bind(this, view);

        // use this setting to improve performance if you know that changes in content do not change the layout size of the RecyclerView
        mRecyclerView.setHasFixedSize(true);

        // get last display mode and set the layout manager accordingly
        int spanCount = 1;
        // The stored mode "Grid" gives two columns; any other value gives one.
        if(IMemoApp.getDisplayNotesMode().equals("Grid")){
            spanCount = 2;
        }
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), spanCount));

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Any swipe row left open is closed as soon as the list scrolls.
                mNotesRecyclerViewAdapter.closeOpenedSwipeLayouts();
            }
        });

        // color palette
        mColorPalette.setHasFixedSize(true);
        // The palette is laid out eight colors per row, with the last selected color marked as
        // checked.
        mColorPalette.setLayoutManager(new GridLayoutManager(getActivity(), 8));
        ColorPaletteAdapter colorPickerAdapter = new ColorPaletteAdapter(getContext(), R.array.color_picker_colors, this);
        colorPickerAdapter.setChecked(IMemoApp.getLastSelectedColor());
        mColorPalette.setAdapter(colorPickerAdapter);

        // add new floating button
        mAddNoteFab.setOnClickListener(clickedView -> {
            // No note extra is added, so the editor builds a new note with the last selected
            // color.
            Intent intent = new Intent(getActivity(), EditNoteActivity.class);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.anim_slide_left, R.anim.fast_fade_out);
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // refresh the UI
        handleNotesDisplay();
    }

    /**
     * Method called on resume to refresh values
     */
    private void handleNotesDisplay() {

        // handle menu item visibility when in color picker mode
        if(mSortColorMenuItem != null && mSortDateMenuItem != null) {
            // Grouping by date hides the palette and offers the color sort item; grouping by color
            // shows the palette and offers the date sort item.
            if (IMemoApp.getIsGroupedByDate()) {
                mColorPalette.setVisibility(View.GONE);
                mSortColorMenuItem.setVisible(true);
                mSortDateMenuItem.setVisible(false);
            } else { //sort by color
                mColorPalette.setVisibility(View.VISIBLE);
                mSortColorMenuItem.setVisible(false);
                mSortDateMenuItem.setVisible(true);
            }
        }
        // The reload runs even when the menu is not built yet, so the list fills on first resume.
        mNoteListPresenter.getNotes();
    }

    @Override
    public void onRecyclerViewItemClick(FullNote fullNote, NotesRecyclerViewAdapter.ViewHolder holder) {
        Intent intent = new Intent(getActivity(), EditNoteActivity.class);
        // The note is passed as JSON under the FullNote simple class name, the key
        // NotePresenterImpl reads it back from.
        intent.putExtra(FullNote.class.getSimpleName(), new GsonBuilder().create().toJson(fullNote));
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.anim_slide_left, R.anim.fast_fade_out);
    }

    @Override
    public void onItemDeleteClick(Long noteId, String title) {
        // The note title fills the placeholder in the delete message.
        String dlgMessage = String.format(getString(R.string.dlg_delete_msg), title);

        AlertDialog.Builder dlg = new AlertDialog.Builder(getActivity());

        dlg.setPositiveButton(
                R.string.btn_yes,
                (dialog, which) -> {
                    // On confirm, the note is deleted, a snackbar confirms it, and the list is
                    // reloaded.
                    mNoteListPresenter.deleteNote(noteId);
                    SnackBarUtil.showSnackbar(mCoordinatorLayout, R.string.success_bulk_delete);
                    // update screen
                    handleNotesDisplay();
                });
        dlg.setNegativeButton(
                R.string.btn_no,
                (dialog, which) -> {
                    // do nothing
                });
        dlg.setTitle(getString(R.string.dlg_bulk_delete_title));
        dlg.setMessage(dlgMessage);
        dlg.show();
    }

    @Override
    public void onColorPickerItemClick(int color) {
        // The color is stored before reloading, so it becomes the checked color and the color of
        // new notes.
        IMemoApp.setLastSelectedColor(color);
        mNoteListPresenter.getNotes();
    }

    @Override
    public void populateListView(ArrayList<FullNote> fullNotes) {
        // The adapter is created once from the first list; later calls clear it and add the new
        // notes into the same adapter.
        if (this.mNotesRecyclerViewAdapter == null) {
            mNotesRecyclerViewAdapter = new NotesRecyclerViewAdapter(this.getContext(), fullNotes, this);
        } else {
            mNotesRecyclerViewAdapter.clear();
            mNotesRecyclerViewAdapter.add(fullNotes);
        }

        // set the adapter
        mRecyclerView.setAdapter(mNotesRecyclerViewAdapter);
        mNotesRecyclerViewAdapter.notifyDataSetChanged();

        int emptyViewVisibility = fullNotes.isEmpty() ? View.VISIBLE : View.GONE;
        // if no item is provided for adapter, show empty list
        mEmptyView.setVisibility(emptyViewVisibility);
    }
}
