/*
 * Binds six NoteFragment view fields to their layout views and clears them again on unbind. bind
 * looks up each id in the source with findRequiredView, casts it to the field's type and stores
 * it, and it returns an unbinder holding the target. The quoted field descriptions passed with
 * each lookup and cast are used only to build error messages.
 */
package ro.galvevio.android.imemo.mvp.note;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import ro.galvevio.android.imemo.R;

public class NoteFragment$$ViewBinder<T extends NoteFragment> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The unbinder is created before any lookup; if a required view is absent,
        // findRequiredView throws and fields assigned earlier stay set.
        InnerUnbinder<T> unbinder = createUnbinder(target);
        // Field names and ids differ here, for example rootLayout is bound to contentLayout and
        // mNoteContent to simpleContent, so renaming either side must match the BindView
        // annotations.
        View rootLayoutView = finder.findRequiredView(source, R.id.contentLayout, "field 'rootLayout'");
        target.rootLayout = finder.castView(rootLayoutView, R.id.contentLayout, "field 'rootLayout'");
        View lastUpdateView = finder.findRequiredView(source, R.id.lastUpdate, "field 'lastUpdate'");
        target.lastUpdate = finder.castView(lastUpdateView, R.id.lastUpdate, "field 'lastUpdate'");
        View noteTitleView = finder.findRequiredView(source, R.id.title, "field 'noteTitle'");
        target.noteTitle = finder.castView(noteTitleView, R.id.title, "field 'noteTitle'");
        View noteContentView = finder.findRequiredView(source, R.id.simpleContent, "field 'mNoteContent'");
        target.mNoteContent = finder.castView(noteContentView, R.id.simpleContent, "field 'mNoteContent'");
        View noteCheckItemsView = finder.findRequiredView(source, R.id.checkBoxContent, "field 'noteCheckItems'");
        target.noteCheckItems = finder.castView(noteCheckItemsView, R.id.checkBoxContent, "field 'noteCheckItems'");
        View colorPaletteView = finder.findRequiredView(source, R.id.pallete_view, "field 'mColorPalette'");
        target.mColorPalette = finder.castView(colorPaletteView, R.id.pallete_view, "field 'mColorPalette'");
        return unbinder;
    }

    /**
     * Protected so that a subclass binder can return its own unbinder that also clears extra
     * fields.
     */
    protected NoteFragment$$ViewBinder.InnerUnbinder<T> createUnbinder(T target) {
        return new NoteFragment$$ViewBinder.InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends NoteFragment> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A null target means unbind already ran, so a second call throws instead of silently
            // doing nothing.
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.unbind(this.target);
                // The target is dropped only after its fields are cleared, which is what makes any
                // later unbind call fail.
                this.target = null;
            }
        }

        protected void unbind(T target) {
            target.rootLayout = null;
            target.lastUpdate = null;
            target.noteTitle = null;
            target.mNoteContent = null;
            target.noteCheckItems = null;
            target.mColorPalette = null;
        }
    }
}
