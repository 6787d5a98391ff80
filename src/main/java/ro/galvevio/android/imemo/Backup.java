package ro.galvevio.android.imemo;

/**
 * A backup as the backups list shows it: its title and its date, formatted with date_format.
 */
public class Backup {
    private String title;
    private String date;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
