/*
 * Settings screen contract with no operations for the presenter to call.
 */
package ro.galvevio.android.imemo.mvp.settings;

public interface SettingsView {
}
