/* Stand-in for the Umeng analytics SDK (outside code): logs the channel. */
package com.umeng.analytics;

import android.util.Log;

public class AnalyticsConfig {
	public static void setChannel(String channel) {
		Log.i("MobclickAgent", "setChannel " + channel);
	}
}
