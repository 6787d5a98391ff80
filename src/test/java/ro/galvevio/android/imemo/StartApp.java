/*
 * Starts IMemoActivity under Robolectric with native graphics on a 360x640dp xhdpi screen, taking
 * it through create to visible as a launcher would. It prints the toolbar title and either the
 * empty view's text or that notes are shown. Then it draws the window into a bitmap and writes it
 * as a PNG. Dialogs have their own windows, so each dialog shown so far is drawn on top, centred
 * over the screen, before the file is written.
 */
package ro.galvevio.android.imemo;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

import ro.galvevio.android.imemo.activities.IMemoActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as its host does: the launcher activity, created, started, resumed and shown.
 * Prints what the screen shows and draws it to target/start-screen.png. Run by the README's start
 * command; the plain test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        IMemoActivity activity = Robolectric.buildActivity(IMemoActivity.class).setup().visible().get();
        // Runs posted work, such as list loading and any dialog opened at start, before the screen
        // is read.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("Toolbar: " + activity.getSupportActionBar().getTitle());
        View empty = activity.findViewById(R.id.empty);
        System.out.println("Notes list: " + (empty.getVisibility() == View.VISIBLE ? ((TextView) empty).getText() : "notes shown"));
        View decor = activity.getWindow().getDecorView();
        // The bitmap has the decor view's size in pixels. At xhdpi that is twice the dp size, and
        // ARGB_8888 keeps full colour and alpha for the PNG.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            System.out.println("Dialog: " + ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText());
            View dialogView = dialog.getWindow().getDecorView();
            canvas.save();
            // Centres the dialog: if the decor were 720 px wide and the dialog 600 px, the left
            // offset would be (720 − 600) / 2 = 60 px. The same applies vertically. save and
            // restore undo the shift before the next dialog.
            canvas.translate((decor.getWidth() - dialogView.getWidth()) / 2f, (decor.getHeight() - dialogView.getHeight()) / 2f);
            dialogView.draw(canvas);
            canvas.restore();
        }
        // The path is relative to the working directory. If target does not exist there,
        // FileOutputStream throws and the run fails.
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen drawn to target/start-screen.png");
    }
}
