/*
 * Builds the restore confirmation dialog. It shows a message that names the backup, with that name
 * coloured in the primary colour, and a checkbox whose state is mirrored into isDeleteChecked for
 * the caller to read.
 */
package ro.galvevio.android.imemo.custom;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import ro.galvevio.android.imemo.R;

public class RestoreAlertDialogBuilder extends AlertDialog.Builder {

    /**
     * Starts true, and only the checkbox listener changes it, so an untouched checkbox reports
     * true.
     */
    private boolean isDeleteChecked = true;
    private TextView message;
    private AppCompatCheckBox delete;

    public RestoreAlertDialogBuilder(Context context, String backupName) {
        super(context);
        View view = View.inflate(context, R.layout.dialog_restore, null);
        message = (TextView) view.findViewById(R.id.message);
        delete = (AppCompatCheckBox) view.findViewById(R.id.delete_existing);
        delete.setOnCheckedChangeListener((buttonView, isChecked) -> isDeleteChecked = isChecked);

        SpannableString msg = new SpannableString(context.getString(R.string.restore_message, backupName));
        // Finds the first occurrence of the name in the formatted text: for the message "Restore
        // a.bkp?" and the name "a.bkp", start is 8 and the span covers 8 to 13.
        int start = msg.toString().indexOf(backupName);
        msg.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.primary)),
                start, start + backupName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        message.setText(msg);
        setView(view);
        setTitle(R.string.restore_title);
    }

    public boolean isDeleteChecked(){
        return isDeleteChecked;
    }
}
