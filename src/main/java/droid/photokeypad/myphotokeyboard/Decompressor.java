/*
 * Streams each entry of a zip file into a destination directory, which is created on construction.
 * Entries whose names start with a slash or backslash, or that contain a ".." segment, are
 * skipped. Paths are built by string concatenation, so destDir needs a trailing separator:
 * "/data/x/" plus "a/b.png" gives "/data/x/a/b.png". File entries are written without creating
 * their parent directories, so those must already exist; UnzipTask creates them beforehand.
 */
package droid.photokeypad.myphotokeyboard;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class Decompressor {
    private String destDir;
    private String zipPath;

    public Decompressor(String zipPath, String destDir) {
        this.zipPath = zipPath;
        this.destDir = destDir;
        ensureSubDirectory("");
    }

    // Rejects entry names that could resolve outside the destination directory.
    static boolean isSafeEntryName(String name) {
        if (name.startsWith("/") || name.startsWith("\\")) {
            return false;
        }
        // The name is split on both separators; for example, "a/../b" yields the segment ".." and
        // is rejected, while "..b" is one segment and passes.
        for (String part : name.split("[/\\\\]")) {
            if (part.equals("..")) {
                return false;
            }
        }
        return true;
    }

    private void ensureSubDirectory(String subPath) {
        File file = new File(this.destDir + subPath);
        if (!file.isDirectory()) {
            file.mkdirs();
        }
    }

    public void unzip() {
        try (ZipInputStream zipInputStream = new ZipInputStream(new FileInputStream(this.zipPath))) {
            while (true) {
                ZipEntry nextEntry = zipInputStream.getNextEntry();
                if (nextEntry != null) {
                    Log.v("Decompress", "Unzipping " + nextEntry.getName());
                    if (!isSafeEntryName(nextEntry.getName())) {
                        continue;
                    }
                    if (nextEntry.isDirectory()) {
                        ensureSubDirectory(nextEntry.getName());
                    } else {
                        try (FileOutputStream fileOutputStream = new FileOutputStream(this.destDir + nextEntry.getName())) {
                            byte[] buffer = new byte[8192];
                            while (true) {
                                int read = zipInputStream.read(buffer);
                                if (read != -1) {
                                    fileOutputStream.write(buffer, 0, read);
                                } else {
                                    break;
                                }
                            }
                        }
                        zipInputStream.closeEntry();
                    }
                } else {
                    zipInputStream.close();
                    return;
                }
            }
        } catch (Exception e) {
            // Any failure, such as a missing parent directory, is logged and ends extraction, and
            // entries written before it stay on disk.
            Log.e("Decompress", "unzip", e);
        }
    }
}
