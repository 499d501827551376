/*
 * Runs whole alarm flows on the app through AppTest's helpers. startLocked saves a lock and opens
 * the menu, arm slides the switch and waits out the countdown, move sends accelerometer readings,
 * and alarmSound runs the service the app started. Each test then checks the sound, the lock
 * screen shown, the stopped service or the log rows.
 */
package com.briletia.phonesecurity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.hardware.Camera;

import java.io.File;
import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Test;
import org.robolectric.shadows.ShadowCamera;

public class AlarmTest extends AppTest {

	@Test
	public void movementSoundsTheAlarmAndTheRightPatternStopsIt() throws Exception {
		// Type 1 with "1235" saves a pattern lock; type 0 with a password leads to PasswordLock
		// instead.
		PhoneSecurityXmlActivity activity = startLocked(1, "1235");
		CounterDialog counter = arm(activity);
		move(3);
		// wheelMenuCheck is 1 after setUp, so the service plays SOUNDS[0].
		assertEquals(asset("sound/security_alert.ogg"), alarmSound());
		Dialog pattern = shownDialog();
		assertTrue(pattern instanceof PatternDialog);
		draw(surface(pattern), "1235");
		assertEquals(AlaramService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertFalse(pattern.isShowing());
		assertFalse(counter.isShowing());
		// A right pattern writes no log row.
		assertEquals(0, logRows());
	}

	@Test
	public void wrongPatternDuringTheAlarmTakesAPhotoAndWritesALogRow() throws Exception {
		// A front camera must exist for a wrong pattern to take a photo.
		Camera.CameraInfo front = new Camera.CameraInfo();
		front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
		ShadowCamera.addCameraInfo(0, front);
		// A zone where it is now one in the afternoon, wherever and whenever the test runs.
		TimeZone zone = TimeZone.getDefault();
		int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
		// If UTC is 09:xx, 13 - 9 gives "GMT+4", so it is 13:xx locally; at 20:xx it gives
		// "GMT-7". The check at 555 also accepts 14 in case the hour turns during the test.
		TimeZone.setDefault(TimeZone.getTimeZone("GMT" + (utcHour > 13 ? "-" : "+") + Math.abs(13 - utcHour)));
		arm(startLocked(1, "1235"));
		move(3);
		MainMenu surface = surface(shownDialog());
		draw(surface, "1478");
		assertEquals("                   Wrong Pattern", surface.MSG);
		// No service has been stopped, so the alarm keeps sounding.
		assertNull(shadowOf(app).getNextStoppedService());
		SQLiteAdapter store = new SQLiteAdapter(app);
		store.openToRead();
		android.database.Cursor rows = store.queueAll();
		assertEquals(1, rows.getCount());
		rows.moveToFirst();
		// Column 2 is Time and column 3 is Photo, in queueAll's column order.
		assertTrue(rows.getString(2).matches("1[34]:\\d\\d:\\d\\d"));
		assertTrue(rows.getString(3).startsWith("/sdcard/photo/"));
		assertTrue(new File(rows.getString(3)).isFile());
		store.close();
		TimeZone.setDefault(zone);
	}

	@Test
	public void countdownArmsOnlyAfterFiveToOne() throws Exception {
		PhoneSecurityXmlActivity activity = startLocked(1, "1235");
		slideSwitch(activity);
		// Timeline: the countdown shows at 1.5 s, reads 5 at 2 s and 1 at 8 s while still unarmed,
		// and at 9 s it resets to 10 and arms the sensor.
		idle(1500);
		assertTrue(shownDialog() instanceof CounterDialog);
		idle(500);
		assertEquals(5, CounterDialog.animCounter);
		idle(6000);
		assertEquals(1, CounterDialog.animCounter);
		assertEquals(0, PhoneSecurityXmlActivity.sensorStarted);
		idle(1000);
		assertEquals(10, CounterDialog.animCounter);
		assertEquals(1, PhoneSecurityXmlActivity.sensorStarted);
	}

	@Test
	public void switchDoesNothingWithoutALock() {
		PhoneSecurityXmlActivity activity = start();
		// 7 s lets the fresh start's first dialog appear so it can be dismissed; with no lock
		// saved, the slide neither arms anything nor opens a countdown.
		idle(7000);
		shownDialog().dismiss();
		slideSwitch(activity);
		idle(2000);
		assertEquals(0, PhoneSecurityXmlActivity.freeLock);
		assertFalse(shownDialog() instanceof CounterDialog);
	}

	@Test
	public void leavingTheAppWhileArmedSoundsTheAlarmAndTheLockShowsOnReturn() throws Exception {
		arm(startLocked(1, "1235"));
		// Pausing while armed starts the alarm and records "Alarm Started"; resuming shows the
		// pattern lock and clears that flag.
		controller.pause();
		assertEquals(asset("sound/security_alert.ogg"), alarmSound());
		assertTrue(prefs.getBoolean("Alarm Started", false));
		controller.resume();
		assertTrue(PhoneSecurityXmlActivity.dialogPattern.isShowing());
		assertFalse(prefs.getBoolean("Alarm Started", true));
	}

	@Test
	public void theLockShowsWhenTheAppReopensInANewProcessWhileTheAlarmSounds() throws Exception {
		arm(startLocked(0, "1234"));
		controller.pause().stop().destroy();
		// phone() resets every static as a new process would, while the preferences survive, so
		// the next start opens the password screen for type 0.
		phone();
		shadowOf(app).clearNextStartedActivities();
		start();
		assertEquals(PasswordLock.class.getName(), nextActivity().getComponent().getClassName());
	}
}
