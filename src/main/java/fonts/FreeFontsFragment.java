/*
 * Builds the Free tab's font list: it loads Settings2.fontPaths if it is still empty, makes a
 * "Default" row plus one title per path up to the first system font, records where those stop in
 * MPKFontSetActivity.instance.tabIndex, and shows the rows through FontListAdapter with the "free"
 * tag.
 */
package fonts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import app.sticker.data.FontListAdapter;
import droid.photokeypad.myphotokeyboard.MPKFontSetActivity;
import droid.photokeypad.myphotokeyboard.R;
import droid.photokeypad.myphotokeyboard.Settings2;

import java.util.ArrayList;

/**
 * The "Free" tab: the default typeface and the bundled fonts, one row per fontPaths entry before
 * the system fonts. It sets tabIndex, the index in fontPaths where the system fonts start.
 */
public class FreeFontsFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.sfont_list, container, false);
		// fontPaths is filled only when empty, so later views reuse the list already loaded.
		if (Settings2.fontPaths.isEmpty()) {
			Settings2.loadFontPaths(getActivity());
		}
		ArrayList<String> names = new ArrayList<String>();
		names.add("Default");
		// Index 0 is the Default row, so titles start at 1 and stop at the first "/system" path:
		// [default, a.ttf, b.ttf, /system/x.ttf] gives three rows.
		for (int i = 1; i < Settings2.fontPaths.size() && !Settings2.fontPaths.get(i).startsWith("/system"); i++) {
			names.add(SystemFontsFragment.fontTitle(Settings2.fontPaths.get(i)));
		}
		// Each row i matches fontPaths[i], so the row count is the index of the first system font,
		// or the list size when there is none.
		MPKFontSetActivity.instance.tabIndex = names.size();
		((ListView) view.findViewById(R.id.fontListView)).setAdapter(
				new FontListAdapter(getActivity(), names, "free"));
		return view;
	}
}
