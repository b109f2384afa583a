/*
 * Builds the navigation drawer's menu and turns a tap on a menu row into the opening of another
 * screen. onCreateView inflates the layout and makes this fragment the click listener of nine
 * rows, so onClick handles them all and picks the action by view id. Each tap first closes the
 * drawer held in MPKStartActivity's static field, then starts an activity, with
 * MPKStartActivity.currentActivity as the intent's context. Two rows start their activity for a
 * result, and one sends a plain-text share through a system chooser.
 */
package droid.photokeypad.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import droid.photokeypad.myphotokeyboard.MPKChoosePhotoActivity;
import droid.photokeypad.myphotokeyboard.MPKDictionaryActivity;
import droid.photokeypad.myphotokeyboard.MPKDwonloadWallpaperActivity;
import droid.photokeypad.myphotokeyboard.MPKFontSetActivity;
import droid.photokeypad.myphotokeyboard.MPKKeypadSettingActivity;
import droid.photokeypad.myphotokeyboard.MPKLangActivity;
import droid.photokeypad.myphotokeyboard.MPKStartActivity;
import droid.photokeypad.myphotokeyboard.MPKTutorialActivity;
import droid.photokeypad.myphotokeyboard.R;
import droid.photokeypad.online.MPKListEvdaLixActivity;

public class MPKFragmentDrawer extends Fragment implements View.OnClickListener {

    /**
     * Inflates with attachToRoot false; the fragment framework adds the returned view to the
     * container itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.sfragment_navigation_drawer, container, false);

        // Every row shares this fragment as its listener; a row id added to the layout needs both
        // a line here and a case in onClick.
        view.findViewById(R.id.llTutorial).setOnClickListener(this);
        view.findViewById(R.id.llFonts).setOnClickListener(this);
        view.findViewById(R.id.llImages).setOnClickListener(this);
        view.findViewById(R.id.llLang).setOnClickListener(this);
        view.findViewById(R.id.llSetting).setOnClickListener(this);
        view.findViewById(R.id.llTellFrnds).setOnClickListener(this);
        view.findViewById(R.id.llThemes).setOnClickListener(this);
        view.findViewById(R.id.llDict).setOnClickListener(this);
        view.findViewById(R.id.llWallpaper).setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        // Runs before the switch, so the drawer closes on every tap, even one whose id matches no
        // case. MPKStartActivity.drawerLayout must already be set, or this call throws.
        MPKStartActivity.drawerLayout.closeDrawer(Gravity.LEFT);

        switch (v.getId()) {
            case R.id.llDict:
                startActivity(new Intent(MPKStartActivity.currentActivity, MPKDictionaryActivity.class));
                break;
            case R.id.llFonts:
                Intent intentFont = new Intent(MPKStartActivity.currentActivity, MPKFontSetActivity.class);
                // Passes "fontflg" as false to the font screen; MPKFontSetActivity reads that
                // extra.
                intentFont.putExtra("fontflg", false);
                startActivity(intentFont);
                break;
            case R.id.llImages:
                Intent intent = new Intent(MPKStartActivity.currentActivity, MPKChoosePhotoActivity.class);
                intent.putExtra("NotificationFlg", false);
                // Request code 7 marks this result when it comes back to the fragment's
                // onActivityResult.
                startActivityForResult(intent, 7);
                break;
            case R.id.llLang:
                startActivity(new Intent(MPKStartActivity.currentActivity, MPKLangActivity.class));
                break;
            case R.id.llSetting:
                Intent intentkeyboard = new Intent(MPKStartActivity.currentActivity, MPKKeypadSettingActivity.class);
                intentkeyboard.putExtra("backflg", false);
                startActivity(intentkeyboard);
                break;
            case R.id.llTellFrnds:
                try {
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");

                    // The package name is appended straight after the message text with no
                    // separator, so any space or prefix must be in share_message.
                    String shareBodyText = getResources().getString(R.string.share_message) + "droid.photokeypad.myphotokeyboard";
                    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBodyText);
                    // Any exception from building or starting the chooser is caught and ignored,
                    // so a failed share leaves only the closed drawer.
                    startActivity(Intent.createChooser(sharingIntent, "Choose one"));
                } catch (Exception e) {}
                break;
            case R.id.llThemes:
                // Request code 6 keeps the themes result apart from the image picker's 7.
                startActivityForResult(new Intent(MPKStartActivity.currentActivity, MPKListEvdaLixActivity.class), 6);
                break;
            case R.id.llTutorial:
                startActivity(new Intent(MPKStartActivity.currentActivity, MPKTutorialActivity.class));
                break;
            case R.id.llWallpaper:
                startActivity(new Intent(MPKStartActivity.currentActivity, MPKDwonloadWallpaperActivity.class));
                break;
        }
    }
}
