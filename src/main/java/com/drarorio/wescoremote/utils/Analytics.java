/*
 * Counts how often it is constructed for each installation and posts that count, with app and
 * device details, to a tracking endpoint; separately, it builds a text dump of device and system
 * properties. The constructor must run first: through Preferences it loads or creates a random
 * install identifier and the stored counter, then saves the counter incremented by one. track()
 * reads that state, collects OS, app and device fields plus the stored coordinates, and posts them
 * asynchronously, only logging the reply. getInfosAboutDevice is static and shares no state with
 * the rest.
 */
package com.drarorio.wescoremote.utils;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Properties;
import java.util.UUID;

import org.json.JSONObject;

public class Analytics {

	private String trackingId;
	private String encryptionKey = "ENCRYPTION_KEY_PLACEHOLDER";
	/**
	 * The JVM system property trackingURL overrides the default address.
	 */
	private String trackingURL = System.getProperty("trackingURL", "https://tracking.example/analytics/");
	private String language = "de";
	private Integer accessCounter = 0;
	private Context ctx;
	private Preferences prefs;
	private Boolean verbose = false;
	/**
	 * Install identifier, stored in preferences so it stays the same across launches.
	 */
	private String CBIN;

	public Analytics (Context ctx) {
		this.ctx = ctx;


		verbose = true;
				accessCounter += 1;
		trackingId = "TRACKING_ID_PLACEHOLDER";

		prefs = new Preferences(this.ctx);

		//init device id
		CBIN = prefs.load("CBIN");
		// An empty stored value counts as no identifier yet; a random UUID is generated once,
		// upper-cased and saved.
		if (CBIN.equals("")) {
			CBIN = UUID.randomUUID().toString().toUpperCase();
			prefs.save("CBIN", CBIN);
		}

		// The counter is stored as text: a stored "4" is parsed to 4, incremented and saved as
		// "5", and an empty value starts from 0, so the first object saves "1". A non-numeric
		// stored value makes parseInt throw NumberFormatException.
		String storedAccessCounter = prefs.load("accessCounter");
		if (!storedAccessCounter.equals("")) {
			accessCounter = Integer.parseInt(storedAccessCounter);
		} else accessCounter = 0;

		accessCounter += 1;
		prefs.save("accessCounter", ""+accessCounter);
	}

	public void track() {

		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;

		String machine = manufacturer + " " + model;
		String userAgent = System.getProperty("http.agent");

		String appId = "";
		String appVersion = "";
		try {
			PackageInfo pInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
			appId = ctx.getPackageName();
			appVersion = pInfo.versionName;
		} catch (Exception ex) {
			App.log("[2] Exception caught: " + ex.toString());
		}

		// The name sent is manufacturer plus model, for example "Google Pixel", unless the
		// Bluetooth permission is granted; then it is replaced by the URL-encoded adapter name, so
		// "My Phone" becomes "My+Phone".
		String identifier = machine;

		if (ctx.checkSelfPermission(Manifest.permission.BLUETOOTH) == PackageManager.PERMISSION_GRANTED) {
			String device = BluetoothAdapter.getDefaultAdapter().getName();
			try {
				device = URLEncoder.encode(device, "utf-8");
			}
			catch (Exception ex) {
				App.log("[3] Exception caught: " + ex.toString());
			}
			identifier = device;
		}

		// Both os and os_version carry Build.VERSION.RELEASE, mem is always empty and debug is
		// always "1"; the count sent is the one fixed at construction, so calling track twice on
		// one object sends the same number.
		RequestParams params = new RequestParams();
		params.put("tracking_id",		trackingId);
		params.put("cbin", 				CBIN);
		params.put("type", 				"android");
		params.put("os", 				Build.VERSION.RELEASE);
		params.put("os_version", 		Build.VERSION.RELEASE);
		params.put("language", 			language);
		params.put("name", 				identifier);
		params.put("counter", 			accessCounter.toString() );
		params.put("app_id", 			appId);
		params.put("version", 			appVersion);
		params.put("machine", 			machine);
		params.put("mem", 				"");
		params.put("lat", 				prefs.load("deviceLatitude"));
		params.put("lng", 				prefs.load("deviceLongitude"));
		params.put("debug", 			"1");

		App.log("Params: " + params);

		// A new client is made on each call; post returns at once and the handler runs later, so
		// track gives its caller no outcome.
		AsyncHttpClient client = new AsyncHttpClient();
		client.addHeader("DEVICE", 		CBIN);
		client.addHeader("USER_AGENT", 	userAgent);

		client.post(ctx, trackingURL, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(JSONObject json) {
				// verbose is set to true in the constructor, so replies and failures are logged.
				if (verbose)
					App.log("JSON: " + json);
			}

			@Override
			public void onFailure(int statusCode, Throwable e, JSONObject json) {
				if (verbose)
					App.log(statusCode + " " + e.getMessage());
			}
		});
	}

	/**
	 * Builds a newline-separated report; if the package lookup throws, the app lines are skipped
	 * and the device lines are still added, followed by every JVM system property written as "key
	 * = value".
	 */
	public static String getInfosAboutDevice(Context ctx) {
		String msg = "";

		try {
			PackageInfo pInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);

			msg += "\n APP Package Name: " + ctx.getPackageName();
			msg += "\n APP Version Name: " + pInfo.versionName;
			msg += "\n APP Version Code: " + pInfo.versionCode;

			msg += "\n";

		} catch (Exception ex) {

		}

		msg += "\n OS Version: " + System.getProperty("os.version") + " (" + android.os.Build.VERSION.INCREMENTAL + ")";
		msg += "\n OS API SDK: " + android.os.Build.VERSION.SDK_INT;
		msg += "\n OS API RELEASE: " + android.os.Build.VERSION.RELEASE;
		msg += "\n OS API CODENAME: " + android.os.Build.VERSION.CODENAME;

		msg += "\n OS Base: " + android.os.Build.VERSION.BASE_OS;

		msg += "\n Build Hardware: " + android.os.Build.HARDWARE;
		msg += "\n Build Product: " + android.os.Build.PRODUCT;
		msg += "\n Build ID: " + android.os.Build.ID;
		msg += "\n Build DISPLAY: " + android.os.Build.DISPLAY;
		msg += "\n Build BRAND: " + android.os.Build.BRAND;
		msg += "\n Build BOARD: " + android.os.Build.BOARD;
		msg += "\n Build SERIAL: " + android.os.Build.SERIAL;
		msg += "\n Build USER: " + android.os.Build.USER;

		msg += "\n Device: " + android.os.Build.DEVICE;
		msg += "\n Model (and Product): " + android.os.Build.MODEL + " (" + android.os.Build.PRODUCT + ")";
		msg += "\n Name: " + BluetoothAdapter.getDefaultAdapter().getName();
		msg += "\n Manufacturer: " + android.os.Build.MANUFACTURER;
		msg += "\n Other TAGS: " + android.os.Build.TAGS;

		Properties properties = System.getProperties();
		Enumeration<Object> en = properties.keys();
		while (en.hasMoreElements()) {
			String key = (String) en.nextElement();
			String property = (String) properties.get(key);

			msg += "\n > " + key + " = " + property;
		}
		return msg;
	}
}
