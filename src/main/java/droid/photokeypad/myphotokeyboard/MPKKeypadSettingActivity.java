/*
 * Settings screen for the keyboard. It shows the current AppConfig values in check boxes, seek
 * bars, font-size buttons and color swatches, then attaches listeners. Each listener writes its
 * change to the shared preferences editor and to the matching AppConfig field, so the stored
 * settings and the in-memory ones stay equal. Dialogs and a popup handle emoji style, swipe color,
 * key text and preview colors, sharing, rating and the privacy page. Preference strings, counters
 * and flags decide when a full-screen ad is prepared and which ad source comes next. The
 * view-binding helpers must run before the listeners are attached, because they assign the widget
 * fields and set initial states.
 */
package droid.photokeypad.myphotokeyboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import app.sticker.data.ColorSwatchAdapter;
import colorpicker.ColorSelectListener;
import colorpicker.ColorWheel.ColorPalette;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;

/**
 * The fields hold the widgets that the init helpers find, the preferences editor that every
 * listener shares, and the color that passes between the color buttons, the picker and saveColor.
 */
public class MPKKeypadSettingActivity extends Activity {

	/**
	 * Kept as a field so that each popup item's click handler can dismiss the popup after it acts.
	 */
	PopupWindow settingsPopup;
	
	/**
	 * Set from the launching intent's backflg extra. When true, leaving this screen relaunches the
	 * start activity in a fresh task.
	 */
	boolean fromStart=false;
	
	/**
	 * Portrait base keyboard height in pixels, a third of the display height measured in onCreate.
	 * The portrait seek bar steps are offsets from it.
	 */
	int defaultHeight = 0;
	/**
	 * Landscape base height in pixels, half the display width measured in onCreate. The landscape
	 * seek bar steps are offsets from it.
	 */
	int defaultLandHeight = 0;
	
	AdManager adManager;
	/**
	 * The color buttons load the current color into this field before the picker opens. The
	 * picker's OK button writes the chosen color back here, and saveColor reads it.
	 */
	int selectedColor=0xFFFFFF00;
	
	RelativeLayout largeFontFrame,smallFontFrame,mediumFontFrame;
	ImageButton smallFontButton,mediumFontButton,largeFontButton;
	
	private int pickerInitialColor=0xFFFFFFFF;
	
	
	View textColorView,previewColorView,swipeColorView;
		
		ImageButton  emojiButton;
		
	 	CheckBox emojiPredictionCheckBox,wordPredictionCheckBox;
	 	ImageView emojiIcon;
		CheckBox vibrationCheckBox,soundCheckBox,suggestionCheckBox,previewCheckBox,capsCheckBox;
		ImageButton keyboardSettingButton, backButton;
		/**
		 * One editor is created in onCreate and reused by every listener. Each write is followed
		 * by commit, so values are saved as they change.
		 */
		SharedPreferences preferences;
		SharedPreferences.Editor editor;
		SeekBar soundLevelSeekBar, heightSeekBar ;
		SeekBar landHeightSeekBar;
		
		SeekBar textSizeSeekBar;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			
			// Keeps the display awake while the settings are open. onDestroy clears the flag.
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			
			setContentView(R.layout.sactivity_keypad_setting);
			
			// A private preferences file named by AppConfig.PREF_NAME. Reads here and writes
			// through the editor go to the same file.
			preferences = getSharedPreferences(AppConfig.PREF_NAME, Context.MODE_PRIVATE);
			editor = preferences.edit();

			
			adManager = new AdManager(getApplicationContext());		
			// The ad container is filled or hidden according to the SettingNative preference; see
			// showNativeAd.
			showNativeAd((RelativeLayout) findViewById(R.id.ad_container));
			
