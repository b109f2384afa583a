/*
 * Shows a grid of key sounds taken from AppConfig.soundResIds and lets the user pick one. Tapping
 * entry 0 plays the system key-press effect. Any other entry is loaded into a SoundPool and played
 * once loading finishes. The tapped position becomes the selected sound, both in
 * AppConfig.selectedSound and in shared preferences. The pool is created in onCreate and released
 * in onDestroy, and going back always opens MPKStartActivity.
 */
package droid.photokeypad.myphotokeyboard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;

import app.sticker.data.SoundAdapter;

public class MPKSoundListActivity extends Activity {
    GridView soundGrid;
    SoundAdapter soundAdapter;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    AudioManager audioManager;
    private SoundPool soundPool;
    /**
     * Sample id returned by the latest load, which the load callback plays; playingStreamId is the
     * stream from play, stopped on the next tap.
     */
    private int loadedSoundId;
    private int playingStreamId;
    ImageButton backButton;

    private void setupSoundGrid() {
        soundGrid = (GridView) findViewById(R.id.soundGrid);
        soundAdapter = new SoundAdapter(getApplicationContext(), AppConfig.soundResIds);
        soundGrid.setAdapter(soundAdapter);
        soundGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                if (position >= 1) {
                    // Stops the previous tap's sound so two previews never overlap.
                    soundPool.stop(playingStreamId);
                    // Each tap loads the resource again and gets a new sample id, with priority 1.
                    loadedSoundId = soundPool.load(MPKSoundListActivity.this, AppConfig.soundResIds[position], 1);
                    // Setting the listener replaces the previous one; the callback plays
                    // loadedSoundId at full volume on both channels, with no loop and at normal
                    // rate.
                    soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                        @Override
                        public void onLoadComplete(SoundPool pool, int sampleId,
                                                   int status) {
                            float streamVolume = 1;
                            playingStreamId = soundPool.play(loadedSoundId, streamVolume,
                                    streamVolume, 1, 0, 1f);
                        }
                    });
                } else {
                    // The first entry uses the system key press sound.
                    float streamVolume = 1;
                    audioManager.playSoundEffect(AudioManager.FX_KEYPRESS_STANDARD, streamVolume);
                }
                // The position indexes soundResIds and is saved under the key "selectedSountID"; 0
                // stands for the system click.
                AppConfig.selectedSound = position;
                prefsEditor.putInt("selectedSountID", position);
                if (AppConfig.supportsApply) {
                    prefsEditor.apply();
                } else {
                    prefsEditor.commit();
                }
                // Redraws the grid after the selection changes.
                soundAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Opening MPKStartActivity before finishing makes back always lead there; the on-screen
        // back button calls this method too.
        startActivity(new Intent(getApplicationContext(), MPKStartActivity.class));
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.sactivity_sound_list);
        prefs = getSharedPreferences(AppConfig.prefsName, MODE_PRIVATE);
        prefsEditor = prefs.edit();
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        setupSoundGrid();
        backButton = (ImageButton) findViewById(R.id.BackButton);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Frees every loaded sample; the pool cannot be used after this.
        soundPool.release();
        super.onDestroy();
    }
}
