/* Stand-in for the Umeng push SDK (outside code): the id PushAgent.enable() made, or "". */
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {
	public static String getRegistrationId(Context con) {
		return con.getSharedPreferences(PushAgent.PREFS, Context.MODE_PRIVATE).getString(PushAgent.KEY_ID, "");
	}
}
