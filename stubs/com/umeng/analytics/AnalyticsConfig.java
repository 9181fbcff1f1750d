/* Stand-in for the Umeng analytics SDK (outside code): keeps the channel and logs it. */
package com.umeng.analytics;

import android.util.Log;

public class AnalyticsConfig {
	static String sChannel;

	public static void setChannel(String channel) {
		sChannel = channel;
		Log.i("MobclickAgent", "setChannel " + channel);
	}
}
