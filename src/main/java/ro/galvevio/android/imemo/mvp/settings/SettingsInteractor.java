/*
 * Settings data contract, whose only operation starts the Drive connection.
 */
package ro.galvevio.android.imemo.mvp.settings;

public interface SettingsInteractor {


    void connectToDrive();
}
