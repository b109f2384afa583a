/*
 * Fetches theme and app listings from a SOAP web service with ksoap2 and turns the returned file
 * names into theme entries, URLs and store links. Every request method builds the same request:
 * the UserId, Password and PackageId values from AppConfig2, then a folder, a call action and a
 * token. It then sends the request and reads the envelope's response as a list of strings. The
 * recommendation methods first set the shared pm field from the activity, because packageInstalled
 * reads it to drop apps that are already on the device. loadOnlineThemes instead uses isDownloaded
 * to drop themes whose files already sit in AppConfig2.cachePath. getPreviewImageUrls only builds
 * URLs and makes no request.
 */
package app.evdalix;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.StrictMode;
import android.util.Log;

import droid.photokeypad.myphotokeyboard.AppConfig;
import droid.photokeypad.myphotokeyboard.AppConfig2;

import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

import u4.EvdaLix;

/**
 * The Class ThemeDataLoader.
 */
@SuppressLint("DefaultLocale")
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class ThemeDataLoader {
	
	/** The package manager. */
	PackageManager pm;

	/**
	 * Package installed.
	 *
	 * @param packageName the package name
	 * @return true, if successful
	 */
	private boolean packageInstalled(String packageName) {
		// Reads the shared pm field, so a caller must first set it, as getRecommendedThemes and
		// getFolderThemes do; with pm still null this throws NullPointerException. Only whether
		// the lookup succeeds matters, and NameNotFoundException is taken to mean the package is
		// not installed.
		try {
			pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Load online themes.
	 *
	 * @param context the context
	 * @param token the token
	 * @param folderName the folder name
	 * @return the array list
	 */
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public ArrayList<EvdaLix> loadOnlineThemes(Context context, String token,
			String folderName) {
		// Returns one entry for each server file that is not yet in the cache, and always returns
		// a list, never null: an empty one whenever reading the response fails.
		ArrayList<EvdaLix> themes = new ArrayList<EvdaLix>();

		// Unlike the other request methods, this one chooses to relax StrictMode by the SDK level
		// and not by AppConfig.allowMainThreadNetwork. The permissive policy stays on the calling
		// thread after the method returns.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {

			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		// This method calls the GetAppsData operation, while every other request method in this
		// class calls GetAppsData1 on the same endpoint.
		String SOAP_ACTION = "GetAppsData/GetAppsData";
		String METHOD_NAME = "GetAppsData";
		String NAMESPACE = "GetAppsData";
		String URL = "http://service.example/AppDataAccessService.asmx?WSDL";

		// Create Request Object
		SoapObject request = new SoapObject(NAMESPACE,
				METHOD_NAME);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(110);

		// The six properties are added in the same order in every request method: UserId,
		// Password, PackageId, FolderName, CallActionName, TokenId.
		PropertyInfo PropUserId = new PropertyInfo();
		PropUserId.setName("UserId");
		PropUserId.setValue(AppConfig2.contactEmail);
		request.addProperty(PropUserId);

		PropertyInfo PropPass = new PropertyInfo();
		PropPass.setName("Password");
		PropPass.setValue(AppConfig2.accountPassword);
		request.addProperty(PropPass);

		PropertyInfo PropPackageId = new PropertyInfo();
		PropPackageId.setName("PackageId");
		PropPackageId.setValue(AppConfig2.packageName);
		request.addProperty(PropPackageId);

		PropertyInfo PropFolderName = new PropertyInfo();
		PropFolderName.setName("FolderName");
		PropFolderName.setValue(folderName);
		request.addProperty(PropFolderName);

		PropertyInfo PropCallActionName = new PropertyInfo();
		PropCallActionName.setName("CallActionName");
		// Here the call action is always "name"; fetchItemNames and fetchItemNamesFiltered let the
		// caller override it.
		PropCallActionName.setValue("name");
		request.addProperty(PropCallActionName);

		PropertyInfo PropToken = new PropertyInfo();
		PropToken.setName("TokenId");
		PropToken.setValue(token);

		request.addProperty(PropToken);

		envelope.setOutputSoapObject(request);
		// Puts ksoap2 in its .NET compatibility mode, matching the .asmx endpoint; every request
		// in this class sets it.
		envelope.dotNet = true;

		HttpTransportSE transport = new HttpTransportSE(URL);
		try {
			// Transport and parse exceptions are only printed, and execution goes on to read the
			// envelope, so a failed call reaches the catch blocks below instead of leaving the
			// method.
			transport.call(SOAP_ACTION, envelope);
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		}  catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}

		try {
			// Any exception in this block, including a missing response or a malformed name,
			// replaces themes with a new empty list, so entries already added in earlier
			// iterations are discarded too.
			SoapObject response = (SoapObject) envelope
					.getResponse();
			String responseData[] = new String[response.getPropertyCount()];
			for (int i = 0; i < response.getPropertyCount(); i++) {
				responseData[i] = response.getProperty(i).toString();

				// Takes the base name between the last "/" and the last ".", e.g. "neon/blue.png"
				// gives "blue". A name with no "/" starts at index 0, but a name with no "." makes
				// substring throw.
				String key = responseData[i].substring(
						responseData[i].lastIndexOf("/") + 1,
						responseData[i].lastIndexOf("."));

				// isDownloaded compares this key against cached file names without their
				// extension, so themes already in the cache are left out of the result.
				if (!isDownloaded(key)) {
					responseData[i] = response.getProperty(i).toString();
					// The full server string, extension included, is appended, e.g. folderName
					// "Themes" and "blue.png" give serverBaseUrl + packageName + "/" + token +
					// "/Themes/blue.png".
					String url = AppConfig2.serverBaseUrl
							+ AppConfig2.packageName + "/" + token
							+ "/" + folderName + "/" + responseData[i];

					// The background URL reuses the same file name under the fixed BgWallpaper
					// folder in place of folderName.
					String bg = AppConfig2.serverBaseUrl
							+ AppConfig2.packageName + "/" + token
							+ "/BgWallpaper/"
							+ responseData[i];

					// Each entry carries the theme URL, the background URL, the raw server name,
					// two false flags and the "ONLINE" tag.
					themes.add(new EvdaLix(url, bg, responseData[i], false,
							false, "ONLINE"));
				}

			}
		} catch (SoapFault e) {
			themes = new ArrayList<EvdaLix>();
		} catch (NullPointerException e) {
			Log.e("main", "null pointer " + e);
			themes = new ArrayList<EvdaLix>(); 
		} catch(Exception e){
			themes = new ArrayList<EvdaLix>(); 
		}

		return themes;
	}

	/**
	 * Fetch item names.
	 *
	 * @param appPackageId the app package id
	 * @param folder the folder
	 * @param token the token
	 * @param callAction the call action
	 * @return the string[]
	 */
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public String[] fetchItemNames(String appPackageId, String folder, String token, String callAction) {
		// Returns the raw strings from the server, or an empty array on any failure or an
		// "Invalid" reply. StrictMode is relaxed only when AppConfig.allowMainThreadNetwork is
		// set.
		if (AppConfig.allowMainThreadNetwork)
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
					.permitAll().build());

		String SOAP_ACTION = "GetAppsData/GetAppsData1";
		String METHOD_NAME = "GetAppsData1";
		String NAMESPACE = "GetAppsData";
		String URL = "http://service.example/AppDataAccessService.asmx?WSDL";

		// Create Request Object
		SoapObject request = new SoapObject(NAMESPACE,
				METHOD_NAME);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(110);

		PropertyInfo PropUserId = new PropertyInfo();
		PropUserId.setName("UserId");
		PropUserId.setValue(AppConfig2.contactEmail);
		request.addProperty(PropUserId);

		PropertyInfo PropPass = new PropertyInfo();
		PropPass.setName("Password");
		PropPass.setValue(AppConfig2.accountPassword);
		request.addProperty(PropPass);

		PropertyInfo PropPackageId = new PropertyInfo();
		PropPackageId.setName("PackageId");
		PropPackageId.setValue(AppConfig2.packageName);
		request.addProperty(PropPackageId);

		PropertyInfo PropFolderName = new PropertyInfo();
		PropFolderName.setName("FolderName");
		PropFolderName.setValue(folder);
		request.addProperty(PropFolderName);

		PropertyInfo PropCallActionName = new PropertyInfo();
		PropCallActionName.setName("CallActionName");
		// A null or empty callAction falls back to "name", the value the other methods send.
		PropCallActionName.setValue(callAction==null|| callAction.length()<1?"name":callAction);
		request.addProperty(PropCallActionName);

		PropertyInfo PropToken = new PropertyInfo();
		PropToken.setName("TokenId");
		PropToken.setValue(token);

		request.addProperty(PropToken);

		envelope.setOutputSoapObject(request);
		envelope.dotNet = true;

		HttpTransportSE transport = new HttpTransportSE(URL);
		try {
			transport.call(SOAP_ACTION, envelope);
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		}  catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}

		String responseData[] = null;
		try {
			SoapObject response = (SoapObject) envelope
					.getResponse();
			responseData = new String[response.getPropertyCount()];
			for (int i = 0; i < response.getPropertyCount(); i++) {
				responseData[i] = response.getProperty(i).toString();
			}
		} catch (Exception e) {
			// Any failure, including a missing response, yields an empty array, so the result is
			// never null and the length check below cannot meet a null array.
			responseData = new String[0];
		}
		// A reply made of a single string containing "Invalid" is treated as a rejection and
		// returned as an empty array; "Invalid" inside a longer list is kept.
		if (responseData.length == 1 && responseData[0].contains("Invalid")) {
			return new String[0];
		} else
			return responseData;
	}

	/**
	 * Gets the recommended themes.
	 *
	 * @param activity the activity
	 * @param filterKey the key a theme must match, unless it is marked "All/All"
	 * @param token the token
	 * @return the recommended themes
	 */
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public ArrayList<FontInfo> getRecommendedThemes(Activity activity, String filterKey, String token) {
		// Sets the shared pm before any call to packageInstalled. The result holds only apps that
		// are not installed and whose category key matches filterKey or is "All/All".
		pm = activity.getPackageManager();
		ArrayList<FontInfo> themes = new ArrayList<FontInfo>();

		if (AppConfig.allowMainThreadNetwork)
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
					.permitAll().build());

		String SOAP_ACTION = "GetAppsData/GetAppsData1";
		String METHOD_NAME = "GetAppsData1";
		String NAMESPACE = "GetAppsData";
		String URL = "http://service.example/AppDataAccessService.asmx?WSDL";

		// Create Request Object
		SoapObject request = new SoapObject(NAMESPACE,
				METHOD_NAME);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(110);

		PropertyInfo PropUserId = new PropertyInfo();
		PropUserId.setName("UserId");
		PropUserId.setValue(AppConfig2.contactEmail);
		request.addProperty(PropUserId);

		PropertyInfo PropPass = new PropertyInfo();
		PropPass.setName("Password");
		PropPass.setValue(AppConfig2.accountPassword);
		request.addProperty(PropPass);

		PropertyInfo PropPackageId = new PropertyInfo();
		PropPackageId.setName("PackageId");
		PropPackageId.setValue(AppConfig2.packageName);
		request.addProperty(PropPackageId);

		PropertyInfo PropFolderName = new PropertyInfo();
		PropFolderName.setName("FolderName");
		// The folder name is sent exactly as the server expects it, and the same spelling is
		// reused in the image URL below.
		PropFolderName.setValue("Recommanded");
		request.addProperty(PropFolderName);

		PropertyInfo PropCallActionName = new PropertyInfo();
		PropCallActionName.setName("CallActionName");
		PropCallActionName.setValue("name");
		request.addProperty(PropCallActionName);

		PropertyInfo PropToken = new PropertyInfo();
		PropToken.setName("TokenId");
		PropToken.setValue(token);

		request.addProperty(PropToken);

		envelope.setOutputSoapObject(request);
		envelope.dotNet = true;

		HttpTransportSE transport = new HttpTransportSE(URL);
		try {
			transport.call(SOAP_ACTION, envelope);
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			SoapObject response = (SoapObject) envelope
					.getResponse();
			String responseData[] = new String[response.getPropertyCount()];
			// The "Invalid" reply is detected before parsing, because a name without "_" or "-"
			// would otherwise make the substring calls throw.
			if (responseData.length == 1 && response.getProperty(0).toString().contains("Invalid")) {
				return themes;
			}
			// An exception ends the loop early, but unlike loadOnlineThemes the catch blocks below
			// leave earlier entries in place, so a partial list can be returned.
			for (int i = 0; i < response.getPropertyCount(); i++) {
				responseData[i] = response.getProperty(i).toString();

				// Names have the form category_name-package.ext. For
				// "Games_Puzzle-com.sample.neon.png": keyName is "Games_Puzzle-com.sample.neon",
				// key is "Games", and name is "Puzzle".
				String keyName = responseData[i].substring(0,
						responseData[i].lastIndexOf("."));
				String key = keyName.substring(0,
						keyName.indexOf("_"));
				String name = keyName.substring(
						keyName.indexOf("_") + 1,
						keyName.lastIndexOf("-"));
				// Only the category part is trimmed, so for the example the key becomes
				// "Games/Puzzle"; filterKey is trimmed before it is compared.
				key = key.trim() + "/" + name;

				String packageName = "";
				String url = "";
				String appName = "";
				// The package is everything after the last "-", "com.sample.neon" in the example,
				// so a name part that contains "-" still splits at the final one.
				packageName = keyName.substring(
						keyName.lastIndexOf("-") + 1,
						keyName.length());

				if (!packageInstalled(packageName)) {
					keyName = responseData[i].substring(0,
							responseData[i].lastIndexOf("."));
					// The app name is the last dot-separated segment of keyName with its first
					// letter uppercased, "neon" becoming "Neon". An empty segment makes
					// substring(0, 1) throw and ends the loop.
					appName = keyName.substring(
							keyName.lastIndexOf(".") + 1,
							keyName.length());

					appName = appName.substring(0, 1).toUpperCase()
							+ appName.substring(1,
									appName.length());

					// The image URL reuses the full keyName plus ".png", whatever the server's
					// original extension was.
					url = "http://service.example/admin/apps/"
							+ AppConfig2.packageName + "/"
							+ ImageFileCache.prefix
							+ "/Recommanded/"
							+ keyName + ".png";

					// Only matching entries are added; the package check above still runs for
					// every entry, including those the filter then drops.
					if (filterKey.trim().equals(key) || key.equals("All/All"))
						themes.add(new FontInfo(appName + " Theme", url,
								"http://play.google.com/store/apps/details?id="
										+ packageName));
				}
			}
		} catch (SoapFault e) {

		} catch (NullPointerException e) {
			Log.e("main", "null pointer " + e);
		} catch(Exception e){
			e.printStackTrace();
		}

		return themes;
	}

	/**
	 * Gets the folder themes.
	 *
	 * @param activity the activity
	 * @param token the token
	 * @return the folder themes
	 */
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public ArrayList<FontInfo> getFolderThemes(Activity activity, String token) {
		// Sets the shared pm before packageInstalled is used. Lists the not-installed apps from
		// AppConfig2.onlineThemesFolder, where each server name is just a package name plus an
		// extension.
		pm = activity.getPackageManager();
		ArrayList<FontInfo> themes = new ArrayList<FontInfo>();

		if (AppConfig.allowMainThreadNetwork)
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
					.permitAll().build());

		String SOAP_ACTION = "GetAppsData/GetAppsData1";
		String METHOD_NAME = "GetAppsData1";
		String NAMESPACE = "GetAppsData";
		String URL = "http://service.example/AppDataAccessService.asmx?WSDL";

		// Create Request Object
		SoapObject request = new SoapObject(NAMESPACE,
				METHOD_NAME);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(110);

		PropertyInfo PropUserId = new PropertyInfo();
		PropUserId.setName("UserId");
		PropUserId.setValue(AppConfig2.contactEmail);
		request.addProperty(PropUserId);

		PropertyInfo PropPass = new PropertyInfo();
		PropPass.setName("Password");
		PropPass.setValue(AppConfig2.accountPassword);
		request.addProperty(PropPass);

		PropertyInfo PropPackageId = new PropertyInfo();
		PropPackageId.setName("PackageId");
		PropPackageId.setValue(AppConfig2.packageName);
		request.addProperty(PropPackageId);

		PropertyInfo PropFolderName = new PropertyInfo();
		PropFolderName.setName("FolderName");
		PropFolderName.setValue(AppConfig2.onlineThemesFolder);
		request.addProperty(PropFolderName);

		PropertyInfo PropCallActionName = new PropertyInfo();
		PropCallActionName.setName("CallActionName");
		PropCallActionName.setValue("name");
		request.addProperty(PropCallActionName);

		PropertyInfo PropToken = new PropertyInfo();
		PropToken.setName("TokenId");
		PropToken.setValue(token);

		request.addProperty(PropToken);

		envelope.setOutputSoapObject(request);
		envelope.dotNet = true;

		HttpTransportSE transport = new HttpTransportSE(URL);
		try {
			transport.call(SOAP_ACTION, envelope);
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}

		try {
			SoapObject response = (SoapObject) envelope
					.getResponse();
			String responseData[] = new String[response.getPropertyCount()];
			if (responseData.length == 1 && response.getProperty(0).toString().contains("Invalid")) {
				return themes;
			}
			for (int i = 0; i < response.getPropertyCount(); i++) {
				responseData[i] = response.getProperty(i).toString();

				// For "com.sample.neon.png", keyName and packageName both become
				// "com.sample.neon".
				String keyName = responseData[i].substring(0,
						responseData[i].lastIndexOf("."));

				String packageName = "";
				String url = "";
				String appName = "";
				packageName = keyName;

				if (!packageInstalled(packageName)) {
					keyName = responseData[i].substring(0,
							responseData[i].lastIndexOf("."));
					// The display name is the text after the last dot, "neon", capitalized to
					// "Neon", shown as "Neon Theme".
					appName = keyName.substring(
							keyName.lastIndexOf(".") + 1,
							keyName.length());

					appName = appName.substring(0, 1).toUpperCase()
							+ appName.substring(1,
									appName.length());

					// The image path uses ImageFileCache.prefix and the online themes folder, then
					// the package name plus ".png".
					url = "http://service.example/admin/apps/"
							+ AppConfig2.packageName + "/"
							+ ImageFileCache.prefix + "/"
							+ AppConfig2.onlineThemesFolder + "/"
							+ packageName + ".png";
					themes.add(new FontInfo(appName + " Theme", url,
							"http://play.google.com/store/apps/details?id="
									+ packageName));
				}
			}
		} catch (SoapFault e) {

		} catch (NullPointerException e) {
			Log.e("main", "null pointer " + e);
		} catch (Exception e) {
			Log.e("main", "null pointer " + e);
		}
		return themes;
	}

	/**
	 * Gets the preview image urls.
	 *
	 * @param folder the folder
	 * @param appFolder the app folder
	 * @return the preview image urls
	 */
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public String[] getPreviewImageUrls(String folder, String appFolder) {

		// Makes no request: it only formats URLs, and it never fails for ordinary input, so the
		// catch branch returns an empty array only if building a string throws.
		if (AppConfig.allowMainThreadNetwork)
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
		String responseData[] ;
		try {
			// Always seven URLs, from m1.png to m7.png, e.g. folder "neon" gives
			// .../packageName/appFolder/onlineThemesFolder/neon/m1.png up to m7.png.
			responseData = new String[7];
			for (int i = 0; i < 7; i++) {
				responseData[i] = "http://service.example/admin/apps/"
						+ AppConfig2.packageName + "/" + appFolder + "/"
						+ AppConfig2.onlineThemesFolder + "/" + folder + "/m"
						+ (i + 1) + ".png";
			}
		} catch (Exception e) {
			responseData = new String[0];
		}
		return responseData;
	}
	
	/**
	 * Fetch item names filtered.
	 *
	 * @param appPackageId the app package id
	 * @param folder the folder
	 * @param token the token
	 * @param callAction the call action
	 * @return the string[]
	 */
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public String[] fetchItemNamesFiltered(String appPackageId, String folder, String token, String callAction) {
		// Sends the same GetAppsData1 request as fetchItemNames, with the same callAction default,
		// and applies the same post-processing. No filtering of the returned names happens in this
		// method.
		if (AppConfig.allowMainThreadNetwork)
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
					.permitAll().build());

		String SOAP_ACTION = "GetAppsData/GetAppsData1";
		String METHOD_NAME = "GetAppsData1";
		String NAMESPACE = "GetAppsData";
		String URL = "http://service.example/AppDataAccessService.asmx?WSDL";

		// Create Request Object
		SoapObject request = new SoapObject(NAMESPACE,
				METHOD_NAME);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(110);

		PropertyInfo PropUserId = new PropertyInfo();
		PropUserId.setName("UserId");
		PropUserId.setValue(AppConfig2.contactEmail);
		request.addProperty(PropUserId);

		PropertyInfo PropPass = new PropertyInfo();
		PropPass.setName("Password");
		PropPass.setValue(AppConfig2.accountPassword);
		request.addProperty(PropPass);

		PropertyInfo PropPackageId = new PropertyInfo();
		PropPackageId.setName("PackageId");
		PropPackageId.setValue(AppConfig2.packageName);
		request.addProperty(PropPackageId);

		PropertyInfo PropFolderName = new PropertyInfo();
		PropFolderName.setName("FolderName");
		PropFolderName.setValue(folder);
		request.addProperty(PropFolderName);
		
		// The envelope is given the request object here, before CallActionName and TokenId are
		// added to that same request object.
		envelope.setOutputSoapObject(request);
		
		PropertyInfo PropCallActionName = new PropertyInfo();
		PropCallActionName.setName("CallActionName");
		PropCallActionName.setValue(callAction==null|| callAction.length()<1?"name":callAction);
		request.addProperty(PropCallActionName);

		PropertyInfo PropToken = new PropertyInfo();
		PropToken.setName("TokenId");
		PropToken.setValue(token);

		request.addProperty(PropToken);

		envelope.dotNet = true;

		HttpTransportSE transport = new HttpTransportSE(URL);
		try {
			transport.call(SOAP_ACTION, envelope);
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}

		// As in fetchItemNames, any failure gives an empty array, and a single "Invalid" reply is
		// turned into an empty array.
		String responseData[] ;
		try {
			SoapObject response = (SoapObject) envelope
					.getResponse();
			responseData = new String[response.getPropertyCount()];
			for (int i = 0; i < response.getPropertyCount(); i++) {
				responseData[i] = response.getProperty(i).toString();

			}
		} catch (Exception e) {
			responseData = new String[0];
		}
		if (responseData.length == 1 && responseData[0].contains("Invalid")) {
			return new String[0];
		} else
			return responseData;
	}


	/**
	 * Checks if is downloaded.
	 *
	 * @param respName the resp name
	 * @return true, if is downloaded
	 */
	public boolean isDownloaded(String respName) {
		// Compares respName with each cached file name after its extension is removed, e.g.
		// "blue.png" matches "blue". Each file name needs a "." in it, because otherwise substring
		// throws.
		String path = AppConfig2.cachePath;
		File file = new File(path);
		if (!file.exists()) {
			// Creates the cache folder on first use, so list() is called on a directory that
			// exists.
			file.mkdirs();
		}
		String[] names = file.list();
		boolean downloaded = false;
		for (String fileName : names) {
			String name = fileName.substring(0, fileName.lastIndexOf("."));
			// The loop has no break, so every file is still checked after a match, but the flag
			// only ever turns from false to true.
			if (name.equals(respName))
				downloaded = true;
		}

		return downloaded;
	}
}
