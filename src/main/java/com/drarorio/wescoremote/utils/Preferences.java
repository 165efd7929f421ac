package com.drarorio.wescoremote.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values kept in the app's SharedPreferences. A key that was never saved loads as "".
 */
public class Preferences {

	private SharedPreferences prefs;

	public Preferences(Context ctx) {
		prefs = ctx.getSharedPreferences("Preferences", Context.MODE_PRIVATE);
	}

	public String load(String key) {
		return prefs.getString(key, "");
	}

	public void save(String key, String value) {
		prefs.edit().putString(key, value).apply();
	}
}
