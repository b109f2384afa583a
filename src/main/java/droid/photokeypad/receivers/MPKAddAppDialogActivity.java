/*
 * Dialog-style screen that confirms a theme package was installed and offers to apply it. It reads
 * the package name from the intent and looks up the app's label for the message. The positive
 * button opens MPKOnlineSubThemeActivity for that package, marked as coming from the dialog. Both
 * buttons close the dialog.
 */
package droid.photokeypad.receivers;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import droid.photokeypad.myphotokeyboard.R;
import droid.photokeypad.online.MPKOnlineSubThemeActivity;

public class MPKAddAppDialogActivity extends Activity implements
		android.view.View.OnClickListener {
	
	String packName, appLabel;

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_pos:
			Intent themeIntent = new Intent(getApplicationContext(), MPKOnlineSubThemeActivity.class);
			// The theme screen is kept out of the back stack and out of the recents list.
			themeIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			themeIntent.putExtra("packName", packName);
			themeIntent.putExtra("fromDialog", true);
			startActivity(themeIntent);
			// falls through to close the dialog
		case R.id.btn_neg:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Zero animations make the dialog appear without a transition.
		overridePendingTransition(0, 0);
		setContentView(R.layout.sactivity_add_app_dialog);
		Intent intent = getIntent();
		if (intent.getExtras() == null) {
			finish();
		}
		packName = intent.getStringExtra("packName");
		ApplicationInfo appInfo = null;
		try {
			appInfo = getPackageManager().getApplicationInfo(packName, 0);
		} catch (final PackageManager.NameNotFoundException e) {
			Log.d("main", "Exceptin : " + e);
		}
		// If the package lookup failed, the raw package name is used as the label. Appending ""
		// turns the CharSequence into a String.
		appLabel = (appInfo != null ? getPackageManager().getApplicationLabel(appInfo) : packName) + "";
		
		findViewById(R.id.btn_pos).setOnClickListener(this);
		findViewById(R.id.btn_neg).setOnClickListener(this);
		((TextView) findViewById(R.id.textView1)).setText(appLabel + " Theme Successfully Installed."
				+ "\nDo you want to apply these theme?");
	}

}
