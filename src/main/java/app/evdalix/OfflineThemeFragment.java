/*
 * Builds the offline theme grid from the bundled asset folders named in FOLDERS. For each
 * non-empty folder it uses the first listed file as the cell's image key and records the folder in
 * a parallel list, so grid position i maps to folders.get(i). The saved "folderName" pref,
 * staticTheme by default, decides which key the adapter marks as selected. A tap opens
 * MPKSubThemeActivity with the folder name, whether it is the static folder, and the folder's
 * index in FOLDERS.
 */
package app.evdalix;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import java.io.IOException;
import java.util.ArrayList;

import droid.photokeypad.myphotokeyboard.AppConfig;
import droid.photokeypad.myphotokeyboard.MPKSubThemeActivity;
import droid.photokeypad.myphotokeyboard.R;

/**
 * The offline tab of the theme browser: one cell per bundled theme folder, shown by its first
 * theme and checked when it holds the applied theme. A tap opens the folder in
 * MPKSubThemeActivity. Folder position p holds themes 7p..7p+6; the static folder comes with
 * backgrounds.
 */
public class OfflineThemeFragment extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * The order matters: the folderPosition sent on a tap is the index here, not the grid
     * position, so a skipped empty folder does not shift the index of the ones after it.
     */
    static final String[] FOLDERS = {"staticTheme", "1glass", "2neon"};

    ArrayList<ThemeItem> themes = new ArrayList<ThemeItem>();
    /**
     * Kept index-aligned with themes, since both lists are added to together and only for folders
     * that list at least one file.
     */
    ArrayList<String> folders = new ArrayList<String>();
    ThemeAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.sonline_frag, container, false);
        SharedPreferences prefs = getActivity().getSharedPreferences(AppConfig.prefsName, Context.MODE_PRIVATE);
        String selectedKey = null;
        for (String folder : FOLDERS) {
            try {
                String[] names = getActivity().getAssets().list(folder);
                if (names == null || names.length == 0)
                    continue;
                // Whatever entry list returns first becomes the folder's cover and its key.
                String key = "file:///android_asset/" + folder + "/" + names[0];
                themes.add(new ThemeItem(key, true));
                folders.add(folder);
                // If the saved folder is missing or empty, selectedKey stays null and no cell is
                // checked.
                if (folder.equals(prefs.getString("folderName", "staticTheme")))
                    selectedKey = key;
            } catch (IOException e) {
                // A folder that cannot be listed is skipped and the rest are still shown.
                e.printStackTrace();
            }
        }
        GridView grid = (GridView) rootView.findViewById(R.id.gridView1);
        adapter = new ThemeAdapter(getActivity(), themes, selectedKey);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(this);
        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String folder = folders.get(position);
        Intent intent = new Intent(getActivity(), MPKSubThemeActivity.class);
        intent.putExtra("folderName", folder);
        intent.putExtra("staticTheme", "staticTheme".equals(folder));
        intent.putExtra("folderPosition", java.util.Arrays.asList(FOLDERS).indexOf(folder));
        startActivity(intent);
    }
}
