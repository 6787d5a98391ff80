/*
 * Builds the backup dialog. It inflates a layout with a filename field and an extension label, and
 * prefills the name with the current date; getFilename returns the edited name with the extension
 * appended.
 */
package ro.galvevio.android.imemo.custom;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.Date;

import ro.galvevio.android.imemo.R;
import ro.galvevio.android.imemo.helpers.GuiUtils;

public class BackupAlertDialogBuilder extends AlertDialog.Builder {

    @SuppressWarnings("NullableProblems")
    @BindView(R.id.fileName) EditText filename;
    @SuppressWarnings("NullableProblems")
    @BindView(R.id.extension) TextView extension;

    public BackupAlertDialogBuilder(Context context) {
        super(context);
        View view = View.inflate(context, R.layout.dialog_backup, null);
        // Binding must run before the fields are used, since until then filename and extension are
        // null.
        ButterKnife.bind(this, view);
        //setup UI
        filename.setText(context.getString(R.string.app_backup_filename,
                GuiUtils.adjustDate(context.getString(R.string.backup_date_format), new Date())));
        extension.setText(".bkp");
        setView(view);
        setTitle(R.string.backup_title);
    }

    public String getFilename(){
        // The suffix is always added, so typing "notes.bkp" yields "notes.bkp.bkp".
        return filename.getText().toString().concat(".bkp");
    }
}
