/*
 * Empty interactor contract for the local backups screen, with no methods.
 */
package ro.galvevio.android.imemo.mvp.localbackups;

public interface LocalBackupsInteractor {
}
