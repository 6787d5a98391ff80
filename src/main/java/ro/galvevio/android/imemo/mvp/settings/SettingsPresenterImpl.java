/*
 * Passes the settings screen's connect request to a SettingsInteractorImpl it builds from the
 * activity. Each presenter therefore gets its own GoogleApiClient.
 */
package ro.galvevio.android.imemo.mvp.settings;

import android.support.v7.app.AppCompatActivity;

public class SettingsPresenterImpl implements SettingsPresenter {
    private SettingsView mSettingsView;
    private AppCompatActivity mAppCompatActivity;
    private SettingsInteractor mSettingsInteractor;

    public SettingsPresenterImpl(SettingsView settingsView, AppCompatActivity appCompatActivity) {
        this.mSettingsView = settingsView;
        this.mAppCompatActivity = appCompatActivity;
        // The interactor builds its GoogleApiClient here, but connects only when connectToDrive is
        // called.
        this.mSettingsInteractor = new SettingsInteractorImpl(appCompatActivity);
    }


    @Override
    public void connectToDrive() {
        mSettingsInteractor.connectToDrive();
    }
}
