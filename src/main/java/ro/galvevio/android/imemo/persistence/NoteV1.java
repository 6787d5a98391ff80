/*
 * Plain bean for one version-1 note: its content, creation time and colour name, with no logic.
 * The Date is stored and returned by reference, so the caller and the bean share the same object.
 */
package ro.galvevio.android.imemo.persistence;

import java.util.Date;

/**
 * A note as database version 1 kept it, read by SQLiteHelper when it upgrades.
 */
public class NoteV1 {
    private String content;
    private Date createdOn;
    private String colorName;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Date getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(Date createdOn) {
        this.createdOn = createdOn;
    }

    public String getColorName() {
        return colorName;
    }

    public void setColorName(String colorName) {
        this.colorName = colorName;
    }
}