			WindowManager wm = (WindowManager) MPKKeypadSettingActivity.this
					.getApplicationContext().getSystemService(WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			DisplayMetrics metrics = new DisplayMetrics();
			// The metrics are read before initSettingViews because the default heights come from
			// them, and the height seek bars use those defaults.
			display.getMetrics(metrics);
			
			{
				
				// Opens the follow URL from AppConfig in a viewing app. If starting it fails, for
				// example because no app handles the URI, the exception is swallowed and the tap
				// does nothing.
				ImageButton btnFacebook = (ImageButton) findViewById(R.id.FaceBookFollowerButton);
				btnFacebook.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri
									.parse(AppConfig.facebookUrl));
							MPKKeypadSettingActivity.this.startActivity(intent);
						} catch (Exception e) {
						}
					}
				});
			}
			
			// Automatic spelling is forced off on every visit, both in the stored preference and
			// in the live AppConfig flag. Nothing on this screen turns it back on.
			editor.putBoolean("isAutoSpellEnable", false);
			editor.commit();
			AppConfig.isAutoSpellEnable=false;
			
			// These swatch views must be found before initSettingViews runs, because that method
			// paints their backgrounds.
			textColorView=findViewById(R.id.textColorview);
			previewColorView=findViewById(R.id.previewColorview);
			swipeColorView=findViewById(R.id.swipeColorview);
		
			// Example: a display of 1080 by 1920 pixels gives defaultHeight 640 and
			// defaultLandHeight 540.
			defaultHeight = metrics.heightPixels/3;
			defaultLandHeight = metrics.widthPixels/2;
			
			// This call must come after the metrics and swatch lookups above and before the height
			// listeners below. It assigns heightSeekBar, landHeightSeekBar and textSizeSeekBar,
			// which those listeners use.
			initSettingViews();
			heightSeekBar
			.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				// Work happens only when the drag ends, so one drag writes the preferences once
				// rather than at every progress step.
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					int curHeight;
					int sbprogress = heightSeekBar.getProgress();
					// The five steps map to offsets from defaultHeight. Step 0 subtracts 20 dp,
					// step 1 is the default, and steps 2, 3 and 4 add 60, 110 and 160 dp. With
					// defaultHeight 640, step 1 stores 640. The default branch covers values
					// outside 0 to 4, which setMax(4) keeps out.
					switch (sbprogress) {
					case 0:
						curHeight = defaultHeight
								- AppConfig2.dpToPixels(
										getApplicationContext(),
										20);
						AppConfig.keyboardHeight = curHeight;
						break;

					case 1:

						AppConfig.keyboardHeight = defaultHeight;
						break;
					case 2:
						curHeight = defaultHeight
								+ AppConfig2.dpToPixels(
										getApplicationContext(),
										60);
						AppConfig.keyboardHeight = curHeight;
						break;
					case 3:
						curHeight = defaultHeight
								+ AppConfig2.dpToPixels(
										getApplicationContext(),
										110);
						AppConfig.keyboardHeight = curHeight;
						break;
					case 4:
						curHeight = defaultHeight
								+ AppConfig2.dpToPixels(
										getApplicationContext(),
										160);
						AppConfig.keyboardHeight = curHeight;
						break;
					default:
						AppConfig.keyboardHeight = defaultHeight;
						break;

					}
					
					
					// Both the pixel height and the step are saved. The keyboard uses the height,
					// and initSettingViews uses the step to put the thumb back on the next visit.
					AppConfig.heightProgress = sbprogress;
					editor.putInt("keyboardHeight", AppConfig.keyboardHeight);
					editor.putInt("progressDefault", sbprogress);
					editor.commit();
				}
			});

	// Sends the back arrow through onBackPressed, so it follows the same start-screen and ad logic
	// as the system back key.
	findViewById(R.id.BackButton).setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			MPKKeypadSettingActivity.this.onBackPressed();
			}
		});

			// Keyboard Height Landscape
			landHeightSeekBar
			.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					int curHeight;
					int sbprogress = landHeightSeekBar.getProgress();
					// The landscape steps are finer and centered on the default. Steps 0 and 1
					// subtract 20 and 10 dp, step 2 is defaultLandHeight, and steps 3 and 4 add 20
					// and 40 dp.
					switch (sbprogress) {
					case 0:
						// Only step 0 calls prepareDimensions before computing its height.
						AppConfig.prepareDimensions(
								getApplicationContext(),
								20);
						curHeight = defaultLandHeight
								- AppConfig2.dpToPixels(
										getApplicationContext(),
										20);
						AppConfig.keyboardHeightLand = curHeight;
						break;
					case 1:
						curHeight = defaultLandHeight
								- AppConfig2.dpToPixels(
										getApplicationContext(),
										10);
						AppConfig.keyboardHeightLand = curHeight;
						break;
					case 2:

						AppConfig.keyboardHeightLand = defaultLandHeight;
						break;
					case 3:
						curHeight = defaultLandHeight
								+ AppConfig2.dpToPixels(
										getApplicationContext(),
										20);
						AppConfig.keyboardHeightLand = curHeight;
						break;
					case 4:
						curHeight = defaultLandHeight
								+ AppConfig2.dpToPixels(
										getApplicationContext(),
										40);
						AppConfig.keyboardHeightLand = curHeight;
						break;
					default:
						AppConfig.keyboardHeightLand = defaultLandHeight;
						break;

					}
					
					
					// As in portrait, the step and the resulting height are stored under separate
					// keys, progressDefaultLand and keyboardHeightLand.
					AppConfig.heightProgressLand = sbprogress;
					editor.putInt("keyboardHeightLand", AppConfig.keyboardHeightLand);
					editor.putInt("progressDefaultLand", sbprogress);
					editor.commit();

				}
			});
			textSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {
					
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
					
				}

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					// The bar runs from 0 to 9 and the stored size is progress plus 10, so sizes
					// range from 10 to 19. Progress 5 saves 15, and initSettingViews turns 15 back
					// into 5 with modulo 10.
					AppConfig.suggestionTextSize = textSizeSeekBar.getProgress() +10;
					editor.putInt("suggetiontextsize", AppConfig.suggestionTextSize);
					editor.commit();
				
					
				}
			});
			// getExtras() must not be null, so every launcher must put at least one extra on the
			// intent. A missing backflg extra reads as false.
			fromStart=getIntent().getExtras().getBoolean("backflg");
			// Runs before the listeners below. The check boxes and sound bar it assigns then
			// exist, and their saved states are set without firing any handler.
			initToggleViews();

			suggestionCheckBox
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(
								CompoundButton buttonView,
								boolean isChecked) {
							// As with every toggle here, the preference is written and committed
							// first, then the AppConfig field is updated, so the keyboard's
							// running copy matches the stored one.
							editor.putBoolean("suggestionEnable",
									isChecked);
							editor.commit();
							AppConfig.suggestionEnable = isChecked;
						}
					});
			{
			
			// The checked state is restored before the listener is attached, so restoring it
			// writes nothing.
			CheckBox swipEnableBtn=(CheckBox) findViewById(R.id.chkSwipe);
			swipEnableBtn.setChecked(AppConfig.swipeEnable);
			
			swipEnableBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					
					editor.putBoolean("swipeEnable", isChecked);
					editor.commit();
					AppConfig.swipeEnable=isChecked;
				}
			});
		}
			
			soundCheckBox
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							editor.putBoolean("soundEnable", isChecked);
							editor.commit();
							AppConfig.soundEnable = isChecked;
							// Turning sound on also opens the sound list screen. initToggleViews
							// set the saved state before this listener existed, so opening the
							// settings never triggers it.
							if (isChecked)
								startActivity(new Intent(MPKKeypadSettingActivity.this, MPKSoundListActivity.class));
						}
					});

			vibrationCheckBox
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {

							editor.putBoolean("vibEnable", isChecked);
							editor.commit();
							AppConfig.vibEnable = isChecked;
						}
					});

			previewCheckBox
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {

							editor.putBoolean("prevEnable", isChecked);
							editor.commit();
							AppConfig.prevEnable = isChecked;
						}
					});

			capsCheckBox
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							editor.putBoolean("capsEnable", isChecked);
							editor.commit();
							AppConfig.capsEnable = isChecked;
						}
					});

			soundLevelSeekBar
					.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

						@Override
						public void onStopTrackingTouch(SeekBar seekBar) {
							AppConfig.soundProgress = soundLevelSeekBar.getProgress();
							// Progress from 0 to 100 becomes a volume from 0 to 1. For example,
							// progress 75 stores progress 75 and level 0.75.
							AppConfig.soundLevel = AppConfig.soundProgress / 100f;
							editor.putInt("progress", AppConfig.soundProgress);
							editor.putFloat("soundLevel", AppConfig.soundLevel);
							editor.commit();
						}

						@Override
						public void onStartTrackingTouch(SeekBar seekBar) {
						}

						@Override
						public void onProgressChanged(SeekBar seekBar,
								int progress, boolean fromUser) {
						}
					});

			backButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					MPKKeypadSettingActivity.this.onBackPressed();
					}
			});
			keyboardSettingButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The popup drops down below the settings button. The application context
					// passed here is used only for the package name in the rate action.
					MPKKeypadSettingActivity.this.showSettingsPopup(MPKKeypadSettingActivity.this
							.getApplicationContext(), MPKKeypadSettingActivity.this.keyboardSettingButton);
				}
			});

		}

		/**
		 * Reads AppConfig values into the emoji controls, both height bars, the suggestion text
		 * size bar and the three color swatches, then wires the swipe, text and preview color
		 * buttons. It depends on defaultHeight, defaultLandHeight and the swatch view fields being
		 * set first.
		 */
		private void initSettingViews()
        {
           initEmojiKeysViews();

           // Keyboard height (portrait)
           heightSeekBar = (SeekBar) findViewById(R.id.seekBarHeight);
           heightSeekBar.setMax(4);
           AppConfig.prepareDimensions(getApplicationContext(), 20);
           // A value of -1 marks a height that was never chosen. The height is then set to the
           // default and the thumb to step 1, which is the portrait listener's default step.
           if(AppConfig.keyboardHeight == -1)
           {
        	   AppConfig.keyboardHeight = defaultHeight;
        	   heightSeekBar.setProgress(1);
           }
           else
        	   heightSeekBar.setProgress(AppConfig.heightProgress);

           // Keyboard height (landscape)
           landHeightSeekBar = (SeekBar) findViewById(R.id.seekBarLandHeight);
           landHeightSeekBar.setMax(4);
           AppConfig.prepareDimensions(getApplicationContext(), 20);
           // The same -1 check for landscape, where the default sits at step 2.
           if(AppConfig.keyboardHeightLand == -1)
           {
        	   AppConfig.prepareDimensions(getApplicationContext(), 20);
        	   AppConfig.keyboardHeightLand = defaultLandHeight;
        	   landHeightSeekBar.setProgress(2);
           }
           else
        	   landHeightSeekBar.setProgress(AppConfig.heightProgressLand);

           textSizeSeekBar = (SeekBar) findViewById(R.id.seekBarTextSize);
           textSizeSeekBar.setMax(9);
           // The inverse of the text size listener, which stores progress plus 10.
           textSizeSeekBar.setProgress(AppConfig.suggestionTextSize % 10);
         
           textColorView.setBackgroundResource(R.drawable.roundrect);
           // mutate() gives this view its own copy of the shared shape, so recoloring it leaves
           // other uses of roundrect unchanged. saveColor later recolors this same instance.
           GradientDrawable textColorShape = (GradientDrawable) textColorView.getBackground().mutate();
           textColorShape.setColor(AppConfig.textColor);
           
           previewColorView.setBackgroundResource(R.drawable.roundrect);
           GradientDrawable previewColorShape = (GradientDrawable) previewColorView.getBackground().mutate();
           
           GradientDrawable swipeColorShape=(GradientDrawable) getResources().getDrawable(R.drawable.circular_shape);
           int swipeColor=AppConfig.swipeColorCode;
           // -1 means no swipe color was chosen, and the first color of the swipe palette is shown
           // instead.
           if(swipeColor==-1)
        	   swipeColor=-14521120;
           swipeColorShape.setColor(swipeColor);
           // setBackground exists only from API 16, so older devices use the deprecated
           // setBackgroundDrawable.
           if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
           swipeColorView.setBackground(swipeColorShape);
           else
               swipeColorView.setBackgroundDrawable(swipeColorShape);
           
           previewColorShape.setColor(AppConfig.hintColorCode);

           ImageButton textColorBtn = (ImageButton) findViewById(R.id.textColorBtn);
          
           ImageButton swipeColorBtn = (ImageButton) findViewById(R.id.swipeColorBtn);
           
           swipeColorBtn.setOnClickListener(new View.OnClickListener() {
              
            @Override
            public void onClick(View v)
            {
              showSwipeColorDialog();
              
            }
          });
     
           textColorBtn.setOnClickListener(new View.OnClickListener() {

             
            @Override
            public void onClick(View view)
            {
            	// Loads the current key text color so the picker opens on it. The second argument,
            	// true, sends the result to the key text color.
            	MPKKeypadSettingActivity.this.selectedColor=AppConfig.textColor;
            	MPKKeypadSettingActivity.this.showColorPicker(false,true);
             
            }
          });
           
           ImageButton changePrevColorBtn = (ImageButton) findViewById(R.id.ChngePreviewColorBtn);
          
           changePrevColorBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view)
            {
            	// Same for the preview color. Passing false sends the result to hintColorCode.
            	MPKKeypadSettingActivity.this.selectedColor=AppConfig.hintColorCode;
            	MPKKeypadSettingActivity.this.showColorPicker(false,false);
              
            }
          });
       
        }

		/* ------------------------------------------------------ */
		/* ---------------- Initialize All Views ---------------- */
		/* ------------------------------------------------------ */

		private void initToggleViews() {
			// Binds the font frames and buttons, the five toggle check boxes, the popup animation
			// box and the sound bar to their fields. It restores each saved state before onCreate
			// attaches the listeners.
			largeFontFrame=(RelativeLayout)findViewById(R.id.rl_fontframe_large);
			mediumFontFrame=(RelativeLayout)findViewById(R.id.rl_fontframe_midium);
			smallFontFrame=(RelativeLayout)findViewById(R.id.rl_fontframe_small);
						
			backButton = (ImageButton) findViewById(R.id.BackButton);
			keyboardSettingButton = (ImageButton) findViewById(R.id.btnkeyboardSetting);

			capsCheckBox = (CheckBox) findViewById(R.id.checkBox1);
			previewCheckBox = (CheckBox) findViewById(R.id.checkBox2);
			vibrationCheckBox = (CheckBox) findViewById(R.id.checkBox3);
			soundCheckBox = (CheckBox) findViewById(R.id.checkBox4);
			suggestionCheckBox = (CheckBox) findViewById(R.id.checkBox5);
			
			
			smallFontButton= (ImageButton)findViewById(R.id.btnsmall);
			mediumFontButton=(ImageButton)findViewById(R.id.btnmedium);
			largeFontButton=(ImageButton)findViewById(R.id.btnlarge);
			
			smallFontButton.setOnClickListener(fontSizeListener);
			mediumFontButton.setOnClickListener(fontSizeListener);
			largeFontButton.setOnClickListener(fontSizeListener);
			
			// The sign of keypadTextSize picks which frame is highlighted: 0 is medium, a positive
			// value is large and a negative value is small. These match the values
			// fontSizeListener stores.
			if(AppConfig.keypadTextSize==0)
			{
				smallFontFrame.setBackground(null);
				largeFontFrame.setBackground(null);
				mediumFontFrame.setBackgroundResource(R.drawable.font_frame);
			}
			else if(AppConfig.keypadTextSize > 0)
			{
				mediumFontFrame.setBackground(null);
				smallFontFrame.setBackground(null);
				largeFontFrame.setBackgroundResource(R.drawable.font_frame);
			}
			else if(AppConfig.keypadTextSize < 0)
			{
				mediumFontFrame.setBackground(null);
				largeFontFrame.setBackground(null);
				smallFontFrame.setBackgroundResource(R.drawable.font_frame);
			}
			
		      CheckBox popAnimEnableBtn = (CheckBox)findViewById(R.id.btn_popAnim);
		      // Unlike the other toggles, this one reads its state straight from the popupAnim
		      // preference rather than from AppConfig, and defaults to off.
		      popAnimEnableBtn.setChecked(preferences.getBoolean("popupAnim", false));
		      popAnimEnableBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		      {
		        @Override
		        public void onCheckedChanged(CompoundButton compoundButton, boolean checkState)
		        {
		          editor.putBoolean("popupAnim", checkState);
		          editor.commit();
		          AppConfig.popupAnim = checkState;
		        }
		      });

			soundLevelSeekBar = (SeekBar) findViewById(R.id.seekBar1);
			if (AppConfig.suggestionEnable) {
				suggestionCheckBox.setChecked(true);
			} else {
				suggestionCheckBox.setChecked(false);
			}
			if (AppConfig.soundEnable) {
				soundCheckBox.setChecked(true);
			} else {
				soundCheckBox.setChecked(false);
			}
			if (AppConfig.vibEnable) {
				vibrationCheckBox.setChecked(true);
			} else {
				vibrationCheckBox.setChecked(false);
			}
			if (AppConfig.prevEnable) {
				previewCheckBox.setChecked(true);
			} else {
				previewCheckBox.setChecked(false);
			}
			if (AppConfig.capsEnable) {
				capsCheckBox.setChecked(true);
			} else {
				capsCheckBox.setChecked(false);
			}
			// The range 0 to 100 matches the conversion to soundLevel in onCreate, which divides
			// by 100.
			soundLevelSeekBar.setMax(100);
			soundLevelSeekBar.setProgress(AppConfig.soundProgress);
		}

		/* ----------------------------------------------------- */
		/* ---------------- View Initialization Ends ------------ */
		/* ------------------------------------------------------ */

		@SuppressLint("NewApi")
		public void showSettingsPopup(final Context context, ImageButton anchorView) {
			
				
			// A new popup is built on each tap and replaces the previous reference in
			// settingsPopup.
			settingsPopup = new PopupWindow(MPKKeypadSettingActivity.this);
			// The empty background, together with focusable and outside-touchable set below, lets
			// a tap outside the popup close it.
			settingsPopup.setBackgroundDrawable(new BitmapDrawable());

			View layout = getLayoutInflater().inflate(R.layout.spop_window, null);
			settingsPopup.setContentView(layout);

			
			
			LinearLayout show_sk = (LinearLayout) layout.findViewById(R.id.llSetting);
			// The settings row and the follow row are hidden, which leaves the privacy, share and
			// rate entries.
			show_sk.setVisibility(View.GONE);

			LinearLayout telluser = (LinearLayout) layout.findViewById(R.id.lltellurfrd);
			LinearLayout rateus = (LinearLayout) layout.findViewById(R.id.llrateus);
			LinearLayout p_follow_fb = (LinearLayout) layout
					.findViewById(R.id.ll_followonfb);

			p_follow_fb.setVisibility(View.GONE);

			LinearLayout ll_privacy=(LinearLayout)layout.findViewById(R.id.ll_privacy);
			
			ll_privacy.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent mIntent = new Intent(MPKKeypadSettingActivity.this, MPKPrivacyPolicyActivity.class);
					startActivity(mIntent);
					settingsPopup.dismiss();
				}
			});
			
			telluser.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					try {
						// Shares a plain-text message that ends with this app's package name. A
						// chooser lets the user pick the target app. Any failure to start is
						// ignored, and the popup is dismissed in either case.
						Intent shareIntent = new Intent(Intent.ACTION_SEND);
						shareIntent.setType("text/plain");
						shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources()
								.getString(R.string.app_name));
						shareIntent.putExtra(
								Intent.EXTRA_TEXT,
								getResources().getString(R.string.share_message)
										+ getPackageName());
						startActivity(Intent.createChooser(shareIntent,
								"Choose one"));

					} catch (Exception e) {
					}
					settingsPopup.dismiss();

				}
			});
			rateus.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					// Tries the store app through the market scheme first. If no activity handles
					// that URI, it falls back to the store's web page for the same package.
					Uri uri = Uri.parse("market://details?id="
							+ context.getPackageName());
					Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
					try {
						MPKKeypadSettingActivity.this.startActivity(goToMarket);
					} catch (ActivityNotFoundException e) {
						MPKKeypadSettingActivity.this.startActivity(new Intent(
								Intent.ACTION_VIEW, Uri
										.parse("http://play.google.com/store/apps/details?id="
												+ context.getPackageName())));
					}

					settingsPopup.dismiss();
				}
			});

			settingsPopup.setFocusable(true);
			settingsPopup
					.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
			settingsPopup.setOutsideTouchable(true);
			
				// Placed below the anchor button and shifted 20 pixels down.
				settingsPopup.showAsDropDown(anchorView, 0, 20);
			
		}

		
		@Override
		protected void onDestroy() {

			// Undoes the keep-screen-on flag set in onCreate, before the superclass tears down the
			// activity.
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			
			super.onDestroy();
			
		}
		
		/**
		 * Prepares a full-screen ad from the source that SettingFull names; the combined value
		 * prepares both. The default "blank" matches none of the three values, so nothing is
		 * prepared.
		 */
		private void showFullScreenAd(){
			if(preferences.getString("SettingFull", "blank").equals("admob")){
				adManager.prepareFullAd(this,this);
			}else if(preferences.getString("SettingFull", "blank").equals("adx")){
				adManager.prepareAdxFullAd(this,this);
			}else if(preferences.getString("SettingFull", "blank").equals("ad-adx")){
				adManager.prepareFullAd(this,this);
				adManager.prepareAdxFullAd(this,this);
			}
		}
		
		@Override
		public void onBackPressed() {
			
			// When coming from the start screen, the start activity is launched in a new task that
			// replaces this stack. super.onBackPressed still finishes this activity afterwards.
			if(fromStart){
				Intent intent=new Intent(getApplicationContext(), MPKStartActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
			}
			
			// When showOnBack is set, an ad is prepared and the retry source is toggled before the
			// screen closes.
			if(preferences.getBoolean("showOnBack", false)){
				showFullScreenAd();
				toggleFullAd();
			}
			super.onBackPressed();
		}


		/**
		 * Shows an ad on every ClickCount-th counted click, counting from zero. With the default
		 * of 2, clicks 0, 2 and 4 trigger one, so the very first click does. ClickCount must not
		 * be 0 because it is the divisor. The counter is then incremented and saved whether or not
		 * an ad was shown.
		 */
		private void countClickAndShowAd(){
			if((preferences.getInt("TotalClick", 0)) % preferences.getInt("ClickCount", 2) == 0){
				showFullScreenAd();
				toggleFullAd();
			}
			editor.putInt("TotalClick", preferences.getInt("TotalClick", 0)+1);
			editor.commit();
			editor.apply();
		}
		

		/**
		 * Picks the native ad source from SettingNative, whose default is the first source. For
		 * the combined value, the SettingNativeAds flag chooses the source and is then flipped and
		 * saved, so successive visits alternate. Any unrecognised value hides the container.
		 */
		private void showNativeAd(RelativeLayout layout){
			if(preferences.getString("SettingNative", "admob").equals("admob")){
				adManager.showNativeFullAd(getApplicationContext(),this,layout,true);
			}else if(preferences.getString("SettingNative", "admob").equals("adx")){
				adManager.showNativeAdxAd(getApplicationContext(),this,layout,true);
			}else if(preferences.getString("SettingNative", "admob").equals("ad-adx")){
				if(preferences.getBoolean("SettingNativeAds", false)){
					adManager.showNativeAdxAd(getApplicationContext(),this,layout,true);
					editor.putBoolean("SettingNativeAds", false);
				}else{
					adManager.showNativeFullAd(getApplicationContext(),this,layout,true);
					editor.putBoolean("SettingNativeAds", true);
				}
				editor.commit();
				editor.apply();
			}else{
				layout.setVisibility(View.GONE);
			}
		}
		
		
		/**
		 * Schedules a retry for the source named in SettingFull. In combined mode, SettingFullAds
		 * (default true) chooses the source and is then flipped, so successive calls alternate,
		 * starting with the first source.
		 */
		public void toggleFullAd(){
			if(preferences.getString("SettingFull", "blank").equals("admob")){
				adManager.scheduleFullRetry();
			}else if(preferences.getString("SettingFull", "blank").equals("adx")){
				adManager.scheduleAdxRetry();
			}else if(preferences.getString("SettingFull", "blank").equals("ad-adx")){
				if(preferences.getBoolean("SettingFullAds", true)){
					adManager.scheduleFullRetry();
					editor.putBoolean("SettingFullAds", false);
				}else{
					adManager.scheduleAdxRetry();
					editor.putBoolean("SettingFullAds", true);
				}
				editor.commit();
				editor.apply();
			}
		}

		
		  /**
		   * Sets up the word and emoji prediction toggles and the emoji style button. The initial
		   * checked states are set before the listeners are attached, so loading the screen writes
		   * no preferences.
		   */
		  private void initEmojiKeysViews() {
			  CompoundButton.OnCheckedChangeListener emojiPredictionCheckChange;
			  emojiPredictionCheckChange =  new CompoundButton.OnCheckedChangeListener() {
					 
					 @Override
					        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					      
					    
					      // Emoji suggestions depend on word prediction. With word prediction off,
					      // the toggle shows a toast and goes back to the stored state.
					      if(AppConfig.isWordPrediction){
					    	  AppConfig.isEmojiSuggestion = isChecked;
				            editor.putBoolean("isEmojiSuggestion", AppConfig.isEmojiSuggestion);
				            editor.commit();
					      }
					      else if (isChecked != AppConfig.isEmojiSuggestion) {
					    	  buttonView.setChecked(AppConfig.isEmojiSuggestion);
					    	  Toast.makeText(getApplicationContext(), "Please Enable Word Prediction", Toast.LENGTH_LONG).show();
					      }
					        }
						 
					 };
			
			 CompoundButton.OnCheckedChangeListener wordPredictionCheckChange = new CompoundButton.OnCheckedChangeListener()
			    {
			      @Override
			      public void onCheckedChanged(CompoundButton btn, boolean check)
			      {
			        	// Turning word prediction off leaves isEmojiSuggestion unchanged. The
			        	// emoji toggle only refuses further changes until word prediction is on
			        	// again.
			        	AppConfig.isWordPrediction = check;
				          editor.putBoolean("isWordPrediction", AppConfig.isWordPrediction);
				          editor.commit();
			      }
			    };
			 
			    wordPredictionCheckBox = (CheckBox)findViewById(R.id.wordpredictionsdata);
			    wordPredictionCheckBox.setChecked(AppConfig.isWordPrediction);
			    wordPredictionCheckBox.setOnCheckedChangeListener(wordPredictionCheckChange);
			    
			    emojiPredictionCheckBox = (CheckBox)findViewById(R.id.btn_emojiprediction);
			    emojiIcon=(ImageView)findViewById(R.id.EmojiIcon);
			    
			    emojiPredictionCheckBox.setChecked(AppConfig.isEmojiSuggestion);
			    emojiPredictionCheckBox.setOnCheckedChangeListener(emojiPredictionCheckChange);
			   
			    emojiButton=(ImageButton)findViewById(R.id.EmojiButton);
			    // The icon shows the style currently in use, using the same two drawables that the
			    // dialog switches between.
			    if(AppConfig.isAndroidEmoji)
			    {
			    	
			    	emojiIcon.setBackgroundResource(R.drawable.emoji_sample);
			    }
			    else
			    {
			    	emojiIcon.setBackgroundResource(R.drawable.p1);
			    }
				
				 
				 emojiButton.setOnClickListener(new View.OnClickListener() {

					      @Override
					      public void onClick(View view)
					      {
					    	  showEmojiDialog();
					    	  
					      }
					 });
			 }

		  
		  /**
		   * Dialog for choosing between the system emoji style and the other style. The
		   * system-style targets (the label, its check box and the top area) apply only when
		   * AppConfig.isEmojiSupported is true; otherwise they show a toast. The other-style
		   * targets always apply. Each accepted choice updates both boxes, the icon,
		   * AppConfig.isAndroidEmoji and the isAndroidEmoji preference.
		   */
		  private void showEmojiDialog() {
              View view;
              LayoutInflater li = (LayoutInflater) this.getApplicationContext().
                          getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                      
              view = li.inflate(R.layout.semoji_select_dialog, null);
              final Dialog dialog = new Dialog(this);
              dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
              dialog.setCancelable(true);
          
             RelativeLayout topAndroidEmojiTouch=(RelativeLayout) view.findViewById(R.id.top);
             RelativeLayout bottomOtherEmojiTouch=(RelativeLayout) view.findViewById(R.id.bottom);
             
              final CheckBox androidEmojibox=(CheckBox) view.findViewById(R.id.checkBox1);
              final CheckBox otherEmojiBox=(CheckBox) view.findViewById(R.id.checkBox2);
              
              TextView tv_android=(TextView) view.findViewById(R.id.textView1);
              TextView tv_other=(TextView) view.findViewById(R.id.textView2);
              
              if(AppConfig.isAndroidEmoji)
              {
            	  androidEmojibox.setChecked(true);
            	  otherEmojiBox.setChecked(false);
              }
              else
              {
            	  androidEmojibox.setChecked(false);
            	  otherEmojiBox.setChecked(true);
              }
              
              tv_android.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					if (AppConfig.isEmojiSupported) {
						androidEmojibox.setChecked(true);
						otherEmojiBox.setChecked(false);
                      
                      AppConfig.isAndroidEmoji = true;
                      emojiIcon.setBackgroundResource(R.drawable.emoji_sample);
                      editor.putBoolean("isAndroidEmoji", AppConfig.isAndroidEmoji);
                     // applyPrefsAsync chooses between the asynchronous apply and the blocking
                     // commit for this write.
                     if(AppConfig.applyPrefsAsync)
                      editor.apply();
                     else
                    	 editor.commit();
  					
					}else {
                          Toast.makeText(getApplicationContext(), "Sorry! Your Device Not Supported Emoji.", Toast.LENGTH_LONG).show();
                      }
                      // The dialog closes whether or not the choice was accepted. The same holds
                      // for every target below.
                      dialog.dismiss();
				}
			});
              
              tv_other.setOnClickListener(new View.OnClickListener() {
  				
  				@Override
  				public void onClick(View view) {
  					   androidEmojibox.setChecked(false);
					   otherEmojiBox.setChecked(true);
                        
     					emojiIcon.setBackgroundResource(R.drawable.p1);

  					   AppConfig.isAndroidEmoji = false;
                        editor.putBoolean("isAndroidEmoji", AppConfig.isAndroidEmoji);
                       if(AppConfig.applyPrefsAsync)
                        editor.apply();
                       else
                      	 editor.commit();
                        
                        dialog.dismiss();
  				}
  			});
              
              
              androidEmojibox.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						if (AppConfig.isEmojiSupported) {
							
							androidEmojibox.setChecked(true);
							otherEmojiBox.setChecked(false);
                            
                            emojiIcon.setBackgroundResource(R.drawable.emoji_sample);
                            AppConfig.isAndroidEmoji = true;
                            editor.putBoolean("isAndroidEmoji", true);
                           if(AppConfig.applyPrefsAsync)
                            editor.apply();
                           else
                          	 editor.commit();
        					
						}else {
                              Toast.makeText(getApplicationContext(), "Sorry! Your Device Not Supported Emoji.", Toast.LENGTH_LONG).show();
                          }
                      dialog.dismiss();

						
					}
				});
              
              otherEmojiBox.setOnClickListener(new View.OnClickListener() {
  				
  				@Override
  				public void onClick(View view) {
  					
  					androidEmojibox.setChecked(false);
					   otherEmojiBox.setChecked(true);
                      
                        emojiIcon.setBackgroundResource(R.drawable.p1);

                        AppConfig.isAndroidEmoji = false;
                        editor.putBoolean("isAndroidEmoji", AppConfig.isAndroidEmoji);
                       if(AppConfig.applyPrefsAsync)
                        editor.apply();
                       else
                      	 editor.commit();
                        
                        dialog.dismiss();
  				}
  			});
              
              topAndroidEmojiTouch.setOnClickListener(new View.OnClickListener() {
                  
                  @Override
                  public void onClick(View view) {
                      
                      if (AppConfig.isEmojiSupported) {
						androidEmojibox.setChecked(true);
						otherEmojiBox.setChecked(false);
                          
                          emojiIcon.setBackgroundResource(R.drawable.emoji_sample);
                          AppConfig.isAndroidEmoji = true;
                          editor.putBoolean("isAndroidEmoji", true);
                         if(AppConfig.applyPrefsAsync)
                          editor.apply();
                         else
                        	 editor.commit();
    					
						}else {
                              Toast.makeText(getApplicationContext(), "Sorry! Your Device Not Supported Emoji.", Toast.LENGTH_LONG).show();
                          }
                          
                          dialog.dismiss();
                      
                  }
              });
              
              bottomOtherEmojiTouch.setOnClickListener(new View.OnClickListener() {
  				
  				@Override
  				public void onClick(View view) {
  					
  					androidEmojibox.setChecked(false);
					otherEmojiBox.setChecked(true);
                      emojiIcon.setBackgroundResource(R.drawable.p1);
                      
                      AppConfig.isAndroidEmoji = false;
                      editor.putBoolean("isAndroidEmoji", AppConfig.isAndroidEmoji);
                     if(AppConfig.applyPrefsAsync)
                      editor.apply();
                     else
                    	 editor.commit();
                      
                      dialog.dismiss();
  				}
  			});

              dialog.setContentView(view);
              dialog.show();
              // Opening the dialog counts as a click for the ad counter.
              countClickAndShowAd();
          }
		  
		  /**
		   * A field initializer, so the listener exists before initToggleViews attaches it to the
		   * three buttons. The stored value is a pixel offset: small is minus the value
		   * AppConfig.toPixels gives for 4.0, large is plus the value for 6.0, and medium is 0.
		   */
		  private View.OnClickListener fontSizeListener = new View.OnClickListener()
		    {
		      @Override
		      public void onClick(View v)
		      {
		    	  // The click is counted before the size changes, so tapping the size already
		    	  // selected still advances the ad counter.
		    	  countClickAndShowAd();
		        switch (v.getId())
		        {
		        
		          // Example: if toPixels returns 12 for 4.0, keypadTextSize becomes -12. Its
		          // negative sign later makes initToggleViews highlight the small frame.
		          case R.id.btnsmall	:	AppConfig.keypadTextSize = (int) -AppConfig.toPixels(getResources(), 4.0f);
		          						smallFontFrame.setBackgroundResource(R.drawable.font_frame);
		          						mediumFontFrame.setBackground(null);
		        						largeFontFrame.setBackground(null);

		        						break;
		          case R.id.btnmedium	:	AppConfig.keypadTextSize = 0;
		          						mediumFontFrame.setBackgroundResource(R.drawable.font_frame);
		          						smallFontFrame.setBackground(null);
			        						largeFontFrame.setBackground(null);
		          						break;
		          case R.id.btnlarge		: 	AppConfig.keypadTextSize = (int) AppConfig.toPixels(getResources(), 6.0f);
		          						largeFontFrame.setBackgroundResource(R.drawable.font_frame);
		          						mediumFontFrame.setBackground(null);
			        						smallFontFrame.setBackground(null);
		          						break;

		        }
		        // The value is saved for every id. An id outside the three cases would save the
		        // unchanged current value.
		        editor.putInt("keypadtextSize", AppConfig.keypadTextSize);
		        editor.commit();
		        
		      }
		      
		    };
		    
		    
     /**
      * Shows a fixed palette in a four-column grid inside a dialog. Tapping a swatch stores its
      * color and repaints the swipe swatch. A color that appears twice in the array behaves the
      * same from either position.
      */
     private void showSwipeColorDialog() {
          
              final   int[] colorArr = { -14521120, -1092784, -1294214,
                      -5552196, -12627531, -14575885, -10011977, -14273992,
                      -8825528, -16611119, -16742021, -16757440, -13154481,
                      -10453621, -16728876, -12434878, -10354454, -11922292,
                      -6381922, -8825528, -2937041, -12756226, -12232092,
                      -14983648, -37120, -10011977, -8708190, -16725933,
                      -16540699, -720809, -769226, -16742021, -2818048,
                      -16752540, -14606047, -16728155 };
              
              final GridView colorPanel = new GridView(this
                      .getApplicationContext());
              // Padding and spacing are applied only from API 20 up. Older versions keep the
              // grid's default spacing.
              if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                  colorPanel.setPadding(20, 20, 20, 20);
                  colorPanel.setVerticalSpacing(20);
                  colorPanel
                          .setHorizontalSpacing(20);
              }
              final Dialog colorDialog = new Dialog(this);
              final ColorSwatchAdapter colorSwatchAdapter = new ColorSwatchAdapter(
                      getApplicationContext(), colorArr);

              colorPanel.setNumColumns(4);
              colorPanel.setGravity(Gravity.CENTER);
              colorPanel.setColumnWidth(2);
              colorPanel.setAdapter(colorSwatchAdapter);

              colorPanel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                  
                  @Override
                  public void onItemClick(AdapterView<?> adapterView,
                          View clickedView, int position, long id) {
                    // Stores the picked color in AppConfig and in the preferences, then repaints
                    // the swatch with the same -1 fallback used in initSettingViews.
                    int color=AppConfig.swipeColorCode = colorArr[position];
    		        
                  editor.putInt("swipeColorCode", color);
                  editor.commit();
                  GradientDrawable swipeColorShape=(GradientDrawable) getResources().getDrawable(R.drawable.circular_shape);
                 int swipeColor=AppConfig.swipeColorCode;
                 if(swipeColor==-1)
              	   swipeColor=-14521120;
                 swipeColorShape.setColor(swipeColor);
                 if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                 swipeColorView.setBackground(swipeColorShape);
                 else
                     swipeColorView.setBackgroundDrawable(swipeColorShape);
                    
                    
                    colorDialog.dismiss();

              }

          });
              colorDialog.setTitle("Choose swipe color");
              colorDialog.setContentView(colorPanel);
              colorDialog.show();

          }
		 
		/**
		 * Opens a flower-style color wheel starting at selectedColor. Live changes while dragging
		 * are ignored: only OK calls saveColor, and cancel leaves everything as it was.
		 */
		void showColorPicker(final boolean controlLayout , final boolean isKeyTextColor) {
              
              
              ColorPickerDialogBuilder.with(MPKKeypadSettingActivity.this)
                                .setTitle("Choose color")
                                .initialColor(selectedColor)
                                .wheelType(ColorPalette.FLOWER)
                                .density(12)
                                .setOnColorSelectedListener(
                                        new ColorSelectListener() {
                                            
                                            @Override
                                            public void onColorSelected(int color) {
                                                
                                            }
                                        })
                                .setPositiveButton("ok",new ColorPickerClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {

                                        Toast.makeText(
                                                getApplicationContext(),
                                                        "Color Successfully Set", Toast.LENGTH_SHORT).show();
                                                
                                        // The picked color goes through the selectedColor field
                                        // because saveColor reads it from there. isKeyTextColor true
                                        // targets the key text color; false targets the preview
                                        // color.
                                        MPKKeypadSettingActivity.this.selectedColor = selectedColor;
                                        // Must come after the field assignment above, because
                                        // saveColor reads selectedColor.
                                        saveColor(isKeyTextColor);
                                        if (allColors != null) {
                                            StringBuilder sb = null;
                                            for (Integer color : allColors) {
                                                if (color == null)
                                                    continue;
                                                if (sb == null)
                                                    sb = new StringBuilder("Color List:");
                                                sb.append("\r\n#" + Integer.toHexString(color).toUpperCase());
                                            }

                                        }
                                    }
                                })
                                .setNegativeButton("cancel",new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        
                                    }
                                })
                                .showColorEdit(true)
                                .setColorEditTextColor(getResources().getColor(android.R.color.holo_blue_bright))
                                .build().show();

          }
        
          /**
           * Writes selectedColor to either the key text color or the preview color, recolors that
           * swatch, and commits. Only the key text path also sets isColorCodeChange to true.
           */
          void saveColor(boolean isKeyTextColor)
          {
            if(isKeyTextColor)
            {
          AppConfig.textColor = selectedColor;
         
          editor.putBoolean("isColorCodeChange", true);
          
          editor.putInt("textColorCode", AppConfig.textColor);
          // This is the drawable mutated in initSettingViews, so recoloring it changes only this
          // swatch.
          GradientDrawable  textColorShape = (GradientDrawable) textColorView.getBackground();
            textColorShape.setColor(AppConfig.textColor);
                  
            }
            else
            {
           
           AppConfig.hintColorCode = selectedColor;
           // Also the instance mutated in initSettingViews. hintColorCode is written to AppConfig
           // before the preference, and both are committed by the shared commit below.
           GradientDrawable  previewColorShape = (GradientDrawable) previewColorView.getBackground();
          previewColorShape.setColor(AppConfig.hintColorCode);
           
           editor.putInt("hintColorCode", AppConfig.hintColorCode);
           
            }
            editor.commit();
            
            }
		
}
