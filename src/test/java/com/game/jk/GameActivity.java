/*
 * Acts as the game's launch Activity in tests. It forwards creation, resume, pause and activity
 * results to UtilsComjni, and passes the intent's "third" extra as the login choice.
 */
package com.game.jk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.game.jk.login.ThirdLogin;
import com.game.jk.utils.UtilsComjni;

/** Plays the game's own Activity: it forwards its life cycle to UtilsComjni. */
public class GameActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String third = getIntent().getStringExtra("third");
		// A missing extra falls back to ThirdLogin.START_DEFAULT, and the tests expect such starts
		// to make no onThirdLogin call.
		UtilsComjni.onCreate(this, getClass().getName(), getClass(), third == null ? ThirdLogin.START_DEFAULT : third);
	}

	@Override
	protected void onResume() {
		super.onResume();
		UtilsComjni.onResume(this);
	}

	@Override
	protected void onPause() {
		// UtilsComjni.onPause runs before super.onPause, the reverse of onResume's order.
		UtilsComjni.onPause(this);
		super.onPause();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		UtilsComjni.onActivityResult(requestCode, resultCode, data);
	}
}
