package ro.galvevio.android.imemo.helpers;

import android.content.Context;
import android.graphics.Color;
import android.os.Environment;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.util.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Some GUI and UI related functionality
 */

public class GuiUtils {
    public static final String BACKUP_DIR = "iMemo/backups";
    /**
     * Adjust date
     *
     * @param format String with date format
     * @param date   date
     * @return Adjusted string
     */
    public static String adjustDate(String format, Date date) {
        // A null format falls back to day/month/year; a null date gives "-" instead of throwing.
        String strFormat = "dd/MM/yyyy";
        if (format != null) {
            strFormat = format;
        }

        String adjustedDate = "-";
        if (date != null) {
            SimpleDateFormat dateFormat = new SimpleDateFormat(strFormat);

            adjustedDate = dateFormat.format(date);
        }
        return adjustedDate;
    }

    /**
     * Adjust time
     *
     * @param format String with time format
     * @param date   date
     * @return Adjusted string
     */
    public static String adjustTime(String format, Date date) {
        String strFormat = "HH:mm";
        if (format != null) {
            strFormat = format;
        }

        String adjustedDate = "-";
        if (date != null) {
            SimpleDateFormat dateFormat = new SimpleDateFormat(strFormat);
            adjustedDate = dateFormat.format(date);
        }
        return adjustedDate;
    }

    /**
     * Parse Date
     *
     * @param format String with date format
     * @param date   String to parse date from
     * @return Parsed date
     */
    public static Date parseDate(String format, String date) {
        String strFormat = "dd/MM/yyyy";
        if (format != null) {
            strFormat = format;
        }

        SimpleDateFormat dateFormat = new SimpleDateFormat(strFormat);
        Date parsedDate = null;
        try {
            parsedDate = dateFormat.parse(date);
        } catch (Exception e) {
            // Any parse failure, including a null input string, is only logged, and the method
            // then returns null, so callers must check for null.
            Log.d("GUIUtils", e.getLocalizedMessage());
        }
        return parsedDate;
    }

    /**
     * Retrieves the usable root storage directory
     *
     * @param context application context
     * @return the usable root storage directory
     */
    public static File getUsableRoot(Context context) {
        String state = Environment.getExternalStorageState();

        File usableRoot;
        // If external storage is not mounted, the app-private cache directory is used instead, and
        // the system may clear it.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            usableRoot = Environment.getExternalStorageDirectory();
        } else {
            usableRoot = context.getCacheDir();
        }
        return usableRoot;
    }

    public static String formatTime(Context activity, long timeInMillis) {
        Time time = new Time();
        time.set(timeInMillis);

        Time currentTime = new Time();
        currentTime.setToNow();

        int flags = DateUtils.FORMAT_NO_NOON | DateUtils.FORMAT_NO_MIDNIGHT | DateUtils.FORMAT_ABBREV_ALL;
        // Compare years first so that a date from another year always shows the year. Example: a
        // date in the current year but on another day shows the date only, and today shows the
        // time only.
        if (time.year != currentTime.year) {
            flags |= DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE;
        } else if (time.yearDay != currentTime.yearDay) {
            flags |= DateUtils.FORMAT_SHOW_DATE;
        } else {
            flags |= DateUtils.FORMAT_SHOW_TIME;
        }

        return DateUtils.formatDateTime(activity, timeInMillis, flags);
    }

    public static int getIntColor(int color) {
        // The mask drops the alpha byte, so the result is always fully opaque. Example: 0x80FF0000
        // becomes "#FF0000", which parses to 0xFFFF0000.
        String hexColorAsString = String.format("#%06X", 0xFFFFFF & color);
        return Color.parseColor(hexColorAsString);
    }
}
