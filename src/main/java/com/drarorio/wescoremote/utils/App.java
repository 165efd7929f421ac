package com.drarorio.wescoremote.utils;

import android.app.Application;
import android.util.Log;

/**
 * The application. Each launch creates Analytics once, which counts the launch and posts it.
 */
public class App extends Application {

	private static final String TAG = "App";

	@Override
	public void onCreate() {
		super.onCreate();
		new Analytics(this).track();
	}

	/** Logs the calling class and method. */
	public static void log() {
		StackTraceElement caller = new Throwable().getStackTrace()[1];
		log(caller.getClassName() + "." + caller.getMethodName());
	}

	public static void log(String message) {
		Log.d(TAG, message);
	}
}
