/*
 * Replaces UtilsComjni's three native callbacks under Robolectric, appending each call's text to
 * calls and printing it, so tests can assert what the native side would have received.
 */
package com.game.jk;

import com.game.jk.utils.UtilsComjni;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Plays the game's native side: records and prints each call of the three natives. */
@Implements(UtilsComjni.class)
public class ShadowUtilsComjni {
	/**
	 * Copy-on-write, because pay callbacks such as Alipay's add entries from background threads
	 * while the test thread reads the list.
	 */
	public static final List<String> calls = new CopyOnWriteArrayList<String>();

	@Implementation
	protected static void onQuickPkGame() {
		call("onQuickPkGame()");
	}

	@Implementation
	protected static void onThirdLogin(String msg) {
		call("onThirdLogin(" + msg + ")");
	}

	@Implementation
	protected static void onPayCanceled() {
		call("onPayCanceled()");
	}

	private static void call(String call) {
		calls.add(call);
		System.out.println("native " + call);
	}
}
