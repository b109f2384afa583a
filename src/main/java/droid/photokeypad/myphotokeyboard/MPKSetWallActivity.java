/*
 * Shows the bitmap held in AppConfig2.backgroundBitmap and, when the button is tapped, applies it
 * as the system wallpaper through WallpaperManager, reporting success or failure with a toast.
 */
package droid.photokeypad.myphotokeyboard;

import android.app.Activity;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

/**
 * Previews AppConfig2.backgroundBitmap and sets it as the system wallpaper on tap.
 */
public class MPKSetWallActivity extends Activity {

	ImageView imageView;
	ImageButton setWallButton;

	/**
	 * Any exception from setBitmap, such as an IOException or a missing wallpaper permission, is
	 * printed and shown as the failure toast rather than crashing the activity.
	 */
	public void setWallpaper(Bitmap bitmap) {
		try {
			WallpaperManager manager = WallpaperManager
					.getInstance(getApplicationContext());
			manager.setBitmap(bitmap);
			Toast.makeText(getApplicationContext(),
					"Set Wallpaper Successfully...!", Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(getApplicationContext(),
					"Set Wallpaper Failed...!", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sactivity_set_wall);
		
		
		imageView = (ImageView) findViewById(R.id.ivimg);
		setWallButton = (ImageButton) findViewById(R.id.btnsetwall);

		imageView.setImageBitmap(AppConfig2.backgroundBitmap);
		
		setWallButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the static field again at tap time, so it uses whatever bitmap the field
				// holds then, which may differ from the one previewed.
				setWallpaper(AppConfig2.backgroundBitmap);
			}
		});
	}
}
