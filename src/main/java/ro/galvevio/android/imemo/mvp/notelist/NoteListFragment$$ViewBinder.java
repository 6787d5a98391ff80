/*
 * Binds the six view fields of NoteListFragment from a layout source and clears them again. bind
 * looks up each id as a required view, casting it where the field type is narrower than View. It
 * returns an InnerUnbinder holding the fragment. That unbinder's unbind nulls the same six fields
 * and drops its target, so each binding can be cleared only once.
 */
package ro.galvevio.android.imemo.mvp.notelist;

import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import ro.galvevio.android.imemo.R;

public class NoteListFragment$$ViewBinder<T extends NoteListFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.notes_recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.notes_recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.coordinator_layout, "field 'mCoordinatorLayout'");
    target.mCoordinatorLayout = finder.castView(view, R.id.coordinator_layout, "field 'mCoordinatorLayout'");
    // The palette field is bound from the sort_view id, not an id named after the palette.
    view = finder.findRequiredView(source, R.id.sort_view, "field 'mColorPalette'");
    target.mColorPalette = finder.castView(view, R.id.sort_view, "field 'mColorPalette'");
    // The empty-state views are plain View fields, so no cast is needed.
    view = finder.findRequiredView(source, R.id.empty, "field 'mEmptyView'");
    target.mEmptyView = view;
    view = finder.findRequiredView(source, R.id.search_empty, "field 'mSearchEmpty'");
    target.mSearchEmpty = view;
    view = finder.findRequiredView(source, R.id.fab, "field 'mAddNoteFab'");
    target.mAddNoteFab = finder.castView(view, R.id.fab, "field 'mAddNoteFab'");
    return unbinder;
  }

  /**
   * Kept protected so a subclass can supply its own unbinder with extra cleanup.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends NoteListFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call throws because the target was set to null by the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mRecyclerView = null;
      target.mCoordinatorLayout = null;
      target.mColorPalette = null;
      target.mEmptyView = null;
      target.mSearchEmpty = null;
      target.mAddNoteFab = null;
    }
  }
}
