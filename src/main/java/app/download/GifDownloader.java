/*
 * Downloads a named GIF pack as a zip, plus its preview png, over HTTP on a background thread and
 * writes both under the app storage path. It then starts an unzip task and reports the outcome to
 * a listener. doInBackground streams the zip while publishing percent progress, then fetches the
 * png. onProgressUpdate forwards each percentage to the download activity's static instance, and
 * onPostExecute calls onSuccess or onFailure on the UI thread. A non-200 reply for the zip, or any
 * IO or URL exception, yields false.
 */
package app.download;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import droid.photokeypad.myphotokeyboard.AppConfig;
import droid.photokeypad.myphotokeyboard.MPKGifDownloadActivity;
import droid.photokeypad.myphotokeyboard.R;
import droid.photokeypad.myphotokeyboard.UnzipTask;
import app.evdalix.ImageFileCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class GifDownloader extends AsyncTask<Void, Integer, Boolean> {

    DownloadListener listener;
    Context context;
    /**
     * Read once when the task is built, so a later change to AppConfig.storagePath does not move
     * this task's output; extractZip reads AppConfig.storagePath again when it is called.
     */
    String baseDir = AppConfig.storagePath;
    String downloadBase;

    String gifName;

    public interface DownloadListener {
        void onSuccess();

        void onFailure();
    }

    public GifDownloader(Context context, String gifName,
                         DownloadListener downloadListener) {

        this.context = context;
        this.gifName=gifName;
        listener = downloadListener;

        // Ends with "GifThumb/"; doInBackground swaps that last segment for "Gif/" to build both
        // file URLs.
        downloadBase = context.getResources().getString(R.string.downloadPath1)+ context.getPackageName() + "/" + ImageFileCache.prefix+ "/"+ "GifThumb/";
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        int count;

        InputStream input = null;
        OutputStream output = null;
        HttpURLConnection connection = null;

        try {
            // lastIndexOf("G") lands on the start of the trailing "GifThumb/", so for gifName
            // "cats" the URL becomes the same base followed by "Gif/cats.zip".
            URL url = new URL(downloadBase.substring(0,downloadBase.lastIndexOf("G"))+"Gif/"+gifName+".zip");
            connection = (HttpURLConnection) url.openConnection();
            // Asking for identity encoding stops HttpURLConnection from transparently gzipping the
            // reply, so the content length matches the bytes read and the percentage can reach
            // 100.
            connection.setRequestProperty("Accept-Encoding", "identity");
            connection.connect();

            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }

            // -1 when the server sends no length; the loop then skips progress updates.
            int fileLength = connection.getContentLength();

            input = connection.getInputStream();
            // Creates the gifData folder first, since FileOutputStream fails when the parent
            // directory is missing.
            new File(baseDir+"/"+ "gifData").mkdirs();
            output = new FileOutputStream(new File(baseDir+"/"+ "gifData" +"/"+gifName+".zip"));

            byte data[] = new byte[4096];
            long total = 0;

            while ((count = input.read(data)) != -1) {
                // allow canceling
                if (isCancelled()) {
                    input.close();
                    return false;
                }
                // total is a long, so total * 100 cannot overflow; 2048 of 8192 bytes publishes
                // 25.
                total += count;
                // publishing the progress....
                if (fileLength > 0) // only if total length is known
                    publishProgress((int) (total * 100 / fileLength));
                output.write(data, 0, count);
            }

            output.close();
            input.close();
            connection.disconnect();

            // download the category preview image
            url = new URL(downloadBase.substring(0,downloadBase.lastIndexOf("G"))+"Gif/"+gifName+".png");
            connection = (HttpURLConnection) url.openConnection();
            connection.getContentLength();

            input = connection.getInputStream();
            output = new FileOutputStream(new File(baseDir+"/"+ "gifcategory",  gifName+".png"));

            while ((count = input.read(data)) != -1) {
                // allow canceling
                if (isCancelled()) {
                    input.close();
                    return false;
                }
                output.write(data, 0, count);
            }

            output.close();
            input.close();
            connection.disconnect();

        } catch (MalformedURLException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (output != null)
                    output.close();
                if (input != null)
                    input.close();
            } catch (IOException ignored) {
                return false;
            }

            if (connection != null)
                connection.disconnect();
        }

        // Reached only after both files are saved. The unzip is started here but not awaited, so
        // onSuccess can fire before extraction ends.
        extractZip(gifName,AppConfig.storagePath + "/gifData/");
        return  true;
    }

    @Override
    protected void onPostExecute(Boolean result) {

        if (result) {

            listener.onSuccess();
        } else {
            listener.onFailure();
        }

        super.onPostExecute(result);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {

            // Runs on the UI thread and relies on MPKGifDownloadActivity.instance being set while
            // the download runs.
            MPKGifDownloadActivity.instance.setProgressText("" + values[0]);


        super.onProgressUpdate(values);
    }


    @SuppressLint("NewApi")
    public void extractZip(String zipName, String storagePath) {
        // Empty and one-character names are ignored. The zip path built here matches where
        // doInBackground wrote it only while AppConfig.storagePath still equals baseDir.
        if (zipName.length() > 1) {
            // THREAD_POOL_EXECUTOR lets the unzip run alongside other AsyncTasks, while plain
            // execute() queues it behind them on the default serial executor.
            if(AppConfig.parallelExecution){
                new UnzipTask(storagePath+ zipName + ".zip", storagePath)
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }else {
                new UnzipTask(storagePath+zipName + ".zip", storagePath)
                        .execute();
            }

        }

    }
}
