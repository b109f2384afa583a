/*
 * Reads a word file line by line on a background thread and merges the lines into the shared
 * AppConfig.wordList, after first adding cached words when AppConfig reports any. Existing entries
 * are kept, so repeated runs accumulate. Read errors and other exceptions are swallowed, and
 * onPostExecute still sets AppConfig.wordsLoaded on the UI thread.
 */
package app.download;

import android.content.Context;
import android.os.AsyncTask;

import droid.photokeypad.myphotokeyboard.AppConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashSet;

public class WordListLoader extends AsyncTask<File, String, String> {
    private String status = "load";
    Context context;
    public  WordListLoader(Context context)
    {
        this.context =context;
    }

    public void loadWords(File file ) {
        try {

            InputStream is = new FileInputStream(file);

            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            if(AppConfig.hasCachedWords()) AppConfig.loadCachedWords(context);

            String line;
            while ((line = reader.readLine()) != null) {
                AppConfig.wordList.add(line);
            }
            reader.close();
            is.close();

            // remove duplicate words
            HashSet hs = new HashSet();
            hs.addAll(AppConfig.wordList);
            AppConfig.wordList.clear();
            AppConfig.wordList.addAll(hs);
        } catch (IOException ex) {
        }
    }
    @Override
    protected String doInBackground(File... params) {
        try {
            loadWords(params[0]);
        } catch (Exception error) {
        }
        return status;
    }

    protected void onProgressUpdate(String... progress) {


    }

    protected void onPreExecute() {


    }

    protected void onPostExecute(String result) {
        AppConfig.wordsLoaded =true;

    }
}
