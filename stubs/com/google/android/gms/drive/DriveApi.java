/*
 * Stand-in for Google Drive in Play services (not served from Maven Central). Drive is kept in
 * <files dir>/drive of the app: every item is stored flat under its resource id, a file's bytes
 * in "<id>" and its metadata (title, mimeType, starred, parent id, created millis) beside it in
 * "<id>.meta" (a Properties file); an item exists while its .meta does. The root folder ("root")
 * always exists and has no .meta. The work is done when a request is made; the result is
 * delivered through PendingResult on the main looper.
 */
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.drive.query.Query;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.UUID;

public class DriveApi {
    private static final String FOLDER_MIME_TYPE = "application/vnd.google-apps.folder";

    DriveApi() {
    }

    public PendingResult<DriveContentsResult> newDriveContents(GoogleApiClient client) {
        return new PendingResult<>(new DriveContentsResult(new Status(true), new DriveContents(new byte[0])));
    }

    public DriveFolder getRootFolder(GoogleApiClient client) {
        return new DriveFolder(DriveId.ROOT);
    }

    public DriveFolder getFolder(GoogleApiClient client, DriveId driveId) {
        return new DriveFolder(driveId);
    }

    public DriveFile getFile(GoogleApiClient client, DriveId driveId) {
        return new DriveFile(driveId);
    }

    public static class DriveContentsResult extends StatusResult {
        private final DriveContents contents;

        DriveContentsResult(Status status, DriveContents contents) {
            super(status);
            this.contents = contents;
        }

        public DriveContents getDriveContents() {
            return contents;
        }
    }

    public static class MetadataBufferResult extends StatusResult {
        private final MetadataBuffer buffer;

        MetadataBufferResult(Status status, MetadataBuffer buffer) {
            super(status);
            this.buffer = buffer;
        }

        public MetadataBuffer getMetadataBuffer() {
            return buffer;
        }
    }

    // --- storage; synchronized because requests also come from worker threads ---

    private static File dir(GoogleApiClient client) {
        File dir = new File(client.getContext().getFilesDir(), "drive");
        dir.mkdirs();
        return dir;
    }

    /** The item's metadata, or null if there is no such item. */
    private static Properties meta(File dir, String id) {
        try {
            Properties meta = new Properties();
            meta.load(new ByteArrayInputStream(read(new File(dir, id + ".meta"))));
            return meta;
        } catch (IOException e) {
            return null;
        }
    }

    private static boolean isFolder(File dir, DriveId id) {
        if (id.equals(DriveId.ROOT)) {
            return true;
        }
        Properties meta = meta(dir, id.getResourceId());
        return meta != null && FOLDER_MIME_TYPE.equals(meta.getProperty("mimeType"));
    }

    /** Creates a file with these bytes, or a folder if bytes is null; null if that fails. */
    static synchronized DriveId create(GoogleApiClient client, DriveId parent, MetadataChangeSet changes, byte[] bytes) {
        File dir = dir(client);
        if (!isFolder(dir, parent)) {
            return null;
        }
        String id = UUID.randomUUID().toString();
        Properties meta = new Properties();
        meta.putAll(changes.values);
        meta.setProperty("parent", parent.getResourceId());
        meta.setProperty("created", String.valueOf(System.currentTimeMillis()));
        if (bytes == null) {
            meta.setProperty("mimeType", FOLDER_MIME_TYPE);
        }
        try {
            if (bytes != null) {
                write(new File(dir, id), bytes);
            }
            ByteArrayOutputStream metaBytes = new ByteArrayOutputStream();
            meta.store(metaBytes, null);
            write(new File(dir, id + ".meta"), metaBytes.toByteArray());
            return new DriveId(id);
        } catch (IOException e) {
            return null;
        }
    }

    /** The folder's direct children matching the query (all if null), oldest first. */
    static synchronized MetadataBufferResult children(GoogleApiClient client, DriveId folder, Query query) {
        File dir = dir(client);
        if (!isFolder(dir, folder)) {
            return new MetadataBufferResult(new Status(false), null);
        }
        List<Metadata> children = new ArrayList<>();
        for (String name : dir.list()) {
            if (!name.endsWith(".meta")) {
                continue;
            }
            String id = name.substring(0, name.length() - ".meta".length());
            Properties meta = meta(dir, id);
            if (meta != null && folder.getResourceId().equals(meta.getProperty("parent"))) {
                Metadata metadata = new Metadata(new DriveId(id), meta);
                if (query == null || query.matches(metadata)) {
                    children.add(metadata);
                }
            }
        }
        Collections.sort(children, (a, b) -> {
            int byDate = a.getCreatedDate().compareTo(b.getCreatedDate());
            return byDate != 0 ? byDate : String.valueOf(a.getTitle()).compareTo(String.valueOf(b.getTitle()));
        });
        return new MetadataBufferResult(new Status(true), new MetadataBuffer(children));
    }

    /** A file's bytes, or null if there is no such file. */
    static synchronized byte[] contents(GoogleApiClient client, DriveId file) {
        File dir = dir(client);
        try {
            return meta(dir, file.getResourceId()) == null || isFolder(dir, file) ? null : read(new File(dir, file.getResourceId()));
        } catch (IOException e) {
            return null;
        }
    }

    /** Deletes the item (a folder's children are left unreachable); false if there is none. */
    static synchronized boolean delete(GoogleApiClient client, DriveId item) {
        File dir = dir(client);
        new File(dir, item.getResourceId()).delete();
        return new File(dir, item.getResourceId() + ".meta").delete();
    }

    private static byte[] read(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    private static void write(File file, byte[] bytes) throws IOException {
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(bytes);
        } finally {
            out.close();
        }
    }
}
