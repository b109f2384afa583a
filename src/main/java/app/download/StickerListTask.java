/*
 * Fetches the item names of one server folder off the UI thread through
 * ThemeDataLoader.fetchItemNamesFiltered and delivers them on the UI thread. The array is kept in
 * a field between doInBackground and onPostExecute. A null array and any exception both end in
 * onError, so onResult only ever receives a non-null array.
 */
package app.download;

import android.content.Context;
import android.os.AsyncTask;

import app.evdalix.ThemeDataLoader;

/**
 * Lists the file names in one folder of the app's server space (package, folder, token) through
 * the server's list call, and hands them to the callback on the UI thread. An exception during the
 * call reports onError.
 */
public class StickerListTask extends AsyncTask<Void, Void, Boolean> {

    public interface ResultCallback {
        void onResult(String[] result);

        void onError();
    }

    Context context;
    String packageName;
    String folder;
    ResultCallback callback;
    String callAction;
    String token;
    String[] result;

    public StickerListTask(Context context, String packageName, String folder, ResultCallback callback, String callAction, String token) {
        this.context = context;
        this.packageName = packageName;
        this.folder = folder;
        this.callback = callback;
        this.callAction = callAction;
        this.token = token;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            result = new ThemeDataLoader().fetchItemNamesFiltered(packageName, folder, token, callAction);
            return result != null;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean ok) {
        if (ok) {
            // ok is true only when result was non-null, so the callback never receives null here.
            callback.onResult(result);
        } else {
            callback.onError();
        }
    }
}
