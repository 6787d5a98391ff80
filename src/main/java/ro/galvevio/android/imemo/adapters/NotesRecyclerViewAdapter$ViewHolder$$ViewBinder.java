/*
 * Looks up each view of a note row by resource id and stores it, cast to the field's type, in the
 * matching public field of an adapter ViewHolder. The returned unbinder later sets those same
 * eight fields back to null. bind gets its unbinder from createUnbinder before any lookup, then
 * fills the fields one after another. Unbinding works only once: the unbinder drops its target
 * after clearing, and a second call throws.
 */
package ro.galvevio.android.imemo.adapters;

import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.daimajia.swipe.SwipeLayout;

import ro.galvevio.android.imemo.R;

public class NotesRecyclerViewAdapter$ViewHolder$$ViewBinder<T extends NotesRecyclerViewAdapter.ViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // createUnbinder is protected, so a subclass can return its own InnerUnbinder subclass that
    // also clears fields it adds.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The quoted field description is handed to the Finder for its messages when the id is not
    // found.
    view = finder.findRequiredView(source, R.id.noteTitleET, "field 'titleTV'");
    // castView takes its target type from the field being assigned, so a layout view of another
    // type fails here rather than later.
    target.titleTV = finder.castView(view, R.id.noteTitleET, "field 'titleTV'");
    view = finder.findRequiredView(source, R.id.dateTv, "field 'dateTV'");
    target.dateTV = finder.castView(view, R.id.dateTv, "field 'dateTV'");
    view = finder.findRequiredView(source, R.id.noteContentET, "field 'contentTV'");
    target.contentTV = finder.castView(view, R.id.noteContentET, "field 'contentTV'");
    view = finder.findRequiredView(source, R.id.card_view, "field 'cardView'");
    target.cardView = finder.castView(view, R.id.card_view, "field 'cardView'");
    view = finder.findRequiredView(source, R.id.contentLayout, "field 'primaryContent'");
    target.primaryContent = finder.castView(view, R.id.contentLayout, "field 'primaryContent'");
    view = finder.findRequiredView(source, R.id.list_item_checkbox, "field 'checkBox'");
    target.checkBox = finder.castView(view, R.id.list_item_checkbox, "field 'checkBox'");
    view = finder.findRequiredView(source, R.id.delete, "field 'delete'");
    target.delete = finder.castView(view, R.id.delete, "field 'delete'");
    view = finder.findRequiredView(source, R.id.swipe, "field 'swipe'");
    target.swipe = finder.castView(view, R.id.swipe, "field 'swipe'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends NotesRecyclerViewAdapter.ViewHolder> implements Unbinder {
    /**
     * Non-null from construction until the first unbind; null afterwards marks the bindings as
     * cleared.
     */
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Guards against a second unbind, which would otherwise touch a target that has already been
      // released.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Dropping the reference lets the holder be collected and makes any later unbind call throw.
      target = null;
    }

    /**
     * Protected and separate from unbind() so a subclass can clear extra fields and call super.
     */
    protected void unbind(T target) {
      target.titleTV = null;
      target.dateTV = null;
      target.contentTV = null;
      target.cardView = null;
      target.primaryContent = null;
      target.checkBox = null;
      target.delete = null;
      target.swipe = null;
    }
  }
}
