package ro.galvevio.android.imemo.views;

/**
 * Placeholder text that a soft keyboard may hand to a checklist row; the row's key listener
 * swallows it.
 */
public class EditableIMEType {
    public static final String ONE_UNPROCESSED_CHARACTER = "\u200B";
}
