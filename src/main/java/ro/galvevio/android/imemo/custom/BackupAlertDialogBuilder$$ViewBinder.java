/*
 * Binds the two views of a BackupAlertDialogBuilder from a layout source and returns an unbinder
 * that clears them again. bind looks up each id as a required view and casts it into the target's
 * field, and the returned InnerUnbinder keeps the target until unbind nulls both fields.
 */
package ro.galvevio.android.imemo.custom;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import ro.galvevio.android.imemo.R;

@SuppressWarnings("all")
public class BackupAlertDialogBuilder$$ViewBinder<T extends BackupAlertDialogBuilder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // The quoted field name is passed along so a failed lookup or cast can name the field it
        // was filling.
        view = finder.findRequiredView(source, R.id.fileName, "field 'filename'");
        target.filename = finder.castView(view, R.id.fileName, "field 'filename'");
        view = finder.findRequiredView(source, R.id.extension, "field 'extension'");
        target.extension = finder.castView(view, R.id.extension, "field 'extension'");
        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends BackupAlertDialogBuilder> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A second unbind call fails here because the first call dropped the target reference.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        protected void unbind(T target) {
            target.filename = null;
            target.extension = null;
        }
    }
}
