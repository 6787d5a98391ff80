/*
 * Asks for permission to write external storage, explaining why first. On Android M and later,
 * when the permission is not yet granted, it shows a dialog with the app's title and description.
 * Only the dialog's OK button starts the system request, whose answer reaches the activity's
 * permission result callback with requestCode. Below M, or when the permission is already granted,
 * it does nothing.
 */
package ro.galvevio.android.imemo.helpers;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.os.Build;

import ro.galvevio.android.imemo.R;

public class PermissionsHelper {
    public static void requestWriteExternalStoragePermission(final AppCompatActivity activity, final int requestCode) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean permission;
            permission = ContextCompat.checkSelfPermission(activity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;

            if (!permission) {
                new AlertDialog.Builder(activity)
                        .setTitle(R.string.write_external_storage_title)
                        .setMessage(R.string.write_external_storage_description)
                        .setPositiveButton(android.R.string.ok, (dialog, which) -> ActivityCompat.requestPermissions(activity,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode))
                        .show();
            }
        }
    }
}
