/*
 * Binds the five annotated view fields of the remote backups fragment and clears them again. The
 * bind step looks up each view in the given source and assigns it to the target. It returns an
 * unbinder that keeps the target and sets those same fields back to null exactly once.
 */
package ro.galvevio.android.imemo.mvp.remotebackups;

import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import ro.galvevio.android.imemo.R;

public class RemoteBackupsFragment$$ViewBinder<T extends RemoteBackupsFragment> implements ViewBinder<T> {
  /**
   * Each view is required, so a missing id fails here instead of leaving a null field. The quoted
   * field name is only used to describe that failure.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.remote_backups_recycler_view, "field 'mRemoteBackupsRecyclerView'");
    target.mRemoteBackupsRecyclerView = finder.castView(view, R.id.remote_backups_recycler_view, "field 'mRemoteBackupsRecyclerView'");
    view = finder.findRequiredView(source, R.id.main_content, "field 'mCoordinatorLayout'");
    target.mCoordinatorLayout = finder.castView(view, R.id.main_content, "field 'mCoordinatorLayout'");
    view = finder.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'");
    target.mLoadingView = finder.castView(view, R.id.loading_view, "field 'mLoadingView'");
    view = finder.findRequiredView(source, R.id.message, "field 'mMessage'");
    target.mMessage = finder.castView(view, R.id.message, "field 'mMessage'");
    view = finder.findRequiredView(source, R.id.fab_remote_backup, "field 'mBackupFab'");
    target.mBackupFab = finder.castView(view, R.id.fab_remote_backup, "field 'mBackupFab'");
    return unbinder;
  }

  /**
   * Subclasses can override this to return their own unbinder that clears extra fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends RemoteBackupsFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Runs the field clearing once and then drops the target reference. A second call throws
     * instead of silently succeeding.
     */
    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Must null exactly the fields that bind assigned. Any field added to bind also needs clearing
     * here.
     */
    protected void unbind(T target) {
      target.mRemoteBackupsRecyclerView = null;
      target.mCoordinatorLayout = null;
      target.mLoadingView = null;
      target.mMessage = null;
      target.mBackupFab = null;
    }
  }
}
