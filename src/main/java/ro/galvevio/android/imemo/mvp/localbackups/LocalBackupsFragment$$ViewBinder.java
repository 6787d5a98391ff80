/*
 * Connects LocalBackupsFragment's four view fields to views in an inflated layout, and disconnects
 * them again. bind looks up each id in source through the Finder, which fails with the given field
 * description when a view is absent. It casts the view where the field is typed and stores it
 * straight into the target's fields. It returns an InnerUnbinder holding the target, whose unbind
 * sets those same fields to null. createUnbinder is the hook for supplying a different unbinder.
 */
package ro.galvevio.android.imemo.mvp.localbackups;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import ro.galvevio.android.imemo.R;

public class LocalBackupsFragment$$ViewBinder<T extends LocalBackupsFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.backups_recycler_view, "field 'mBackupRecyclerView'");
    target.mBackupRecyclerView = finder.castView(view, R.id.backups_recycler_view, "field 'mBackupRecyclerView'");
    view = finder.findRequiredView(source, R.id.main_content, "field 'mCoordinatorLayout'");
    target.mCoordinatorLayout = finder.castView(view, R.id.main_content, "field 'mCoordinatorLayout'");
    view = finder.findRequiredView(source, R.id.empty, "field 'mEmptyView'");
    target.mEmptyView = view;
    view = finder.findRequiredView(source, R.id.fab_backup, "field 'mBackupBtn'");
    target.mBackupBtn = finder.castView(view, R.id.fab_backup, "field 'mBackupBtn'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends LocalBackupsFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call finds the target already cleared and throws instead of clearing
      // again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mBackupRecyclerView = null;
      target.mCoordinatorLayout = null;
      target.mEmptyView = null;
      target.mBackupBtn = null;
    }
  }
}
