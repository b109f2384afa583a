/*
 * Background task that extracts a zip into destDir in two passes and then files its thumbnail as a
 * category image. The first pass lists entries with ZipFile to create directories and empty files,
 * and the second, Decompressor.unzip, streams the contents into them. On success the thumbnail is
 * copied in the background, and then, on the UI thread, the extracted thumbnail and the zip are
 * deleted.
 */
package droid.photokeypad.myphotokeyboard;

import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class UnzipTask extends AsyncTask<String, Void, Boolean> {
    String destDir;
    String zipPath;

    public UnzipTask(String zipPath, String destDir) {
        this.zipPath = zipPath;
        this.destDir = destDir;
    }

    /**
     * Copies sourcePath to target in 1 KB chunks; any IOException, including a missing source, is
     * swallowed.
     */
    private void copyFile(String sourcePath, File target) {
        try (FileInputStream fileInputStream = new FileInputStream(sourcePath);
             FileOutputStream fileOutputStream = new FileOutputStream(target)) {
            byte[] buffer = new byte[1024];
            while (true) {
                int read = fileInputStream.read(buffer);
                if (read != -1) {
                    fileOutputStream.write(buffer, 0, read);
                } else {
                    return;
                }
            }
        } catch (IOException ignored) {
        }
    }

    /**
     * Throws a RuntimeException when mkdirs fails; doInBackground catches it and reports false,
     * which leaves the zip in place.
     */
    private void ensureDirectory(File file) {
        if (file.exists()) {
            return;
        }
        if (!file.mkdirs()) {
            throw new RuntimeException("Can not create dir " + file);
        }
    }

    // Creates the entry's directory or an empty file; Decompressor writes the contents afterwards.
    private void extractEntry(ZipFile zipFile, ZipEntry zipEntry, String destination) throws IOException {
        if (!Decompressor.isSafeEntryName(zipEntry.getName())) {
            return;
        }
        if (zipEntry.isDirectory()) {
            ensureDirectory(new File(destination, zipEntry.getName()));
            return;
        }
        File file = new File(destination, zipEntry.getName());
        // For a top-level entry the parent is destination itself.
        if (!file.getParentFile().exists()) {
            ensureDirectory(file.getParentFile());
        }
        BufferedInputStream bufferedInputStream = new BufferedInputStream(zipFile.getInputStream(zipEntry));
        BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file));
        bufferedOutputStream.flush();
        bufferedOutputStream.close();
        bufferedInputStream.close();
    }

    @Override
    protected Boolean doInBackground(String... params) {
        try (ZipFile zipFile = new ZipFile(new File(this.zipPath))) {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                extractEntry(zipFile, entries.nextElement(), this.destDir);
            }
            // Decompressor catches its own errors, so only a failure in opening the zip or in the
            // first pass makes the task return false.
            new Decompressor(this.zipPath, this.destDir).unzip();
        } catch (Exception ignored) {
            return false;
        }
        try {
            String path = this.zipPath;
            // Example: ".../blue.zip" reads ".../blue/small_thumb.png" and writes stickerPath +
            // "/category/blue.png". A failed copy does not change the result.
            copyFile(path.substring(0, path.lastIndexOf(".")) + "/small_thumb.png", new File(AppConfig.stickerPath + "/category/" + this.zipPath.substring(this.zipPath.lastIndexOf("/") + 1, this.zipPath.lastIndexOf(".")) + ".png"));
        } catch (Exception ignored) {
        }
        return true;
    }

    @Override
    protected void onPostExecute(Boolean success) {
        // Runs on the UI thread; the extracted small_thumb.png and the zip itself are removed only
        // after a successful extraction, so a failed run keeps the zip.
        if (success) {
            try {
                String path = this.zipPath;
                // A zip path with no "." makes lastIndexOf return -1 and substring throw; the
                // catch skips this deletion, and the zip is still deleted below.
                File file = new File(path.substring(0, path.lastIndexOf(".")) + "/small_thumb.png");
                if (file.exists()) {
                    file.delete();
                }
            } catch (Exception ignored) {
            }
            try {
                File zipFile = new File(this.zipPath);
                if (zipFile.exists()) {
                    zipFile.delete();
                }
            } catch (Exception ignored) {
            }
        }
    }
}
