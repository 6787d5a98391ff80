package ro.galvevio.android.imemo.activities;

import android.os.Bundle;

import ro.galvevio.android.imemo.R;
import ro.galvevio.android.imemo.mvp.note.NoteFragment;

/**
 * Hosts the note editor. The note to edit, if any, comes in the intent that NoteFragment reads.
 */
public class EditNoteActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, new NoteFragment())
                    .commit();
        }
    }
}
