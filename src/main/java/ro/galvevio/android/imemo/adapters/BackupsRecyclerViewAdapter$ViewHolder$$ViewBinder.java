/*
 * Connects the five view fields of a backup row holder to views found by id in the row layout, and
 * can later clear them. bind looks up each required view, casts it to the field's type and stores
 * it on the target. It then returns an unbinder that holds the same target; calling unbind on it
 * nulls all five fields and drops the target, so a second call throws IllegalStateException.
 */
package ro.galvevio.android.imemo.adapters;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import ro.galvevio.android.imemo.R;

public class BackupsRecyclerViewAdapter$ViewHolder$$ViewBinder<T extends BackupsRecyclerViewAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The titleTV field is filled from the view with id noteTitleET. If that id is absent,
    // findRequiredView fails, and the quoted field name goes into its message.
    view = finder.findRequiredView(source, R.id.noteTitleET, "field 'titleTV'");
    target.titleTV = finder.castView(view, R.id.noteTitleET, "field 'titleTV'");
    view = finder.findRequiredView(source, R.id.dateTv, "field 'dateTV'");
    target.dateTV = finder.castView(view, R.id.dateTv, "field 'dateTV'");
    view = finder.findRequiredView(source, R.id.delete, "field 'delete'");
    target.delete = finder.castView(view, R.id.delete, "field 'delete'");
    view = finder.findRequiredView(source, R.id.primary_view, "field 'primaryView'");
    target.primaryView = finder.castView(view, R.id.primary_view, "field 'primaryView'");
    view = finder.findRequiredView(source, R.id.swipe, "field 'swipe'");
    target.swipe = finder.castView(view, R.id.swipe, "field 'swipe'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends BackupsRecyclerViewAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // After the first call target is null, so this check is what makes a second unbind fail.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Overridable hook that does the actual clearing; unbind calls it exactly once before dropping
     * its reference.
     */
    protected void unbind(T target) {
      target.titleTV = null;
      target.dateTV = null;
      target.delete = null;
      target.primaryView = null;
      target.swipe = null;
    }
  }
}
