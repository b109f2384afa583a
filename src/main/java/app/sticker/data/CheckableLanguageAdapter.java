/*
 * Lists languages with a checkbox each and keeps the shared selection in AppConfig in step with
 * the ticks. Each choice is stored as the language text plus "." plus its row position. The
 * checkbox and the whole row run the same update. They change the selection list and refuse to
 * empty it, then call AppConfig.updateLanguages and make the last entry the current language.
 * Last, they write the selection, current language, index and name to shared preferences. One
 * preferences editor is created in the constructor and reused by every click, and each click
 * commits it at the end.
 */
package app.sticker.data;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import droid.photokeypad.myphotokeyboard.AppConfig;
import droid.photokeypad.myphotokeyboard.R;

import java.util.ArrayList;

import org.json.JSONArray;

public class CheckableLanguageAdapter extends BaseAdapter {
    Context context = null;
    ArrayList<String> languages = null;

    private LayoutInflater inflater;
    SharedPreferences preferences;
    SharedPreferences.Editor preferencesEditor;

    public CheckableLanguageAdapter(Context context, ArrayList<String> languages) {
        this.context = context;
        this.languages = languages;

        preferences =context.getSharedPreferences(AppConfig.prefsName, Context.MODE_PRIVATE);
        preferencesEditor = preferences.edit();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Turns a selection key into a language name by cutting at the first "(" or, if there is none,
     * at the first ".". For example, "Hindi.3" gives "Hindi". The no-parenthesis branch needs a
     * "." in the key, and keys built by this adapter always have one.
     */
    private void saveSelectedLanguage(String selectedItem) {

        if(!selectedItem.contains("(")){
            AppConfig.selectedLangName=selectedItem.substring(0, selectedItem.indexOf(".", 0));
        }else{
            AppConfig.selectedLangName=selectedItem.substring(0, selectedItem.indexOf("(", 0));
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
     * Holds the row's label, checkbox and background layout so that a recycled row reuses them.
     */
    static class CheckableViewHolder {
        protected TextView label;
        protected CheckBox checkBox;
        RelativeLayout row;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CheckableViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.slang_item, null);
            holder = new CheckableViewHolder();
            holder.label = (TextView) convertView.findViewById(R.id.textlang);
            holder.row = (RelativeLayout) convertView.findViewById(R.id.rl_lang);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.langselection);

            convertView.setTag(holder);
        } else{
            holder = (CheckableViewHolder) convertView.getTag();
        }

        holder.label.setText(languages.get(position));

        // The tick is worked out from AppConfig.selectedLanguages on every bind, so a recycled row
        // never shows the tick of the row it showed before.
        if(AppConfig.selectedLanguages.contains(languages.get(position) +"."+position))
            holder.checkBox.setChecked(true);
        else
            holder.checkBox.setChecked(false);

        // Alternating stripes: even positions get the settings colour. Odd positions are set to
        // transparent explicitly, so a reused row loses its old stripe.
        if(position%2==0)
            holder.row.setBackgroundColor(context.getResources().getColor(R.color.setting_colors));
        else
            holder.row.setBackgroundColor(Color.TRANSPARENT);

        // When this runs, the checkbox has already toggled itself, so isChecked reports the new
        // state. Checked adds the key. Unchecked removes it, unless it is the only selection; in
        // that case the tick is restored and the list keeps that one entry.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View arg0) {
                // The cached words are cleared on every toggle, even when the last remaining
                // language is kept.
                AppConfig.wordCache.clear();
                AppConfig.langChangeFlag=0;

                if(holder.checkBox.isChecked()){
                    AppConfig.selectedLanguages.add(languages.get(position) +"."+position);
                }else if(!holder.checkBox.isChecked()){
                    if(AppConfig.selectedLanguages.size()>1){
                        AppConfig.selectedLanguages.remove(languages.get(position) +"."+position);
                    }else{
                        holder.checkBox.setChecked(true);
                    }
                }
                AppConfig.updateLanguages(context);
                // With one language left, the change flag is set to zero in memory and queued in
                // the editor. The later putInt of the same key writes 0 again before the commit.
                if(AppConfig.selectedLanguages.size()==1){
                    AppConfig.langChangeFlag = 0;
                    preferencesEditor.putInt("flg_lang_change", 0);
                }

                // The current language comes from the last entry of the list as it stands after
                // updateLanguages. The number after its last "." is the row position, so "Hindi.3"
                // gives currentLang 3. selectedLangIndex becomes the list size minus one.
                String rawNext=AppConfig.selectedLanguages.get(AppConfig.selectedLanguages.size() - 1);
                String next=rawNext.substring(AppConfig.selectedLanguages.get(AppConfig.selectedLanguages.size() - 1).lastIndexOf(".") + 1, AppConfig.selectedLanguages.get(AppConfig.selectedLanguages.size() - 1).length());

                AppConfig.currentLang=Integer.parseInt(next);
                AppConfig.selectedLangIndex=AppConfig.selectedLanguages.size()-1;

                saveSelectedLanguage(AppConfig.selectedLanguages.get(AppConfig.selectedLanguages.size()-1));
                AppConfig.langChangeFlag = 0;

                // The selection list is stored as a JSON array string. The current language
                // number, index, name and flag are committed with it in the same write.
                JSONArray jsonArray = new JSONArray(AppConfig.selectedLanguages);
                preferencesEditor.putString("SelectedLanguages", jsonArray.toString());
                preferencesEditor.putInt("CurrLang", Integer.parseInt(next));
                preferencesEditor.putInt("SelectLang", AppConfig.selectedLangIndex);
                preferencesEditor.putString("SelectLangName", AppConfig.selectedLangName);
                preferencesEditor.putInt("flg_lang_change", AppConfig.langChangeFlag);
                preferencesEditor.commit();

            }
        });


        // Unlike the checkbox listener, this row listener toggles the box itself. If the box is
        // unchecked, it is ticked and the key is added. If it is checked, it is unticked and the
        // key is removed, but the tick is put back when this was the only selection. Everything
        // after that matches the checkbox listener step for step, so a change to one handler has
        // to be repeated in the other.
        convertView.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                AppConfig.wordCache.clear();
                AppConfig.langChangeFlag=0;

                if(!holder.checkBox.isChecked()){
                    AppConfig.selectedLanguages.add(languages.get(position) +"."+position);
                    holder.checkBox.setChecked(true);
                }else if(holder.checkBox.isChecked()){
                    holder.checkBox.setChecked(false);
                    if(AppConfig.selectedLanguages.size()>1){
                        AppConfig.selectedLanguages.remove(languages.get(position) +"."+position);
                    }else{
                        holder.checkBox.setChecked(true);
                    }
                }

                AppConfig.updateLanguages(context);
                if(AppConfig.selectedLanguages.size()==1){
                    AppConfig.langChangeFlag = 0;
                    preferencesEditor.putInt("flg_lang_change", 0);
                }

                String rawNext=AppConfig.selectedLanguages.get(AppConfig.selectedLanguages.size() - 1);
                String next=rawNext.substring(AppConfig.selectedLanguages.get(AppConfig.selectedLanguages.size() - 1).lastIndexOf(".") + 1, AppConfig.selectedLanguages.get(AppConfig.selectedLanguages.size() - 1).length());

                AppConfig.currentLang=Integer.parseInt(next);
                AppConfig.selectedLangIndex=AppConfig.selectedLanguages.size()-1;

                saveSelectedLanguage(AppConfig.selectedLanguages.get(AppConfig.selectedLanguages.size()-1));
                AppConfig.langChangeFlag = 0;

                JSONArray jsonArray = new JSONArray(AppConfig.selectedLanguages);
                preferencesEditor.putString("SelectedLanguages", jsonArray.toString());
                preferencesEditor.putInt("CurrLang", Integer.parseInt(next));
                preferencesEditor.putInt("SelectLang", AppConfig.selectedLangIndex);
                preferencesEditor.putString("SelectLangName", AppConfig.selectedLangName);
                preferencesEditor.putInt("flg_lang_change", AppConfig.langChangeFlag);
                preferencesEditor.commit();

            }
        });
        return convertView;
    }
}
