/*
 * Drives the note edit screen: it reads a note passed as JSON in the launching intent and reloads
 * it from storage when its id is not -1. It then fills the NoteView with that note's title, text,
 * color and checklist items. theNote is the working copy that every method reads or changes. The
 * mode field decides whether content is handled as checklist items or as one text block:
 * toggleNoteContentLayouts switches it, and saveNote, startShareIntent and the visibility methods
 * read it to pick which view getter to use. saveNote copies the view into theNote and hands it to
 * the interactor, but only when the view reports dirty and validNote accepts the note.
 */
package ro.galvevio.android.imemo.mvp.note;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Date;

import ro.galvevio.android.imemo.IMemoApp;
import ro.galvevio.android.imemo.helpers.GuiUtils;
import ro.galvevio.android.imemo.persistence.FullNote;
import ro.galvevio.android.imemo.persistence.NoteContent;

public class NotePresenterImpl implements NotePresenter {
    private NoteView mNoteView;
    private int modeNoCheckboxVshasCheckBox = 0; // 0 = does not have checkboxes; 1 = has checkboxes
    private FullNote theNote = null;
    private NoteInteractorImpl mNoteInteractor;
    private Context mContext;

    /**
     * The view and interactor fields must be assigned before initNote runs, because initNote reads
     * from the interactor and writes into the view.
     */
    public NotePresenterImpl(NoteView noteView, Context context, Intent intent) {
        mNoteView = noteView;
        mNoteInteractor = new NoteInteractorImpl(context);
        mContext = context;
        initNote(intent);
    }

    private void initNote(Intent intent) {
        // The key is the FullNote simple class name, the same key NoteListFragment uses when it
        // opens an existing note; with no extra, Gson returns null and a fresh note is built
        // instead.
        String fullNoteJson = intent.getStringExtra(FullNote.class.getSimpleName());
        FullNote fullNote = new GsonBuilder().create().fromJson(fullNoteJson, FullNote.class);
        if (fullNote != null) {
            theNote = fullNote;
            modeNoCheckboxVshasCheckBox = fullNote.getNote().getHasCheckbox();
        } else {
            theNote = new FullNote();
            // A new note starts with the color last picked in the list screen's palette, and
            // plain-text mode.
            theNote.getNote().setColor(IMemoApp.getLastSelectedColor());
            modeNoCheckboxVshasCheckBox = 0;
        }
        // Only notes with an id other than -1 are reloaded from storage, so the view shows the
        // stored version rather than the intent's copy.
        if (theNote.getNote().getId() != -1) {
            theNote = mNoteInteractor.getNoteById(theNote.getNote().getId());
            if (theNote != null) {
                mNoteView.setNoteTitle(theNote.getNote().getTitle());
                mNoteView.setNoteContent(theNote.getNoteContentAsString());
                mNoteView.changeColor(theNote.getNote().getColor());
                // Checklist items go to the adapter only when the stored flag is 1; otherwise the
                // text set just above is all the view shows.
                if (theNote.getNote().getHasCheckbox() == 1) {
                    mNoteView.populateCheckBoxAdapter(theNote);
                }
            }
        }
    }

    @Override
    public void saveNote() {
        Log.d("NotePresenterImpl", "saveNote?: " + mNoteView.isDirty());
        if (mNoteView.isDirty()) {
            theNote.getNote().setTitle(mNoteView.getNoteTitle());
            // The timestamp is reset on every save, so getNoteDate reports the last save time.
            theNote.getNote().setCreatedOn(new Date());
            if(modeNoCheckboxVshasCheckBox == 1) {
                // Copying the view's items into a new list first means clearing theNote's list
                // cannot also empty them, even if the view hands back that same list.
                ArrayList<NoteContent> noteContentList = new ArrayList(mNoteView.getNoteContent());
                theNote.getNoteContent().clear();
                theNote.getNoteContent().addAll(noteContentList);
                theNote.getNote().setHasCheckbox(1);
            } else {
                theNote.getNoteContent().clear();
                theNote.getNote().setHasCheckbox(0);
                // Plain mode stores the whole text as a single unchecked item tagged with the note
                // id.
                NoteContent newContent = new NoteContent();
                newContent.setContentChecked(0);
                newContent.setNoteID(theNote.getNote().getId());
                newContent.setContent(mNoteView.getNoteContentAsString());
                theNote.getNoteContent().add(newContent);
            }
            // If validation fails nothing is saved and the dirty flag stays set, so a later
            // saveNote call tries again.
            if (validNote()) {
                long result = mNoteInteractor.saveNote(theNote);
                mNoteView.setDirty(false); // trebuie sa seteze iar dupa saveNote
                mNoteView.showSaveMessage(result);
            }
        }
    }

