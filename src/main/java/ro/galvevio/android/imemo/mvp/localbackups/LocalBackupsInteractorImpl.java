/*
 * Implements the empty local backups interactor contract and holds no state or behavior.
 */
package ro.galvevio.android.imemo.mvp.localbackups;

public class LocalBackupsInteractorImpl implements LocalBackupsInteractor {
}
