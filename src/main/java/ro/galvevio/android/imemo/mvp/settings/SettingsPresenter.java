/*
 * Settings presenter contract with one action: starting the Drive connection.
 */
package ro.galvevio.android.imemo.mvp.settings;

public interface SettingsPresenter {


    void connectToDrive();
}
