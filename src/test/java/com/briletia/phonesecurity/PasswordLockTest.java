/*
 * Robolectric tests of PasswordLock, the text-password screen: setting a password, refusing empty
 * or mismatched entries, unlocking during an alarm and changing the current password. open checks
 * that the app asked for PasswordLock and builds the screen from that very intent. enter types
 * into the field, presses Done and drains the looper so the message and the preferences can be
 * read at once. A saved password lands in "Password" with "Password Type" 0, and wrong entries add
 * a log row only while the alarm sounds.
 */
package com.briletia.phonesecurity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class PasswordLockTest extends AppTest {

	/**
	 * Building from the captured intent starts the screen with whatever extras the caller put on
	 * it.
	 */
	PasswordLock open(Intent intent) {
		assertEquals(PasswordLock.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(PasswordLock.class, intent).setup().get();
	}

	static void enter(PasswordLock lock, String entry) {
		((EditText) lock.findViewById(R.id.edtPassword)).setText(entry);
		lock.findViewById(R.id.btnPasswordDone).performClick();
		idle(0);
	}

	static String message(PasswordLock lock) {
		return ((TextView) lock.findViewById(R.id.txtPasswordMessage)).getText().toString();
	}

	/**
	 * On a fresh start the lock-type dialog is shown. Choosing the password lock finishes the menu
	 * and starts PasswordLock, and after two equal entries the screen finishes and returns to the
	 * menu.
	 */
	@Test
	public void passwordEnteredTwiceAlikeIsSaved() {
		PhoneSecurityXmlActivity menu = start();
		click(shownDialog(), R.id.passwordLock);
		assertTrue(menu.isFinishing());
		PasswordLock lock = open(nextActivity());
		enter(lock, "secret");
		assertEquals("Re-Enter And Confirm Your Password", message(lock));
		enter(lock, "secret");
		assertEquals("secret", prefs.getString("Password", "-1"));
		assertEquals(0, prefs.getInt("Password Type", -1));
		assertTrue(lock.isFinishing());
		assertEquals(PhoneSecurityXmlActivity.class.getName(), nextActivity().getComponent().getClassName());
	}

	/**
	 * The mismatch does not replace the first entry: the third try, equal to the first, is the one
	 * that saves.
	 */
	@Test
	public void differingConfirmationKeepsTheFirstEntry() {
		PasswordLock lock = open(new Intent(app, PasswordLock.class));
		enter(lock, "secret");
		enter(lock, "other");
		assertEquals("Passwords Do Not Match, Confirm Again", message(lock));
		assertEquals("-1", prefs.getString("Password", "-1"));
		enter(lock, "secret");
		assertEquals("secret", prefs.getString("Password", "-1"));
	}

	/**
	 * An empty entry only toasts. The prompt stays on the first step, and the next real entry
	 * moves on to confirmation.
	 */
	@Test
	public void emptyEntryIsRefused() {
		PasswordLock lock = open(new Intent(app, PasswordLock.class));
		enter(lock, "");
		assertEquals("Please Enter A Password", ShadowToast.getTextOfLatestToast());
		assertEquals("Enter A New Password", message(lock));
		enter(lock, "secret");
		assertEquals("Re-Enter And Confirm Your Password", message(lock));
	}

	/**
	 * Type 0 with "secret" arms a text-password lock, and move(3) trips the alarm with the default
	 * sound and starts PasswordLock. Back is swallowed there. The right password stops
	 * AlaramService, zeroes sensorStarted and freeLock, dismisses the countdown dialog and writes
	 * no log row.
	 */
	@Test
	public void rightPasswordDuringTheAlarmStopsIt() throws Exception {
		CounterDialog counter = arm(startLocked(0, "secret"));
		move(3);
		assertEquals(asset("sound/security_alert.ogg"), alarmSound());
		PasswordLock lock = open(nextActivity());
		lock.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(lock.isFinishing());
		enter(lock, "secret");
		assertEquals(AlaramService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertEquals(0, PhoneSecurityXmlActivity.sensorStarted);
		assertEquals(0, PhoneSecurityXmlActivity.freeLock);
		assertFalse(counter.isShowing());
		assertEquals(0, logRows());
		assertTrue(lock.isFinishing());
	}

	/**
	 * A wrong guess during the alarm records one log row and leaves both the alarm service and the
	 * screen running.
	 */
	@Test
	public void wrongPasswordDuringTheAlarmWritesALogRow() throws Exception {
		arm(startLocked(0, "secret"));
		move(3);
		PasswordLock lock = open(nextActivity());
		enter(lock, "guess");
		assertEquals("Wrong Password", message(lock));
		assertEquals(1, logRows());
		assertNull(shadowOf(app).getNextStoppedService());
		assertFalse(lock.isFinishing());
	}

	/**
	 * Reached from the password option, a wrong current password shows the same message but logs
	 * nothing, since no alarm sounds. The right one leads to a new menu whose window focus brings
	 * up the lock-type dialog.
	 */
	@Test
	public void changingThePasswordAsksForTheCurrentOneThenTheLockType() {
		PhoneSecurityXmlActivity menu = startLocked(0, "secret");
		menu.findViewById(R.id.btnPasswordOption).performClick();
		PasswordLock lock = open(nextActivity());
		enter(lock, "guess");
		assertEquals("Wrong Password", message(lock));
		assertEquals(0, logRows());
		enter(lock, "secret");
		Robolectric.buildActivity(PhoneSecurityXmlActivity.class, nextActivity()).setup().windowFocusChanged(true);
		assertTrue(shownDialog().findViewById(R.id.patternLock).isShown());
	}
}
