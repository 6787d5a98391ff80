/*
 * Drives a contextual action bar that offers delete and reports to a listener. onCreateActionMode
 * inflates the delete menu into the bar. A tap on its delete item calls listener.onDelete and is
 * reported as handled, while any other item is left unhandled. Closing the mode calls
 * onCloseActionMode. onPrepareActionMode returns false, telling the framework the menu was not
 * changed.
 */
package ro.galvevio.android.imemo.helpers;

import android.support.v7.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import ro.galvevio.android.imemo.R;

public class NotesCallback implements ActionMode.Callback {
    private NotesCallbackListener listener;

    public NotesCallback(NotesCallbackListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(R.menu.delete_menu_contextual, menu);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        boolean actionConsumed = false;
        switch (item.getItemId()) {
            case R.id.menu_context_delete:
                listener.onDelete();
                actionConsumed = true;
                break;
        }
        return actionConsumed;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        listener.onCloseActionMode();
    }

    public interface NotesCallbackListener {
        void onDelete();

        void onCloseActionMode();
    }
}
