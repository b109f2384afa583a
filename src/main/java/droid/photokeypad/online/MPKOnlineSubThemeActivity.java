/*
 * Shows the theme images that another installed package ships under its "themes" asset folder, and
 * applies the user's choice to the keyboard. The package name comes from the "packName" intent
 * extra, and that package's Resources supply both the asset list and the per-theme colors named
 * colorCode<n> and swipeColorCode<n>. Tapping a row applies that one theme, while the toggle
 * applies the whole list at once or, when switched off, falls back to the first entry. Each path
 * writes SharedPreferences through one shared editor, updates the database reached through
 * MPKMainActivity.instance, sets static AppConfig fields and sends a KEYBOARD_THEME_CHANGED
 * broadcast limited to this app, with the heavy part in an AsyncTask behind a progress dialog.
 * When a custom portrait or landscape photo or color flag is set, a Yes/No dialog asks first
 * whether to clear it.
 */
package droid.photokeypad.online;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ToggleButton;

import app.evdalix.SubThemeAdapter;

import droid.photokeypad.myphotokeyboard.AppConfig;
import droid.photokeypad.myphotokeyboard.MPKMainActivity;
import droid.photokeypad.myphotokeyboard.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Screen for one theme pack that is itself both the row-click and the toggle listener, so
 * onItemClick and onCheckedChanged below are the handlers wired up in onCreate.
 */
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class MPKOnlineSubThemeActivity extends Activity implements OnItemClickListener,OnCheckedChangeListener
{
	/**
	 * The ListView from R.id.gridView1, fed by gridAdapter and answered by onItemClick.
	 */
	ListView gridView;
	/**
	 * Toggle that applies every theme of the pack; this activity listens to it, and onItemClick
	 * turns it off under suppressCheckEvents.
	 */
	ToggleButton keyboardSettingToggle;
	/**
	 * Adapter given themeList, the selected entry and the all-selected state; setSelectedItem and
	 * setShowAll keep it in step after each choice.
	 */
	SubThemeAdapter gridAdapter;
	SharedPreferences prefs;
	/**
	 * Single editor shared by the UI thread and every background task, so values put by one path
	 * are written by whichever apply or commit runs next, and puts from different paths can land
	 * in the same write.
	 */
	Editor prefsEditor;
	
	/**
	 * Asset paths of the pack's themes, each prefixed with "themes/"; a row position indexes this
	 * list and is also the number n in the colorCode<n> and swipeColorCode<n> resource names.
	 */
	ArrayList<String> themeList = new ArrayList<String>();
	/**
	 * Raw file names as returned by listThemeAssets, before the "themes/" prefix is added.
	 */
	String[] themeFiles;
	/**
	 * Whether the whole pack is applied; derived from preferences in onCreate and changed by both
	 * listeners.
	 */
	boolean allSelected;
	/**
	 * Package whose Resources and assets supply the themes, read from the launching intent.
	 */
	String packName;
	
	/**
	 * True only around the programmatic setChecked(false) in onItemClick, so onCheckedChanged
	 * ignores that change instead of saving and reapplying the pack.
	 */
	boolean suppressCheckEvents;
	
	/**
	 * Set only when keyboard_image.png exists in the app's files directory.
	 */
	String keyboardImagePath=null;
	/**
	 * The hint popup, kept so that back, the ten-second timer and its own close button can dismiss
	 * it; null until showPopupWindow assigns it.
	 */
	PopupWindow popupWindow = null;
	
	/**
	 * Dismisses the popup before finishing, so its window does not outlive the activity, and hands
	 * result code 125 to the caller through setResult.
	 */
	@Override
	public void onBackPressed()
	{
		if (popupWindow != null)
			popupWindow.dismiss();
		
		setResult(125);
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		setContentView(R.layout.sactivity_sub_theme);
		
		// Every later resource and asset lookup in this class goes through this package name.
		this.packName = getIntent().getStringExtra("packName");
		
		findViewById(R.id.BackButton).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onBackPressed();
			}
		});
		
		Intent start=getIntent();
		boolean fromDialog=start.getBooleanExtra("fromDialog",false);
		keyboardSettingToggle = (ToggleButton) findViewById(R.id.btnkeyboardSetting);
		
		// Both listeners and all tasks reuse this one editor rather than calling edit() again.
		prefs = getSharedPreferences(AppConfig.prefsName, MODE_PRIVATE);prefsEditor = prefs.edit();		
		allSelected = prefs.getBoolean("isSelectedAll", false);
		String savedFolder = prefs.getString("folderName", "staticTheme");
		// The saved all-selected flag only counts for this pack: with isSelectedAll true but
		// folderName still "staticTheme" (its default) or another pack's name, or with
		// AppConfig.forceUnselect set, allSelected becomes false.
		if(allSelected&&packName.equals(savedFolder)&&!AppConfig.forceUnselect)
			allSelected=true;
		else allSelected=false;
		
		// Setting the checked state before attaching the listener keeps this restore from firing
		// onCheckedChanged and re-running the apply logic.
		keyboardSettingToggle.setChecked(allSelected);
		keyboardSettingToggle.setOnCheckedChangeListener(this);
		
		try
		{
			// The helper returns null when the package cannot be found; an IOException from the
			// asset listing is only printed here.
			themeFiles = listThemeAssets("themes");
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		
		// For example, listed names f1 and f2 become themes/f1 and themes/f2, the form stored
		// under selectedTheme and passed to the adapter and the database.
		for(int fileIndex=0;fileIndex<themeFiles.length;++fileIndex)
			themeList.add("themes/" + themeFiles[fileIndex]);
		
		gridView = (ListView) findViewById(R.id.gridView1);
		// The adapter marks the row matching this value; "staticTheme" is the fallback when
		// nothing was saved.
		String selectedTheme = prefs.getString("selectedTheme", "staticTheme");
		
		gridAdapter = new SubThemeAdapter(this, themeList, selectedTheme,allSelected,packName);
		gridView.setAdapter(gridAdapter);
		gridView.setOnItemClickListener(this);
		
		if(new File(getFilesDir().getAbsolutePath()+"/keyboard_image.png").exists())
		{
			keyboardImagePath=getFilesDir().getAbsolutePath()+"/keyboard_image.png";
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			BitmapFactory.decodeFile(keyboardImagePath, options);
		}
		try
		{
			// The delay lets the popup be built and shown after onCreate has returned. popupflg is
			// written in finally, so it is set even if building the popup throws.
			new Handler().postDelayed(new Runnable()
					{
						@Override
						public void run()
						{
							try
							{
								showPopupWindow();
							}
							catch (Exception e)
							{}finally
							{
								prefsEditor.putBoolean("popupflg", true);
								prefsEditor.commit();
							}
						}
			
					}, 100);
			
			// The second timer closes the popup after ten seconds; if showPopupWindow failed
			// before assigning popupWindow, the call on null throws and the empty catch absorbs
			// it.
			new Handler().postDelayed(new Runnable()
					{
						@Override
						public void run()
						{
							try
							{
								popupWindow.dismiss();
							}
							catch (Exception e)
							{}
						}
						
					}, 10000);
			
		}
		catch (Exception e)
		{}
		
		
	}
	
	/**
	 * Builds the hint popup, shows it under the toggle and stores it in popupWindow so that back,
	 * the timer and its own button can close it. It is created focusable and then set
	 * non-focusable, so key events keep going to the activity while outside touches still reach
	 * the popup.
	 */
	private void showPopupWindow()
	{
		LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
		
		View popupView = inflater.inflate(R.layout.spopupwindowscreen, null);
		popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setFocusable(false);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setAnimationStyle(R.style.PausePopupAnimation);
		
		// Closes only the popup; the popupflg preference is already written by the delayed
		// runnable in onCreate.
		ImageButton closeButton = popupView.findViewById(R.id.imageButton1);
		closeButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				popupWindow.dismiss();
			}
		});
		// Anchored to keyboardSettingToggle, so the toggle must be attached to the window when
		// this runs.
		popupWindow.showAsDropDown(keyboardSettingToggle);
	}
	
	/**
	 * Clears the keep-screen-on flag added in onCreate and requests a garbage collection before
	 * the activity is torn down.
	 */
	@Override
	protected void onDestroy()
	{
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		System.gc();
		super.onDestroy();
	}
	
	/**
	 * Applies the single theme at position: it clears the all-selected state, saves the choice,
	 * builds the theme-changed broadcast and then either runs ApplyThemeTask at once or first asks
	 * when a custom photo or color is set. Resource names are built from position, so position 2
	 * reads colorCode2 and swipeColorCode2 from the pack.
	 */
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id)
	{
		Resources res=null;
		try
		{
			// The pack's own Resources, used below to look up its colors by name.
			res = getPackageManager().getResourcesForApplication(packName);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		
		// Unchecking the toggle would otherwise call onCheckedChanged, which rewrites the
		// all-selected preferences and resets to the first theme; the flag makes that handler skip
		// its body.
		this.allSelected=false;
		suppressCheckEvents = true;
		keyboardSettingToggle.setChecked(false);
		suppressCheckEvents = false;
		
		// These puts are written by the apply or commit below, before any task starts, so the
		// chosen theme is saved even if the dialog is never answered.
		prefsEditor.putBoolean("isColorCodeChange", false);
		
		prefsEditor.putBoolean("isSelectedAll", false);
		prefsEditor.putBoolean("staticTheme", false);
		prefsEditor.putString("packName", packName);
		prefsEditor.putString("folderName", packName);
		prefsEditor.putString("selectedTheme", themeList.get(position));
		
		// Records the chosen theme and pack in the database right away; the tasks below call
		// updateTheme again with branch-specific trailing arguments.
		MPKMainActivity.instance.database.updateTheme("1",0,0,themeList.get(position),packName,-1,-1,-1,-1);
		
		// apply writes to disk in the background and commit writes synchronously on this thread;
		// either way, later reads from the same SharedPreferences see the new values at once.
		if(AppConfig.applyAsync)
			prefsEditor.apply();
		else prefsEditor.commit();
		
		// setPackage limits delivery to receivers inside this app; the intent is final because the
		// tasks below capture it and send it from a worker thread.
		final Intent intent = new Intent("KEYBOARD_THEME_CHANGED").setPackage(getPackageName());
		intent.putExtra("isOnline",true);
		intent.putExtra("isSelectAll",false);
		intent.putExtra("onlineSelectedPackageName",packName);
		intent.putExtra("packName",packName);
		intent.putExtra("folderName",packName);
		intent.putExtra("onlineSelectedThemeNo",position);
		// Text color for the chosen row, looked up by name in the pack, so row 0 reads colorCode0.
		intent.putExtra("textColorCode", res.getColor(res.getIdentifier("colorCode"+position, "color", packName)));
		try
		{
			// A pack without swipeColorCode<position> yields identifier 0, getColor then throws
			// Resources.NotFoundException, and the catch stores -1 instead.
			AppConfig.swipeColorCode=res.getColor(res.getIdentifier("swipeColorCode"+position, "color", packName));
		}
		catch (Exception e)
		{
			AppConfig.swipeColorCode=-1;
		}

		// Sends whatever the lookup left in the static field, so the intent extra and
		// AppConfig.swipeColorCode match.
		intent.putExtra("swipeColorCode",AppConfig.swipeColorCode);
		// With all four custom photo and color flags false the theme is applied at once; otherwise
		// the dialog below asks whether to clear the custom backgrounds.
		if(!AppConfig.portraitPhotoSet&&!AppConfig.landscapePhotoSet&&!AppConfig.portraitColorChanged&&!AppConfig.landscapeColorChanged)
		{
			// Local task class: onPreExecute shows a non-cancelable progress dialog on the UI
			// thread, doInBackground does the preference, database and AppConfig work on a worker
			// thread, and onPostExecute dismisses the dialog. It reads position and intent from
			// the enclosing method, which is why both are final.
			class ApplyThemeTask extends AsyncTask<Void, Void, Void>
			{
				/**
				 * Created in onPreExecute and dismissed in onPostExecute, both on the UI thread.
				 */
				ProgressDialog dialog;
				
				@Override
				protected Void doInBackground(Void[] params)
				{
					// Full opacity (255) for keys and top bar, kept both in AppConfig and in the
					// preferences.
					AppConfig.keyTransparency=255;
					AppConfig.topTransparency = 255;
					prefsEditor.putInt("KeyTrans",255);
					prefsEditor.putInt("transparentTopbg",255);
					
					// The static flags are read again here on the worker thread; this task starts
					// only after all four were false, so unless something changed them meanwhile
					// the final else runs and clears both sides.
					if(AppConfig.portraitPhotoSet||AppConfig.landscapePhotoSet||AppConfig.portraitColorChanged||AppConfig.landscapeColorChanged)
					{
						if(AppConfig.landscapePhotoSet||AppConfig.landscapeColorChanged)
						{
							// Both sides customized leaves everything as it is; landscape only
							// clears the portrait photo and color flags in memory and in
							// preferences.
							if(AppConfig.portraitPhotoSet||AppConfig.portraitColorChanged)
							{
								
							}
							else
							{
								AppConfig.portraitPhotoSet=false;
								prefsEditor.putBoolean("isPhotoSet",false);
								
								AppConfig.portraitColorChanged=false;
								prefsEditor.putBoolean("ispotraitbgcolorchange",false);
								
								MPKMainActivity.instance.database.updateTheme("1",0,0,themeList.get(position),packName,0,-1,0,-1);
							}
						}
						else
						{
							// Reached when only the portrait side is customized, so the landscape
							// flags are cleared instead.
							AppConfig.landscapePhotoSet=false;
							prefsEditor.putBoolean("isLandScapePhotoSet",false);
							
							AppConfig.landscapeColorChanged=false;
							prefsEditor.putBoolean("islandscapebgcolorchange",false);
							
							MPKMainActivity.instance.database.updateTheme("1",0,0,themeList.get(position),packName,-1,0,-1,0);
						}
					}
					else
					{
						// No side customized: every flag is reset and the database receives 0 for
						// all four trailing values.
						AppConfig.portraitPhotoSet=false;
						AppConfig.landscapePhotoSet=false;
						prefsEditor.putBoolean("isPhotoSet",false);
						prefsEditor.putBoolean("isLandScapePhotoSet",false);
						
						AppConfig.portraitColorChanged=false;
						prefsEditor.putBoolean("ispotraitbgcolorchange",false);
						
						AppConfig.landscapeColorChanged=false;
						prefsEditor.putBoolean("islandscapebgcolorchange",false);
						
						MPKMainActivity.instance.database.updateTheme("1",0,0,themeList.get(position),packName,0,0,0,0);
					}
					
					// In this method photochange is stored true after the direct apply and the Yes
					// path, and false after the No path.
					prefsEditor.putBoolean("photochange",true);
					
					if(AppConfig.applyAsync)
						prefsEditor.apply();
					else prefsEditor.commit();
					
					// The broadcast goes out after the editor is written, so receivers in this
					// process that read the preferences see the new theme.
					sendBroadcast(intent);
					
					AppConfig.refreshSelectedTheme(getApplicationContext());
					return null;
				}
				
				@Override
				protected void onPostExecute(Void result)
				{
					super.onPostExecute(result);
					
					dialog.dismiss();
				}
				
				@Override
				protected void onPreExecute()
				{
					super.onPreExecute();
					
					dialog = new ProgressDialog(MPKOnlineSubThemeActivity.this,ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
					dialog.setMessage("Please Wait");
					dialog.setCancelable(false);
					dialog.setCanceledOnTouchOutside(false);
					dialog.show();
				}
			}
			
			// With applyAsync the task goes to the thread pool and may overlap other tasks;
			// execute() uses AsyncTask's default serial executor, so tasks queue one after
			// another.
			if(AppConfig.applyAsync)
				new ApplyThemeTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			else new ApplyThemeTask().execute();
		}
		else
		{
			// Not cancelable, so the dialog closes only through Yes or No, and each button starts
			// its own task.
			AlertDialog.Builder alert=new Builder(this);
			alert.setCancelable(false);
			alert.setMessage(R.string.Alert_string).setPositiveButton("Yes",new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							
							// In this Yes handler the transparency reset runs on the UI thread
							// before the task starts, while the other tasks do it inside
							// doInBackground.
							AppConfig.keyTransparency=255;
							AppConfig.topTransparency = 255;
							prefsEditor.putInt("KeyTrans",255);
							prefsEditor.putInt("transparentTopbg",255);
							class ApplyResetTask extends AsyncTask<Void, Void, Void>
							{
								ProgressDialog dialog;
								
								@Override
								protected Void doInBackground(Void[] params)
								{
									// Yes clears every custom photo and color flag, whichever side
									// was set.
									AppConfig.portraitPhotoSet=false;
									AppConfig.landscapePhotoSet=false;
									prefsEditor.putBoolean("isPhotoSet",false);
									prefsEditor.putBoolean("isLandScapePhotoSet",false);
									
									prefsEditor.putBoolean("photochange",true);
									
									AppConfig.portraitColorChanged=false;
									prefsEditor.putBoolean("ispotraitbgcolorchange",false);
									
									AppConfig.landscapeColorChanged=false;
									prefsEditor.putBoolean("islandscapebgcolorchange",false);
									
									if(AppConfig.applyAsync)
										prefsEditor.apply();
									else prefsEditor.commit();
									
									// Here the database update follows the preference write and
									// precedes the broadcast.
									MPKMainActivity.instance.database.updateTheme("1",0,0,themeList.get(position),packName,0,0,0,0);
									
									sendBroadcast(intent);
									
									AppConfig.refreshSelectedTheme(getApplicationContext());
									return null;
								}
								
								@Override
								protected void onPostExecute(Void result)
								{
									super.onPostExecute(result);
									dialog.dismiss();
								}
								
								@Override
								protected void onPreExecute()
								{
									super.onPreExecute();
									dialog = new ProgressDialog(MPKOnlineSubThemeActivity.this,ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
									dialog.setMessage("Please Wait");
									dialog.setCancelable(false);
									dialog.setCanceledOnTouchOutside(false);
									dialog.show();
								}
							}
							if(AppConfig.applyAsync)
								new ApplyResetTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
							else new ApplyResetTask().execute();
						}
					}).setNegativeButton("No",new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							// No keeps the customized side: only a side without a custom photo or
							// color is reset to the theme.
							class ApplyKeepTask extends AsyncTask<Void, Void, Void>
							{
								ProgressDialog dialog;
								
								@Override
								protected Void doInBackground(Void[] params)
								{
									// Unlike the Yes path, photochange is stored as false.
									prefsEditor.putBoolean("photochange",false);
									
									// Flags are read again at run time; the dialog only appears
									// when one was set, so this first branch covers all four
									// becoming false while it was open.
									if(!AppConfig.portraitPhotoSet&&!AppConfig.landscapePhotoSet&&!AppConfig.portraitColorChanged&&!AppConfig.landscapeColorChanged)
									{
										AppConfig.resetAllBackgrounds(getApplicationContext());
										AppConfig.portraitColorChanged=false;
										prefsEditor.putBoolean("ispotraitbgcolorchange",false);
										
										AppConfig.landscapeColorChanged=false;
										prefsEditor.putBoolean("islandscapebgcolorchange",false);
										
										MPKMainActivity.instance.database.updateTheme("1",-1,-1,themeList.get(position),packName,-1,-1,0,0);
									}
									else if(AppConfig.landscapePhotoSet||AppConfig.landscapeColorChanged)
									{
										// For example, a landscape photo with portrait untouched
										// resets the portrait side; both sides set leaves
										// everything; portrait only falls to the last else and
										// resets the landscape side.
										if(AppConfig.portraitPhotoSet||AppConfig.portraitColorChanged)
										{}
										else
										{
											AppConfig.portraitColorChanged=false;
											prefsEditor.putBoolean("ispotraitbgcolorchange",false);
											
											MPKMainActivity.instance.database.updateTheme("1",-1,-1,themeList.get(position),packName,-1,-1,0,-1);
											AppConfig.resetPortraitBackground(getApplicationContext());
										}
									}
									else
									{
										AppConfig.resetLandscapeBackground(getApplicationContext());
										AppConfig.landscapeColorChanged=false;
										prefsEditor.putBoolean("islandscapebgcolorchange",false);
										
										MPKMainActivity.instance.database.updateTheme("1",-1,-1,themeList.get(position),packName,-1,-1,-1,0);
									}
									if(AppConfig.applyAsync)
										prefsEditor.apply();
									else prefsEditor.commit();
									
									sendBroadcast(intent);
									
									AppConfig.refreshSelectedTheme(getApplicationContext());
									return null;
								}
								
								@Override
								protected void onPostExecute(Void result)
								{
									super.onPostExecute(result);
									dialog.dismiss();
								}
								
								@Override
								protected void onPreExecute()
								{
									super.onPreExecute();
									dialog = new ProgressDialog(MPKOnlineSubThemeActivity.this,ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
									dialog.setMessage("Please Wait");
									dialog.setCancelable(false);
									dialog.setCanceledOnTouchOutside(false);
									dialog.show();
								}
							}
							if(AppConfig.applyAsync)
								new ApplyKeepTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
							else new ApplyKeepTask().execute();
						}
					}).show();
		}
		
		// These run right after the task starts or the dialog opens, without waiting for either,
		// so the list marks the new row at once.
		AppConfig.selectedThemeNo=position;
		gridAdapter.setSelectedItem(themeList.get(position));
		
	}
	
	/**
	 * Lists the entries under path in the pack's assets through that package's Resources. Returns
	 * null when the package is not installed; an IOException from list propagates to the caller.
	 */
	private String[] listThemeAssets(String path) throws IOException
	{
		AssetManager assets = null;
		try
		{
			PackageManager pm = this.getPackageManager();
			Resources res = pm.getResourcesForApplication(packName);
			assets = res.getAssets();
			return assets.list(path);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Applies or withdraws the whole pack. Both directions first save the pack as current, with
	 * its first theme selected and its theme count, and then split: when on, every theme is
	 * applied through a task or the Yes/No dialog plus a broadcast with the first theme's colors;
	 * when off, the list and keyboard go back to the first theme alone.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		// Programmatic changes made by onItemClick set this flag and are ignored here.
		if(suppressCheckEvents)
		{

		}
		else
		{
			prefsEditor.putBoolean("isColorCodeChange", false);
			
			allSelected=isChecked;
			
			prefsEditor.putBoolean("isSelectedAll",isChecked);
			prefsEditor.putBoolean("staticTheme",false);
			
			prefsEditor.putBoolean("evdaLixSelected",true);
			// The first asset is stored whether the toggle turned on or off.
			prefsEditor.putString("selectedTheme",themeList.get(0));
			gridAdapter.setShowAll(allSelected);
			
			prefsEditor.putString("folderName",packName);
			prefsEditor.putString("packName",packName);
			prefsEditor.putString("onlineSelectedThemePackageName",packName);
			
			// Stored alongside AppConfig.evdaLixCount below; both hold the number of listed
			// themes.
			prefsEditor.putInt("totalOnlineThemes",themeList.size());
			
			// isChecked maps to 1 or 0 for the second argument; the task branches below pass
			// allSelected the same way.
			MPKMainActivity.instance.database.updateTheme("1",isChecked?1:0,0,themeList.get(0),packName,-1,-1,-1,-1);
			
			AppConfig.onlineSelectedPackageName=packName;
			AppConfig.onlineSelectedThemeNo=0;
			AppConfig.evdaLixCount=themeList.size();
			AppConfig.isOnline=true;
			
			// Written before the branch, so the pack state is saved even if the dialog is never
			// answered.
			if(AppConfig.applyAsync)
				prefsEditor.apply();
			else prefsEditor.commit();
			
			if(isChecked)
			{
				// Same four-flag test as in onItemClick decides between applying at once and
				// asking.
				if(!AppConfig.portraitPhotoSet&&!AppConfig.landscapePhotoSet&&!AppConfig.portraitColorChanged&&!AppConfig.landscapeColorChanged)
				{
					// Unlike onItemClick's task, this one sends no broadcast, stores isAllRepeat
					// true and ends with resetAllBackgrounds and refreshAllThemes.
					class ApplyThemeTask extends AsyncTask<Void, Void, Void>
					{
						ProgressDialog dialog;
						
						@Override
						protected Void doInBackground(Void[] params)
						{
							AppConfig.keyTransparency=255;
							AppConfig.topTransparency = 255;
							prefsEditor.putInt("KeyTrans",255);
							prefsEditor.putInt("transparentTopbg",255);
							
							if(AppConfig.portraitPhotoSet||AppConfig.landscapePhotoSet||AppConfig.portraitColorChanged||AppConfig.landscapeColorChanged)
							{
								if(AppConfig.landscapePhotoSet||AppConfig.landscapeColorChanged)
								{
									if(AppConfig.portraitPhotoSet||AppConfig.portraitColorChanged)
									{
										
									}
									else
									{
										AppConfig.portraitPhotoSet=false;
										prefsEditor.putBoolean("isPhotoSet",false);
										
										AppConfig.portraitColorChanged=false;
										prefsEditor.putBoolean("ispotraitbgcolorchange",false);
										
										MPKMainActivity.instance.database.updateTheme("1",allSelected?1:0,0,themeList.get(0),packName,0,-1,0,-1);
									}
								}
								else
								{
									AppConfig.landscapePhotoSet=false;
									prefsEditor.putBoolean("isLandScapePhotoSet",false);
									
									AppConfig.landscapeColorChanged=false;
									prefsEditor.putBoolean("islandscapebgcolorchange",false);
									
									MPKMainActivity.instance.database.updateTheme("1",allSelected?1:0,0,themeList.get(0),packName,-1,0,-1,0);
								}
							}
							else
							{
								AppConfig.portraitPhotoSet=false;
								AppConfig.landscapePhotoSet=false;
								prefsEditor.putBoolean("isPhotoSet",false);
								prefsEditor.putBoolean("isLandScapePhotoSet",false);
								
								AppConfig.portraitColorChanged=false;
								prefsEditor.putBoolean("ispotraitbgcolorchange",false);
								
								AppConfig.landscapeColorChanged=false;
								prefsEditor.putBoolean("islandscapebgcolorchange",false);
								
								MPKMainActivity.instance.database.updateTheme("1",allSelected?1:0,0,themeList.get(0),packName,0,0,0,0);
							}
							
							prefsEditor.putBoolean("isAllRepeat",true);
							
							if(AppConfig.applyAsync)
								prefsEditor.apply();
							else prefsEditor.commit();
							
							AppConfig.resetAllBackgrounds(getApplicationContext());
							AppConfig.refreshAllThemes(getApplicationContext());
							return null;
						}
						
						@Override
						protected void onPostExecute(Void result)
						{
							super.onPostExecute(result);
							dialog.dismiss();
						}
						
						@Override
						protected void onPreExecute()
						{
							super.onPreExecute();
							dialog = new ProgressDialog(MPKOnlineSubThemeActivity.this,ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
							dialog.setMessage("Please Wait");
							dialog.setCancelable(false);
							dialog.setCanceledOnTouchOutside(false);
							dialog.show();
						}
					}
					
					if(AppConfig.applyAsync)
						new ApplyThemeTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					else new ApplyThemeTask().execute();
				}
				else
				{
					// Asks whether to clear the custom photos and colors before applying the whole
					// pack.
					AlertDialog.Builder alert=new Builder(this);
					alert.setCancelable(false);
					alert.setMessage(R.string.Alert_string).setPositiveButton("Yes",new DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(DialogInterface dialog, int which)
								{
									// Yes sets full opacity, clears every custom flag, stores
									// isAllRepeat true, and then runs the same reset and refresh
									// as the direct task.
									class ApplyResetTask extends AsyncTask<Void, Void, Void>
									{
										ProgressDialog dialog;
										
										@Override
										protected Void doInBackground(Void[] params)
										{
											AppConfig.keyTransparency=255;
											AppConfig.topTransparency = 255;
											prefsEditor.putInt("KeyTrans",255);
											prefsEditor.putInt("transparentTopbg",255);
											
											AppConfig.portraitPhotoSet=false;
											AppConfig.landscapePhotoSet=false;
											prefsEditor.putBoolean("isPhotoSet",false);
											prefsEditor.putBoolean("isLandScapePhotoSet",false);
											
											prefsEditor.putBoolean("isAllRepeat",true);
											
											AppConfig.portraitColorChanged=false;
											prefsEditor.putBoolean("ispotraitbgcolorchange",false);
											
											AppConfig.landscapeColorChanged=false;
											prefsEditor.putBoolean("islandscapebgcolorchange",false);
											
											MPKMainActivity.instance.database.updateTheme("1",allSelected?1:0,0,themeList.get(0),packName,0,0,0,0);
											
											if(AppConfig.applyAsync)
												prefsEditor.apply();
											else prefsEditor.commit();
											
											AppConfig.resetAllBackgrounds(getApplicationContext());
											AppConfig.refreshAllThemes(getApplicationContext());
											return null;
										}
										
										@Override
										protected void onPostExecute(Void result)
										{
											super.onPostExecute(result);
											dialog.dismiss();
										}
										
										@Override
										protected void onPreExecute()
										{
											super.onPreExecute();
											dialog = new ProgressDialog(MPKOnlineSubThemeActivity.this,ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
											dialog.setMessage("Please Wait");
											dialog.setCancelable(false);
											dialog.setCanceledOnTouchOutside(false);
											dialog.show();
										}
									}
									
									if(AppConfig.applyAsync)
										new ApplyResetTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
									else new ApplyResetTask().execute();
								}
							}).setNegativeButton("No",new DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(DialogInterface dialog, int which)
								{
									// No resets only the side without customization, stores
									// isAllRepeat false and ends with refreshAllThemes alone.
									class ApplyKeepTask extends AsyncTask<Void, Void, Void>
									{
										ProgressDialog dialog;
										
										@Override
										protected Void doInBackground(Void[] params)
										{
											if(!AppConfig.portraitPhotoSet&&!AppConfig.landscapePhotoSet&&!AppConfig.portraitColorChanged&&!AppConfig.landscapeColorChanged)
											{
												AppConfig.resetAllBackgrounds(getApplicationContext());
												
												AppConfig.portraitColorChanged=false;
												prefsEditor.putBoolean("ispotraitbgcolorchange",false);
												
												AppConfig.landscapeColorChanged=false;
												prefsEditor.putBoolean("islandscapebgcolorchange",false);
												
												MPKMainActivity.instance.database.updateTheme("1",-1,-1,themeList.get(0),packName,-1,-1,0,0);
											}
											else if(AppConfig.landscapePhotoSet||AppConfig.landscapeColorChanged)
											{
												if(AppConfig.portraitPhotoSet||AppConfig.portraitColorChanged)
												{
													
												}
												else
												{
													AppConfig.resetPortraitBackground(getApplicationContext());
													
													AppConfig.portraitColorChanged=false;
													prefsEditor.putBoolean("ispotraitbgcolorchange",false);
													
													MPKMainActivity.instance.database.updateTheme("1",-1,-1,themeList.get(0),packName,-1,-1,0,-1);
												}
											}
											else
											{
												AppConfig.resetLandscapeBackground(getApplicationContext());
												AppConfig.landscapeColorChanged=false;
												prefsEditor.putBoolean("islandscapebgcolorchange",false);
												
												MPKMainActivity.instance.database.updateTheme("1",-1,-1,themeList.get(0),packName,-1,-1,-1,0);
											}
											
											// Stored on every branch of this task, including the
											// one that resets all backgrounds.
											prefsEditor.putBoolean("isAllRepeat",false);
											if(AppConfig.applyAsync)
												prefsEditor.apply();
											else prefsEditor.commit();
											
											AppConfig.refreshAllThemes(getApplicationContext());
											
											return null;
										}
										
										@Override
										protected void onPostExecute(Void result)
										{
											super.onPostExecute(result);
											dialog.dismiss();
										}
										
										@Override
										protected void onPreExecute()
										{
											super.onPreExecute();
											dialog = new ProgressDialog(MPKOnlineSubThemeActivity.this,ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
											dialog.setMessage("Please Wait");
											dialog.setCancelable(false);
											dialog.setCanceledOnTouchOutside(false);
											dialog.show();
										}
									}
									if(AppConfig.applyAsync)
										new ApplyKeepTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
									else new ApplyKeepTask().execute();
								}
							}).show();
				}
				
				// Runs right after the task starts or the dialog opens, without waiting for the
				// user's answer: the first theme's colors from the pack go into AppConfig and the
				// preferences, and a broadcast is sent.
				Resources res=null;
				try
				{
					res = getPackageManager().getResourcesForApplication(packName);
				}
				catch (PackageManager.NameNotFoundException e)
				{
					e.printStackTrace();
				}

				// Text and hint colors both come from colorCode0.
				AppConfig.hintColorCode=AppConfig.textColor=res.getColor(res.getIdentifier("colorCode0", "color", packName));
				try
				{
					// A missing swipeColorCode0 falls back to -1, as in onItemClick.
					AppConfig.swipeColorCode=res.getColor(res.getIdentifier("swipeColorCode0", "color", packName));
				}
				catch (Exception e)
				{
					AppConfig.swipeColorCode=-1;
				}
				prefsEditor.putInt("swipeColorCode",AppConfig.swipeColorCode);
				
				prefsEditor.putInt("textColorCode",AppConfig.textColor);
				prefsEditor.putInt("hintColorCode",AppConfig.hintColorCode);
				
				AppConfig.themeChanged=true;
				
				// This broadcast carries only fromAlarm and isOnline; the colors reach other code
				// through AppConfig fields, and the preferences are written only after it is sent.
				final Intent themeChangeIntent=new Intent("KEYBOARD_THEME_CHANGED").setPackage(getPackageName());
				themeChangeIntent.putExtra("fromAlarm", true);
				themeChangeIntent.putExtra("isOnline", AppConfig.isOnline);
				sendBroadcast(themeChangeIntent);
				
				// Writes the color puts, together with anything a running task has put but not yet
				// written.
				if(AppConfig.applyAsync)
					prefsEditor.apply();
				else prefsEditor.commit();
			}
			else
			{
				// Toggle off: the list goes back to marking the first theme, and the rest mirrors
				// onItemClick with position 0.
				gridAdapter.setSelectedItem(themeList.get(0));
				
				Resources res=null;
				try
				{
					res = getPackageManager().getResourcesForApplication(packName);
				}
				catch (PackageManager.NameNotFoundException e)
				{
					e.printStackTrace();
				}
				// allSelected already holds isChecked from above; it is saved again here before
				// the write.
				allSelected=false;
				prefsEditor.putBoolean("isSelectedAll",allSelected);
				
				if(AppConfig.applyAsync)
					prefsEditor.apply();
				else prefsEditor.commit();
				
				// Same extras as onItemClick's intent for row 0, without packName and folderName
				// but with hintColorCode added.
				final Intent intent = new Intent("KEYBOARD_THEME_CHANGED").setPackage(getPackageName());
				intent.putExtra("isOnline",true);
				intent.putExtra("isSelectAll",false);
				intent.putExtra("onlineSelectedPackageName",packName);
				intent.putExtra("onlineSelectedThemeNo",0);
				intent.putExtra("textColorCode", res.getColor(res.getIdentifier("colorCode0", "color", packName)));
				intent.putExtra("hintColorCode", res.getColor(res.getIdentifier("colorCode0", "color", packName)));
				try
				{
					// A missing swipeColorCode0 stores -1 instead.
					AppConfig.swipeColorCode=res.getColor(res.getIdentifier("swipeColorCode0", "color", packName));
				}
				catch (Exception e)
				{
					AppConfig.swipeColorCode=-1;
				}
				intent.putExtra("swipeColorCode",AppConfig.swipeColorCode);
				// Same four-flag test decides between applying the first theme at once and asking.
				if(!AppConfig.portraitPhotoSet&&!AppConfig.landscapePhotoSet&&!AppConfig.portraitColorChanged&&!AppConfig.landscapeColorChanged)
				{
					// Same as onItemClick's task except that it passes allSelected and the first
					// theme, and sets AppConfig.selectedThemeNo to 0 before refreshing.
					class ApplyThemeTask extends AsyncTask<Void, Void, Void>
					{
						ProgressDialog dialog;
						
						@Override
						protected Void doInBackground(Void[] params)
						{
							AppConfig.keyTransparency=255;
							AppConfig.topTransparency = 255;
							prefsEditor.putInt("KeyTrans",255);
							prefsEditor.putInt("transparentTopbg",255);
							
							if(AppConfig.portraitPhotoSet||AppConfig.landscapePhotoSet||AppConfig.portraitColorChanged||AppConfig.landscapeColorChanged)
							{
								if(AppConfig.landscapePhotoSet||AppConfig.landscapeColorChanged)
								{
									if(AppConfig.portraitPhotoSet||AppConfig.portraitColorChanged)
									{
										
									}
									else
									{
										AppConfig.portraitPhotoSet=false;
										prefsEditor.putBoolean("isPhotoSet",false);
										
										AppConfig.portraitColorChanged=false;
										prefsEditor.putBoolean("ispotraitbgcolorchange",false);
										
										MPKMainActivity.instance.database.updateTheme("1",allSelected?1:0,0,themeList.get(0),packName,0,-1,0,-1);
									}
								}
								else
								{
									AppConfig.landscapePhotoSet=false;
									prefsEditor.putBoolean("isLandScapePhotoSet",false);
									
									AppConfig.landscapeColorChanged=false;
									prefsEditor.putBoolean("islandscapebgcolorchange",false);
									
									MPKMainActivity.instance.database.updateTheme("1",allSelected?1:0,0,themeList.get(0),packName,-1,0,-1,0);
								}
							}
							else
							{
								AppConfig.portraitPhotoSet=false;
								AppConfig.landscapePhotoSet=false;
								prefsEditor.putBoolean("isPhotoSet",false);
								prefsEditor.putBoolean("isLandScapePhotoSet",false);
								
								AppConfig.portraitColorChanged=false;
								prefsEditor.putBoolean("ispotraitbgcolorchange",false);
								
								AppConfig.landscapeColorChanged=false;
								prefsEditor.putBoolean("islandscapebgcolorchange",false);
								
								MPKMainActivity.instance.database.updateTheme("1",allSelected?1:0,0,themeList.get(0),packName,0,0,0,0);
							}
							
							prefsEditor.putBoolean("photochange",true);
							
							if(AppConfig.applyAsync)
								prefsEditor.apply();
							else prefsEditor.commit();
							
							sendBroadcast(intent);
							
							AppConfig.selectedThemeNo=0;
							AppConfig.refreshSelectedTheme(getApplicationContext());
							return null;
						}
						
						@Override
						protected void onPostExecute(Void result)
						{
							super.onPostExecute(result);
							dialog.dismiss();
						}
						
						@Override
						protected void onPreExecute()
						{
							super.onPreExecute();
							dialog = new ProgressDialog(MPKOnlineSubThemeActivity.this,ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
							dialog.setMessage("Please Wait");
							dialog.setCancelable(false);
							dialog.setCanceledOnTouchOutside(false);
							dialog.show();
						}
					}
					
					if(AppConfig.applyAsync)
						new ApplyThemeTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					else new ApplyThemeTask().execute();
				}
				else
				{
					AlertDialog.Builder alert=new Builder(this);
					alert.setCancelable(false);
					alert.setMessage(R.string.Alert_string).setPositiveButton("Yes",new DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(DialogInterface dialog, int which)
								{
									class ApplyResetTask extends AsyncTask<Void, Void, Void>
									{
										ProgressDialog dialog;
										
										@Override
										protected Void doInBackground(Void[] params)
										{
											AppConfig.keyTransparency=255;
											AppConfig.topTransparency = 255;
											prefsEditor.putInt("KeyTrans",255);
											prefsEditor.putInt("transparentTopbg",255);
											
											AppConfig.portraitPhotoSet=false;
											AppConfig.landscapePhotoSet=false;
											prefsEditor.putBoolean("isPhotoSet",false);
											prefsEditor.putBoolean("isLandScapePhotoSet",false);
											
											prefsEditor.putBoolean("photochange",true);
											
											AppConfig.portraitColorChanged=false;
											prefsEditor.putBoolean("ispotraitbgcolorchange",false);
											
											AppConfig.landscapeColorChanged=false;
											prefsEditor.putBoolean("islandscapebgcolorchange",false);
											
											if(AppConfig.applyAsync)
												prefsEditor.apply();
											else prefsEditor.commit();
											
											// In this Yes task the broadcast goes out before the
											// database update.
											sendBroadcast(intent);
											
											MPKMainActivity.instance.database.updateTheme("1",allSelected?1:0,0,themeList.get(0),packName,0,0,0,0);
											
											AppConfig.selectedThemeNo=0;
											AppConfig.refreshSelectedTheme(getApplicationContext());
											return null;
										}
										
										@Override
										protected void onPostExecute(Void result)
										{
											super.onPostExecute(result);
											dialog.dismiss();
										}
										
										@Override
										protected void onPreExecute()
										{
											super.onPreExecute();
											dialog = new ProgressDialog(MPKOnlineSubThemeActivity.this,ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
											dialog.setMessage("Please Wait");
											dialog.setCancelable(false);
											dialog.setCanceledOnTouchOutside(false);
											dialog.show();
										}
									}
									
									if(AppConfig.applyAsync)
										new ApplyResetTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
									else new ApplyResetTask().execute();
								}
							}).setNegativeButton("No",new DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(DialogInterface dialog, int which)
								{
									// Mirrors onItemClick's No task, but its database calls pass
									// null for theme and package.
									class ApplyKeepTask extends AsyncTask<Void, Void, Void>
									{
										ProgressDialog dialog;
										
										@Override
										protected Void doInBackground(Void[] params)
										{
											if(!AppConfig.portraitPhotoSet&&!AppConfig.landscapePhotoSet&&!AppConfig.portraitColorChanged&&!AppConfig.landscapeColorChanged)
											{
												AppConfig.resetAllBackgrounds(getApplicationContext());
												AppConfig.portraitColorChanged=false;
												prefsEditor.putBoolean("ispotraitbgcolorchange",false);
												
												AppConfig.landscapeColorChanged=false;
												prefsEditor.putBoolean("islandscapebgcolorchange",false);
												
												MPKMainActivity.instance.database.updateTheme("1",-1,-1,null,null,-1,-1,0,0);
											}
											else if(AppConfig.landscapePhotoSet||AppConfig.landscapeColorChanged)
											{
												if(AppConfig.portraitPhotoSet||AppConfig.portraitColorChanged)
												{
													
												}
												else
												{
													AppConfig.resetPortraitBackground(getApplicationContext());
													AppConfig.portraitColorChanged=false;
													prefsEditor.putBoolean("ispotraitbgcolorchange",false);
													
													MPKMainActivity.instance.database.updateTheme("1",-1,-1,null,null,-1,-1,0,-1);
												}
											}
											else
											{
												AppConfig.resetLandscapeBackground(getApplicationContext());
												AppConfig.landscapeColorChanged=false;
												prefsEditor.putBoolean("islandscapebgcolorchange",false);
												
												MPKMainActivity.instance.database.updateTheme("1",-1,-1,null,null,-1,-1,-1,0);
											}
											
											// Stored as false, as on the other No paths in this
											// class.
											prefsEditor.putBoolean("photochange",false);
											if(AppConfig.applyAsync)
												prefsEditor.apply();
											else prefsEditor.commit();
											
											sendBroadcast(intent);
											
											AppConfig.selectedThemeNo=0;
											AppConfig.refreshSelectedTheme(getApplicationContext());
											return null;
										}
										
										@Override
										protected void onPostExecute(Void result)
										{
											super.onPostExecute(result);
											dialog.dismiss();
										}
										
										@Override
										protected void onPreExecute()
										{
											super.onPreExecute();
											dialog = new ProgressDialog(MPKOnlineSubThemeActivity.this,ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
											dialog.setMessage("Please Wait");
											dialog.setCancelable(false);
											dialog.setCanceledOnTouchOutside(false);
											dialog.show();
										}
									}
									if(AppConfig.applyAsync)
										new ApplyKeepTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
									else new ApplyKeepTask().execute();
								}
							}).show();

				}
			}
		}
	}
}
