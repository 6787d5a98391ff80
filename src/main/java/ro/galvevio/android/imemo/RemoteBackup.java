/*
 * A Backup that also carries the Drive id of its remote file. The constructor sets that id along
 * with the title and date through setters.
 */
package ro.galvevio.android.imemo;

import com.google.android.gms.drive.DriveId;

public class RemoteBackup extends Backup {
    private DriveId driveId;

    public RemoteBackup(DriveId driveId, String title, String bkpDate) {
        super();
        setDriveId(driveId);
        setTitle(title);
        setDate(bkpDate);
    }

    public DriveId getDriveId() {
        return driveId;
    }

    public void setDriveId(DriveId driveId) {
        this.driveId = driveId;
    }
}
