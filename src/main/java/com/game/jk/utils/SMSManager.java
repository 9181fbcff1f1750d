/*
 * Sends content as one text message to port, with no sent or delivery callbacks.
 */
package com.game.jk.utils;

import android.content.Context;
import android.telephony.SmsManager;

public class SMSManager {
	public static void sendSMS(Context con, String content, String port) {
		SmsManager.getDefault().sendTextMessage(port, null, content, null, null);
	}
}
