/*
 * Lists languages as rows and marks the row at AppConfig.selectedLangIndex. Tapping a row makes it
 * current. The tap clears the word cache, sets the current language from the number after the last
 * "." in the entry, and loads the matching dictionary files. It then saves the choice to shared
 * preferences, asks the running input service to switch language and redraws the list. Every entry
 * needs a "." followed by a number.
 */
package app.sticker.data;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import droid.photokeypad.myphotokeyboard.AppConfig;
import droid.photokeypad.myphotokeyboard.MPKSimpleIME;
import droid.photokeypad.myphotokeyboard.R;

import app.download.WordListLoader;
import app.download.WordListReloader;

import java.io.File;
import java.util.ArrayList;

public class LanguageAdapter extends BaseAdapter {

    Context context = null;
    ArrayList<String> languages = null;

    private LayoutInflater inflater;
    SharedPreferences preferences;
    SharedPreferences.Editor preferencesEditor;

    public LanguageAdapter(Context context, ArrayList<String> languages) {
        this.context = context;
        this.languages = languages;

        preferences =context.getSharedPreferences(AppConfig.prefsName, Context.MODE_PRIVATE);
        preferencesEditor = preferences.edit();

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Cuts the entry down to a language name: at the first "(" if there is one, otherwise at the
     * first "." if there is one. So "Hindi.3" becomes "Hindi". The name is saved in
     * AppConfig.selectedLangName and used to look for two text files, one in the dictionaries
     * folder under filesDirPath and one under dictionaryPath. Each file that exists is handed to
     * its own loader task, and a missing file is skipped.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void loadDictionaries(String selectedItem) {
        // Select proper dictionary file from name read from the row
        if(!selectedItem.contains("(")){
            if(selectedItem.indexOf(".", 0)>=0){
                selectedItem=selectedItem.substring(0, selectedItem.indexOf(".", 0));

            }

        }else{
            selectedItem=selectedItem.substring(0, selectedItem.indexOf("(", 0));

        }
        AppConfig.selectedLangName=selectedItem;
        File dictionary = new File(AppConfig.filesDirPath + "/dictionaries/" + selectedItem + ".txt");

        if (dictionary.exists()) {
            // Both executors run the two loads one after another (Honeycomb and later), so the
            // reload ends before the user list is appended.
            if (AppConfig.useThreadPool) {
                WordListReloader reloader = new WordListReloader(context);
                reloader.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, dictionary);
            } else {
                WordListReloader reloader = new WordListReloader(context);
                reloader.execute(dictionary);

            }
        }

        // dictionaryPath is joined to the name with no separator added, so any separator has to
        // come from dictionaryPath itself.
        File leadingDictionary = new File(AppConfig.dictionaryPath + selectedItem + ".txt");
        if (leadingDictionary.exists()) {
            if (AppConfig.useThreadPool) {
                WordListLoader loader = new WordListLoader(context);
                loader.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, leadingDictionary);
            } else {
                WordListLoader loader = new WordListLoader(context);
                loader.execute(leadingDictionary);

            }
        }
    }

    @Override
    public String getItem(int position) {

        return languages.get(position);
    }

    @Override
    public int getCount() {
        return languages.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches the label found in a newly inflated row.
     */
    static class LanguageViewHolder {
        protected TextView languageText;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final LanguageViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.skeypad_lang_item, null);
            holder = new LanguageViewHolder();
            holder.languageText = (TextView) convertView.findViewById(R.id.textlang);
            convertView.setTag(holder);
        } else
            holder = (LanguageViewHolder) convertView.getTag();


        // The label drops everything from the last "." onward, so "Hindi.3" shows "Hindi". This is
        // why every entry needs at least one ".".
        String next = languages.get(position).substring(0, languages.get(position).lastIndexOf("."));
        holder.languageText.setText(next);

        // Both backgrounds are set explicitly, so a recycled row loses the selected look.
        if (AppConfig.selectedLangIndex == position)
            convertView.setBackgroundResource(R.drawable.patti_bg_selected);
        else
            convertView.setBackgroundResource(R.drawable.patti_bg_unselected);
        // The listener captures the position from this bind. It is attached again on every bind,
        // so a reused row acts for its new position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AppConfig.wordCache.clear();
                AppConfig.selectedLangIndex=position;
                // Reads the number after the last "." of the tapped entry, so "Hindi.3" gives
                // currentLang 3. selectedLangIndex is the row position itself.
                AppConfig.currentLang=Integer.parseInt(languages.get(AppConfig.selectedLangIndex).substring(languages.get(position).lastIndexOf(".") + 1, languages.get(position).length()));
                // This must run before the preferences are written, because loadDictionaries sets
                // AppConfig.selectedLangName, which is saved on the lines below.
                loadDictionaries(languages.get(position));
                preferencesEditor.putInt("CurrLang", AppConfig.currentLang);
                preferencesEditor.putInt("SelectLang", AppConfig.selectedLangIndex);
                preferencesEditor.putString("SelectLangName", AppConfig.selectedLangName);
                preferencesEditor.commit();
                ((MPKSimpleIME) MPKSimpleIME.activeService).switchToDefaultLanguage();
                // Redrawing the list moves the selected background to the tapped row.
                notifyDataSetChanged();

            }
        });


        return convertView;
    }


}
