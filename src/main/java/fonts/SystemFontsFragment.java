/*
 * Lists the device's own fonts by title, read from the shared Settings2.fontPaths list, which is
 * loaded first if it is empty. onCreateView keeps only paths under /system, turns each path into a
 * bare title with fontTitle, and gives the titles to a FontListAdapter tagged "system".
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
 * The "System" tab: the device's fonts, the fontPaths entries under /system. It sets pageIndex,
 * their count, so that tabIndex + pageIndex is where the downloaded fonts start.
 */
public class SystemFontsFragment extends Fragment {

	/** "fonts/DejaVuSerif.ttf" and "/system/fonts/DejaVuSerif.ttf" give "DejaVuSerif". */
	static String fontTitle(String path) {
		String name = path.substring(path.lastIndexOf("/") + 1);
		// The test is > 0, not >= 0, so a name that starts with its only dot is kept whole:
		// ".hidden" stays ".hidden", "Roboto" stays "Roboto", and "Roboto.ttf" gives "Roboto".
		return name.lastIndexOf(".") > 0 ? name.substring(0, name.lastIndexOf(".")) : name;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.sfont_list, container, false);
		if (Settings2.fontPaths.isEmpty()) {
			Settings2.loadFontPaths(getActivity());
		}
		ArrayList<String> names = new ArrayList<String>();
		for (String path : Settings2.fontPaths) {
			if (path.startsWith("/system")) {
				names.add(fontTitle(path));
			}
		}
		// Counted from the filtered titles, not from fontPaths, so bundled asset fonts in the same
		// list do not change it; one /system entry gives 1.
		MPKFontSetActivity.instance.pageIndex = names.size();
		((ListView) view.findViewById(R.id.fontListView)).setAdapter(
				new FontListAdapter(getActivity(), names, "system"));
		return view;
	}
}
