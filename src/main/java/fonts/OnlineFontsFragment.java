/*
 * Shows the font list the font activity builds by giving this tab's list view the activity's
 * shared adapter once it exists. onCreateView inflates the list and runs attach at once, and
 * attach re-posts itself every 200 ms while MPKFontSetActivity.fontAdapter is still null.
 */
package fonts;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import droid.photokeypad.myphotokeyboard.MPKFontSetActivity;
import droid.photokeypad.myphotokeyboard.R;

/**
 * The "Online" tab: the downloaded fonts and the server's fonts. It shows the activity's
 * fontAdapter over fontNames, which the activity creates shortly after start.
 */
public class OnlineFontsFragment extends Fragment {

	ListView listView;
	final Handler handler = new Handler();

	final Runnable attach = new Runnable() {
		@Override
		public void run() {
			if (MPKFontSetActivity.fontAdapter == null) {
				handler.postDelayed(this, 200);
			} else if (listView.getAdapter() != MPKFontSetActivity.fontAdapter) {
				listView.setAdapter(MPKFontSetActivity.fontAdapter);
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.sfont_list, container, false);
		listView = (ListView) view.findViewById(R.id.fontListView);
		attach.run();
		return view;
	}

	@Override
	public void onDestroyView() {
		// Cancels a poll still pending, so it cannot keep re-posting itself or later set an
		// adapter on a list that is no longer shown.
		handler.removeCallbacks(attach);
		super.onDestroyView();
	}
}
