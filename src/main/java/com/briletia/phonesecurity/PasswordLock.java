/*
 * The password counterpart of the pattern screen. With no "Password" saved, an entry and the
 * same entry again save it. With one saved, the right entry unlocks: during an alarm it stops
 * AlaramService and closes the countdown, otherwise the menu asks for the new lock type. A wrong
 * entry during an alarm plays the denied sound and writes a log row. Both return to the menu.
 */
package com.briletia.phonesecurity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Holds the saved password and, while a new one is being set, the first entry, so each tap of Done
 * is judged against state kept from earlier taps.
 */
public class PasswordLock extends Activity {
	SharedPreferences shared;
	/**
	 * password is the saved value, or "-1" when none is saved; tempPassword stays null until the
	 * first entry of a new password is made.
	 */
	String password, tempPassword;
	TextView txtPasswordMessage;
	EditText edtPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.password_lock);
		shared = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// The "-1" default marks "no password saved", and every later branch compares against it
		// to choose between setting a password and checking one.
		password = shared.getString("Password", "-1");
		txtPasswordMessage = (TextView) findViewById(R.id.txtPasswordMessage);
		edtPassword = (EditText) findViewById(R.id.edtPassword);
		txtPasswordMessage.setText(password.equals("-1") ? "Enter A New Password" : "Enter Your Password");
		((Button) findViewById(R.id.btnPasswordDone)).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				checkPassword(edtPassword.getText().toString());
				// The field is cleared after every check, so the confirming entry and any retry
				// start empty.
				edtPassword.setText("");
			}
		});
	}

	/**
	 * Branches run in order: empty entry, then setup, then a match, then a wrong entry. With none
	 * saved, "1234" then "1234" saves it; "1234" then "1243" shows the mismatch but keeps
	 * tempPassword, so a third "1234" still saves.
	 */
	private void checkPassword(String entry) {
		if (entry.equals("")) {
			Toast.makeText(getApplicationContext(), "Please Enter A Password", Toast.LENGTH_LONG).show();
		} else if (password.equals("-1")) {
			if (tempPassword == null) {
				tempPassword = entry;
				txtPasswordMessage.setText("Re-Enter And Confirm Your Password");
			} else if (entry.equals(tempPassword)) {
				shared.edit().putString("Password", entry).commit();
				returnToMenu();
			} else {
				txtPasswordMessage.setText("Passwords Do Not Match, Confirm Again");
			}
		} else if (entry.equals(password)) {
			// sensorStarted is 1 once the countdown has run out, so only then does a right entry
			// stop the alarm.
			if (PhoneSecurityXmlActivity.sensorStarted == 1) {
				playSound(3);
				stopService(new Intent(getApplicationContext(), AlaramService.class));
				// The flags in both classes and the "Alarm Started" preference are all cleared, so
				// the next start of the app does not ask for the lock again.
				PhoneSecurityXmlActivity.sensorStarted = 0;
				PhoneSecurityXmlActivity.freeLock = 0;
				MainMenu.freeLock = 0;
				shared.edit().putBoolean("Alarm Started", false).commit();
				// counterDialog can be null or no longer showing, so any failure to dismiss it is
				// ignored.
				try {
					PhoneSecurityXmlActivity.counterDialog.dismiss();
				} catch (Exception e) {
				}
			} else {
				// The menu reads this flag after returnToMenu.
				shared.edit().putInt("Show Dialog", 1).commit();
			}
			returnToMenu();
		} else {
			txtPasswordMessage.setText("Wrong Password");
			// Outside an alarm a wrong entry only changes the message; during one it also plays
			// sound 4 and writes a log row through MainMenu.
			if (PhoneSecurityXmlActivity.sensorStarted == 1) {
				playSound(4);
				new MainMenu(this).writeDatabase();
			}
		}
	}

	private void playSound(int index) {
		// Sounds play only when tapOn is 1, and any exception from SoundManager is swallowed, so
		// sound never blocks unlocking.
		if (PhoneSecurityXmlActivity.tapOn == 1) {
			try {
				SoundManager.playSound(index, 1f);
			} catch (Exception e) {
			}
		}
	}

	private void returnToMenu() {
		// Setting "Fresh" to 0 lets the menu open without its splash.
		shared.edit().putInt("Fresh", 0).commit();
		finish();
		startActivity(new Intent(getApplicationContext(), PhoneSecurityXmlActivity.class));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is always consumed, but it leaves the screen only when sensorStarted is 0, so
			// an armed alarm cannot be backed out of.
			if (PhoneSecurityXmlActivity.sensorStarted == 0) {
				returnToMenu();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
