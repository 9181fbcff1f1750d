/*
 * Stand-in for the Umeng push SDK (outside code): enable() registers the device once, with a
 * registration id of its own kept in the app's SharedPreferences; no push arrives.
 */
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushAgent {
	static final String PREFS = "umeng_push", KEY_ID = "registration_id";
	private final Context mContext;

	private PushAgent(Context con) {
		mContext = con.getApplicationContext();
	}

	public static PushAgent getInstance(Context con) {
		return new PushAgent(con);
	}

	public void enable() {
		SharedPreferences prefs = mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		if (!prefs.contains(KEY_ID))
			prefs.edit().putString(KEY_ID, UUID.randomUUID().toString().replace("-", "")).apply();
	}
}
