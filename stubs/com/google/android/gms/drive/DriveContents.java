/*
 * Stand-in for Google Drive in Play services (not served from Maven Central): a file's contents in
 * memory. Opened contents are read from the bytes stored; what is written to the OutputStream is
 * buffered and stored by DriveFolder.createFile.
 */
package com.google.android.gms.drive;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public final class DriveContents {
    private final byte[] stored;
    private final ByteArrayOutputStream written = new ByteArrayOutputStream();

    DriveContents(byte[] stored) {
        this.stored = stored;
    }

    public InputStream getInputStream() {
        return new ByteArrayInputStream(stored);
    }

    public OutputStream getOutputStream() {
        return written;
    }

    byte[] writtenBytes() {
        return written.toByteArray();
    }
}
