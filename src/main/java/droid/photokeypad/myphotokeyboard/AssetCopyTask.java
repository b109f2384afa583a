/*
 * Copies the assets in the artcategory and artdata asset folders into same-named directories under
 * AppConfig.storagePath, on a background thread. doInBackground lists each folder, creates the
 * target directory if it is missing, then copies every listed file through copyStream, artcategory
 * first. A failure on one file is logged and the loop moves on. A failure to list a folder skips
 * everything after it. Nothing runs on completion beyond the default onPostExecute.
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

public class AssetCopyTask extends AsyncTask<Void, String, Void>{

    Context context;
    String[] assetNames;

    public AssetCopyTask(Context context){
        this.context = context;
    }

    /**
     * The destination path is storagePath/toFolder/filename, so toFolder must already exist.
     * FileOutputStream overwrites any existing file of that name.
     */
    private void copyAssetFiles(String[] files, String toFolder, String fromFolder){

        AssetManager assetManager = context.getAssets();
        for(String filename : files) {
            InputStream in = null;
            OutputStream out = null;
            try {
                in = assetManager.open(fromFolder + "/" + filename);
                out = new FileOutputStream(AppConfig.storagePath + "/" + toFolder + "/" + filename);

                copyStream(in, out);
                in.close();
                out.flush();
                out.close();
            } catch(Exception e) {
                Log.e("tag", e.getMessage());
            } finally {
                // When the open or the copy fails partway, this closes whichever stream was
                // opened, so a failed file leaves no handle open.
                try {
                    if (in != null) in.close();
                    if (out != null) out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Same copy loop as copyAssetFiles; doInBackground uses it for artcategory.
     */
    private void copyAssetFilesToDir(String[] files, String toFolder, String fromFolder){

        AssetManager assetManager = context.getAssets();

        for(String filename : files) {
            InputStream in = null;
            OutputStream out = null;
            try {
                in = assetManager.open(fromFolder + "/" + filename);
                out = new FileOutputStream(AppConfig.storagePath + "/" + toFolder + "/" + filename);

                copyStream(in, out);
                in.close();
                out.flush();
                out.close();
            } catch(Exception e) {
                Log.e("tag", e.getMessage());
            } finally {
                try {
                    if (in != null) in.close();
                    if (out != null) out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
    /**
     * Copies in 1024-byte chunks until read returns -1, writing only the count read each time.
     * Example: a 2500-byte asset is written as 1024, 1024, then 452 bytes.
     */
    private void copyStream(InputStream in,  OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while((read = in.read(buffer)) != -1){
            out.write(buffer, 0, read);
        }
    }

    private String[] listAssets(String parent) throws IOException {
        return context.getAssets().list(parent);
    }

    @Override
    protected Void doInBackground(Void... voids) {

        try {
            assetNames = listAssets("artcategory");
            File targetDir = new File(AppConfig.storagePath + "/" + "artcategory");
            // Created before copying because FileOutputStream does not create missing parent
            // directories.
            if (!targetDir.exists()) {
                targetDir.mkdirs();
            }
            copyAssetFilesToDir(assetNames, "artcategory", "artcategory");

            assetNames = listAssets("artdata");
            targetDir = new File(AppConfig.storagePath + "/" + "artdata");
            if (!targetDir.exists()) {
                targetDir.mkdirs();
            }
            copyAssetFiles(assetNames, "artdata", "artdata");
        }catch (IOException e){
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
    }
}