    @Override
    public void deleteNote() {
        mNoteInteractor.deleteNote(theNote.getNote().getId());
    }

    @Override
    public void toggleNoteContentLayouts() {
        // The title is captured before the switch so a title typed in the current layout is not
        // lost.
        theNote.getNote().setTitle(mNoteView.getNoteTitle());
        if(modeNoCheckboxVshasCheckBox == 0) {
            // enable hasCheckBox mode ; move content from edit text to check boxes fields
            modeNoCheckboxVshasCheckBox = 1;
            // Each line becomes one unchecked item: "milk\neggs" gives two items. String.split
            // drops trailing empty strings, so "milk\n\n" gives one item, while an empty text
            // still gives one empty item.
            String[] rows = mNoteView.getNoteContentAsString().split("\n");
            theNote.getNoteContent().clear();
            for (String s : rows) {
                NoteContent newContent = new NoteContent();
                newContent.setContent(s);
                newContent.setContentChecked(0);
                newContent.setNoteID(theNote.getNote().getId());
                theNote.getNoteContent().add(newContent);
            }
            mNoteView.populateCheckBoxAdapter(theNote);
            // Both directions mark the view dirty so the next saveNote stores the new layout.
            mNoteView.setDirty(true);
        } else {
            modeNoCheckboxVshasCheckBox = 0;
            StringBuilder builder = new StringBuilder();
            // Empty items are dropped and each kept item ends in a newline: items "milk", "",
            // "eggs" become "milk\neggs\n".
            for(NoteContent nc : mNoteView.getNoteContent()) {
                if(!nc.getContent().isEmpty()){
                    builder.append(nc.getContent());
                    builder.append("\n");
                }
            }
            NoteContent newContent = new NoteContent();
            newContent.setContent(builder.toString());
            newContent.setContentChecked(0);
            newContent.setNoteID(theNote.getNote().getId());
            mNoteView.clearCheckboxAdapter();
            theNote.getNoteContent().clear();
            theNote.getNoteContent().add(newContent);
            mNoteView.setNoteContent(theNote.getNoteContent().get(0).getContent());
            mNoteView.setDirty(true);
        }
    }

    @Override
    public void toggleCheckBoxVisibility() {
        boolean checkBoxVisible = (modeNoCheckboxVshasCheckBox != 0);
        mNoteView.toggleCheckboxVisibility(checkBoxVisible);
    }

    @Override
    public void startShareIntent() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "iMemo Note");
        // Checkbox notes share only their non-empty unchecked items, one per line. Plain notes
        // share their text.
        if(modeNoCheckboxVshasCheckBox == 1) {
            StringBuilder builder = new StringBuilder();
            for(NoteContent nc : mNoteView.getNoteContent()) {
                if(!nc.getContent().isEmpty() && nc.getContentChecked() == 0){
                    builder.append(nc.getContent());
                    builder.append("\n");
                }
            }
            sendIntent.putExtra(Intent.EXTRA_TEXT, builder.toString());
        } else {
            sendIntent.putExtra(Intent.EXTRA_TEXT, mNoteView.getNoteContentAsString());
        }
        // The chooser lets the user pick the receiving app instead of using a default one.
        mContext.startActivity(Intent.createChooser(sendIntent, "Share iMemo Note to"));
    }

    /**
     * Check if input is valid for saving
     *
     * @return true or false
     */
    private boolean validNote() {
        // A note is savable when it has a title, or when its first content item exists and has
        // text. With title "" and a first item "" it is rejected, even if later checklist items
        // have text.
        boolean result = false;

        if (!TextUtils.isEmpty(theNote.getNote().getTitle())) {
            result = true;
        } else if (TextUtils.isEmpty(theNote.getNote().getTitle()) &&
                !theNote.getNoteContent().isEmpty()) {
            NoteContent first = theNote.getNoteContent().get(0);
            if (first != null && !TextUtils.isEmpty(first.getContent())) {
                result = true;
            }
        }
        return result;
    }

    @Override
    public void showCheckBoxMenuItem() {
        boolean checkBoxMenuItemVisibility = (modeNoCheckboxVshasCheckBox != 0);
        mNoteView.showCheckBoxMenuItem(checkBoxMenuItemVisibility);
    }

    @Override
    public String getNoteTitle() {
        return theNote.getNote().getTitle();
    }

    @Override
    public int getNoteColor() {
       return theNote.getNote().getColor();
    }

    @Override
    public void setNoteColor(int color) {
        theNote.getNote().setColor(color);
    }

    @Override
    public String getNoteDate() {
        // The date shown is the createdOn value, which saveNote overwrites with the current time
        // on each save.
        return GuiUtils.formatTime(mContext, theNote.getNote().getCreatedOn().getTime());
    }

}
