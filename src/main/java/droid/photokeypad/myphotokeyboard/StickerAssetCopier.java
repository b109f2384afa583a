/*
 * Copies the bundled sticker assets to storage off the main thread, handing the whole walk to
 * GifAssetCopier.copyTree; the task is started with execute().
 */
package droid.photokeypad.myphotokeyboard;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;

/**
 * First-run copy of the bundled sticker packs (assets sticker/: category/<pack>.png pictures and
 * <pack>/ folders of stickers) into AppConfig.storagePath + "/sticker", where the sticker panel
 * and the sticker store look for them.
 */
public class StickerAssetCopier extends AsyncTask<Void, Void, Void> {
    final Context context;

    public StickerAssetCopier(Context context) {
        this.context = context;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // AppConfig.storagePath is read when the task runs rather than when it is built, so it
        // must already be set by then.
        GifAssetCopier.copyTree(context.getAssets(), "sticker", new File(AppConfig.storagePath, "sticker"));
        // Nothing is passed back to the UI thread when the copy ends.
        return null;
    }
}
