/*
 * A Backup subtype that adds no state of its own.
 */
package ro.galvevio.android.imemo;

public class LocalBackup extends Backup {

    public LocalBackup() {
    }
}
