/*
 * Application subclass that stores the application context and two preference stores in static
 * fields when it is created, so any code can read and write user settings through static accessors
 * without a Context. All accessors except getDisplayNotesMode use the private "ColorPreferences"
 * file, check it for null, and fall back to a fixed value while it is unset. Setters write with
 * commit() and return its success, or false in that case. The display mode is read from the
 * default preferences file instead.
 */
package ro.galvevio.android.imemo;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;

public class IMemoApp extends Application {

    public static final String IS_DRIVE_BACKUP_ACTIVE = "save_to_drive_preference";
    public static final String DRIVE_BACKUP_FOLDER_ID = "driveBackupFolderId";

    private static final String USER_PREFERENCES_KEY = "ColorPreferences";
    private static final String LAST_SELECTED_COLOR = "lastSelectedColor";
    private static final String IS_GROUPED_BY_DATE = "isGroupedByDate";
    private static final String DISPLAY_NOTES_MODE_KEY = "display_notes_mode";
    /**
     * Both stores stay null until onCreate runs; the null checks in the accessors cover any call
     * made before that.
     */
    private static SharedPreferences sharedPreferences;
    private static SharedPreferences defaultSharedPreferences;

    private static final String SHOW_ENABLE_INTERNET = "enableInternetConnection";

    private static Context mContext;

    public static boolean setLastSelectedColor(int color) {
        boolean result = false;
        // commit() writes synchronously on the calling thread and returns whether the write
        // succeeded, which each setter passes back to its caller.
        if (sharedPreferences != null) result = sharedPreferences.edit().putInt(LAST_SELECTED_COLOR, color).commit();
        return result;
    }

    public static int getLastSelectedColor() {
        int result = R.color.content_color_1;
        if (sharedPreferences != null)
            result = sharedPreferences.getInt(LAST_SELECTED_COLOR, ContextCompat.getColor(mContext, R.color.content_color_1));
        return result;
    }

    public static boolean setIsGroupedByDate(boolean isGroupedByDate) {
        boolean result = false;
        if (sharedPreferences != null) result = sharedPreferences.edit().putBoolean(IS_GROUPED_BY_DATE, isGroupedByDate).commit();
        return result;
    }

    public static boolean getIsGroupedByDate() {
        boolean result = true;
        // Grouping by date is on by default, both before onCreate and when nothing has been stored
        // yet.
        if (sharedPreferences != null) result = sharedPreferences.getBoolean(IS_GROUPED_BY_DATE, true);
        return result;
    }

    public static boolean getIsDriveBackupActive() {
        boolean result = false;
        if (sharedPreferences != null) result = sharedPreferences.getBoolean(IS_DRIVE_BACKUP_ACTIVE, false);
        return result;
    }

    public static boolean setIsDriveBackupActive(boolean isDriveBackupActive) {
        boolean result = false;
        if (sharedPreferences != null)
            result = sharedPreferences.edit().putBoolean(IS_DRIVE_BACKUP_ACTIVE, isDriveBackupActive).commit();

        return result;
    }

    public static String getDriveBackupFolderResourceId() {
        String result = "";
        // Yields "" both when no folder id has been stored and before onCreate has run.
        if (sharedPreferences != null) result = sharedPreferences.getString(DRIVE_BACKUP_FOLDER_ID, "");
        return result;
    }

    public static boolean setDriveBackupFolderResourceId(String driveBackupFolderResourceId) {
        boolean result = false;
        if (sharedPreferences != null)
            result = sharedPreferences.edit().putString(DRIVE_BACKUP_FOLDER_ID, driveBackupFolderResourceId).commit();

        return result;
    }

    public static String getDisplayNotesMode() {
        // Reads the default preferences file rather than the private one, falling back to "List"
        // when the key is absent.
        String result = defaultSharedPreferences.getString(DISPLAY_NOTES_MODE_KEY, "List");
        return result;
    }

    public static boolean getIsShowEnableInternetConnection() {
        boolean result = false;
        // The stored default is true, so this returns true until the setter clears it, while
        // before onCreate it returns false.
        if (sharedPreferences != null) result = sharedPreferences.getBoolean(SHOW_ENABLE_INTERNET, true);
        return result;
    }

    public static boolean setIsShowEnableInternetConnection(boolean isShowEnableInternetConnection) {
        boolean result = false;
        if (sharedPreferences != null)
            result = sharedPreferences.edit().putBoolean(SHOW_ENABLE_INTERNET, isShowEnableInternetConnection).commit();

        return result;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        mContext = getApplicationContext();
        // MODE_PRIVATE limits this file to the app's own process user.
        sharedPreferences = getApplicationContext().getSharedPreferences(USER_PREFERENCES_KEY, MODE_PRIVATE);
        defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
    }
}
