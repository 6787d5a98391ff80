/*
 * Drawer item labels, which the main activity sets as item names and then switches on when an item
 * is clicked.
 */
package ro.galvevio.android.imemo;

public class Constants {

    public static final String MEMOS_DRAWER_ITEM = "Memos";
    public static final String BACKUP_DRAWER_ITEM = "Backup & restore";
    public static final String SETTINGS_DRAWER_ITEM = "Settings";
    public static final String ABOUT_DRAWER_ITEM = "About";
}
