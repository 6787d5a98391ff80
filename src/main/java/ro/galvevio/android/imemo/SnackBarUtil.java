/*
 * Shows a short snackbar, either on an activity's root content view with the message resolved
 * first, or on a given coordinator layout by resource id.
 */
package ro.galvevio.android.imemo;

import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

public class SnackBarUtil {

    public static void showSnackbar(AppCompatActivity appCompatActivity, int messageLocalizedId) {
        // android.R.id.content is the frame holding the activity's layout, so callers need not
        // name an anchor view.
        View view = appCompatActivity.findViewById(android.R.id.content);

        Snackbar.make(view, appCompatActivity.getResources().getString(messageLocalizedId), Snackbar.LENGTH_SHORT).show();
    }

    public static void showSnackbar(CoordinatorLayout coordinatorLayout, int messageId) {
        Snackbar.make(coordinatorLayout, messageId, Snackbar.LENGTH_SHORT).show();
    }
}
