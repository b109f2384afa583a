/*
 * Downloads one sticker pack's zip over HTTP on a background thread and writes it to
 * stickerDir/<name>.zip, sending percent progress to the sticker download screen. Back on the UI
 * thread, a successful download hands the zip to UnzipTask, which extracts it into stickerDir.
 * Both steps build the zip path from stickerDir and stickerName, so those fields must not change
 * between doInBackground and onPostExecute. The listener gets at most one call: onFailure when the
 * download fails, otherwise onSuccess or onFailure according to the unzip result. A cancelled task
 * calls neither, since AsyncTask runs onCancelled in place of onPostExecute.
 */
package app.download;

import android.content.Context;
import android.os.AsyncTask;

import app.evdalix.ImageFileCache;
import droid.photokeypad.myphotokeyboard.AppConfig;
import droid.photokeypad.myphotokeyboard.MPKStickerDownloadActivity;
import droid.photokeypad.myphotokeyboard.R;
import droid.photokeypad.myphotokeyboard.UnzipTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The sticker counterpart of GifDownloader: downloads the pack's zip from the server's Sticker
 * folder into the sticker folder (AppConfig.stickerPath) with progress, then unpacks it there;
 * UnzipTask copies the pack's small_thumb.png to stickerPath/category/<name>.png. The listener hears
 * the result once the pack is unpacked.
 */
public class StickerDownloadTask extends AsyncTask<Void, Integer, Boolean> {

    public interface DownloadListener {
        void onFailure();

        void onSuccess();
    }

    Context context;
    String stickerName;
    DownloadListener listener;
    String downloadUrl;
    /**
     * Copied when the task is created, so AppConfig.stickerPath must already be set (initConfig)
     * at construction; later changes to it do not reach this task.
     */
    String stickerDir = AppConfig.stickerPath;

    public StickerDownloadTask(Context context, String name, DownloadListener listener) {
        this.context = context;
        this.stickerName = name;
        this.listener = listener;
        // The address joins the downloadPath1 string, the package name, ImageFileCache.prefix,
        // "/Sticker/" and the name with ".zip"; a pack named cats ends in "/Sticker/cats.zip".
        downloadUrl = context.getResources().getString(R.string.downloadPath1) + context.getPackageName() + "/" + ImageFileCache.prefix + "/Sticker/" + name + ".zip";
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        HttpURLConnection connection = null;
        String zipPath = stickerDir + "/" + stickerName + ".zip";
        try {
            connection = (HttpURLConnection) new URL(downloadUrl).openConnection();
            // Asking for the identity encoding keeps the body uncompressed, so getContentLength
            // reports the same byte count that the loop below counts toward.
            connection.setRequestProperty("Accept-Encoding", "identity");
            connection.connect();
            // Any status other than 200 fails the download before the sticker folder or the zip
            // file is touched.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            // This is -1 when the server sends no length; progress is then never published, but
            // the file is still written.
            int fileLength = connection.getContentLength();
            // The result of mkdirs is ignored; if the folder still does not exist,
            // FileOutputStream throws and the outer catch returns false.
            new File(stickerDir).mkdirs();
            InputStream input = connection.getInputStream();
            OutputStream output = new FileOutputStream(zipPath);
            try {
                byte[] data = new byte[4096];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    // A cancelled task stops here, and the finally block closes both streams. The
                    // partly written zip stays on disk.
                    if (isCancelled()) {
                        return false;
                    }
                    total += count;
                    if (fileLength > 0) {
                        // For example, 2,048,000 of 4,096,000 bytes gives 50. total is a long, so
                        // total * 100 cannot overflow int even for large files.
                        publishProgress((int) (total * 100 / fileLength));
                    }
                    output.write(data, 0, count);
                }
            } finally {
                // An exception from either close goes to the outer catch and turns the result into
                // false.
                output.close();
                input.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (connection != null) {
                // Runs on every path, including the early returns for a bad status and for
                // cancellation.
                connection.disconnect();
            }
        }
        return true;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // The screen's static instance may be null once it has closed; progress is then dropped.
        // The value is passed as text.
        if (MPKStickerDownloadActivity.instance != null) {
            MPKStickerDownloadActivity.instance.setProgress("" + values[0]);
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (!result) {
            listener.onFailure();
            return;
        }
        // The unzip runs on the thread pool instead of the default serial executor, so it does not
        // wait behind other AsyncTasks. super.onPostExecute runs first so UnzipTask's own handling
        // happens before the listener is told.
        new UnzipTask(stickerDir + "/" + stickerName + ".zip", stickerDir + "/") {
            @Override
            protected void onPostExecute(Boolean unzipped) {
                super.onPostExecute(unzipped);
                if (unzipped) {
                    listener.onSuccess();
                } else {
                    listener.onFailure();
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
