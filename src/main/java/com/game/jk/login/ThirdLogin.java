/*
 * Hands login and account switching to a class named at run time and reached by reflection.
 * initThirdLogin stores that name in the shared static START_TYPE and logs in at once;
 * switchAccount reuses the same name, so it depends on initThirdLogin having run first.
 */
package com.game.jk.login;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.lang.reflect.Method;

public class ThirdLogin {

	private static final String TAG = "ThirdLogin";
	public static final String START_DEFAULT = "";
	public static final String START_360 = "";
	public static final String START_BAIDU = "com.game.jk.login.baidu.BaiduManager";
	public static String START_TYPE = START_DEFAULT;

	public static void initThirdLogin(Context con, String classname) {
		START_TYPE = classname;
		startLogin(con);
	}

	private static void startLogin(Context con) {
		// A null or empty class name makes login a no-op.
		if (START_TYPE == null || START_TYPE.length() <= 0)
			return;
		try {
			Class<?> actClass = Class.forName(START_TYPE);
			if (actClass != null) {

				// The target class must declare startLogin(Activity) itself and have a no-argument
				// constructor; a new instance is made on each call.
				Method method = actClass.getDeclaredMethod("startLogin", Activity.class);
				// con must really be an Activity, or invoke throws and the exception is only
				// printed like any other reflection failure.
				method.invoke(actClass.newInstance(), con);

			} else {
				Log.e(TAG, "class=" + START_TYPE + "is not fond");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void switchAccount(Context con) {

		if (START_TYPE == null || START_TYPE.length() <= 0)
			return;

		try {
			Class<?> actClass = Class.forName(START_TYPE);
			// Same contract as login, but calls userCenter(Activity) on a fresh instance.
			Method method = actClass.getDeclaredMethod("userCenter", Activity.class);
			method.invoke(actClass.newInstance(), con);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
