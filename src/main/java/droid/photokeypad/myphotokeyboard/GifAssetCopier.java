/*
 * Copies two bundled asset folders into AppConfig.storagePath on the AsyncTask's background
 * thread. doInBackground calls copyTree once per folder. copyTree walks the asset listing
 * recursively, making each folder and streaming each file across. An IOException is logged for its
 * path, and the other entries are still copied.
 */
package droid.photokeypad.myphotokeyboard;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * First-run copy of the bundled GIFs into AppConfig.storagePath: the category pictures
 * (assets gifcategory/) and each category's GIFs (assets gifData/<category>/), where the GIF
 * panel and the GIF store look for them.
 */
public class GifAssetCopier extends AsyncTask<Void, Void, Void> {
    final Context context;

    public GifAssetCopier(Context context) {
        this.context = context;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // Each recursive copyTree call catches its own IOException, so a failure inside the first
        // tree does not stop the second.
        copyTree(context.getAssets(), "gifcategory", new File(AppConfig.storagePath, "gifcategory"));
        copyTree(context.getAssets(), "gifData", new File(AppConfig.storagePath, "gifData"));
        return null;
    }

    /** Copies the asset folder (or file) at assetPath, with its sub-folders, to target. */
    static void copyTree(AssetManager assets, String assetPath, File target) {
        try {
            String[] children = assets.list(assetPath);
            // AssetManager.list gives a folder's entries and an empty array for a file, so a
            // non-empty listing means recurse and anything else means copy assetPath as one file.
            if (children != null && children.length > 0) {
                target.mkdirs();
                for (String child : children) {
                    copyTree(assets, assetPath + "/" + child, new File(target, child));
                }
                return;
            }
            InputStream in = assets.open(assetPath);
            // A listing may name nested files ("hello/1.gif") whose folder is not made yet.
            target.getParentFile().mkdirs();
            OutputStream out = new FileOutputStream(target);
            // Copies in 4096-byte chunks until read returns -1, writing only the bytes actually
            // read so a short last chunk is not padded.
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.close();
            in.close();
        } catch (IOException e) {
            Log.e("GifAssetCopier", "copy " + assetPath + ": " + e);
        }
    }
}
