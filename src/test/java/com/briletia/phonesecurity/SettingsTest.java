/*
 * Robolectric tests of the sensitivity, settings and recording dialogs opened from the menu. Each
 * choice is checked in preferences or static fields of PhoneSecurityXmlActivity, in what the
 * dialogs show when reopened, and in the sound the alarm plays once armed and moved. Recordings
 * are .3gp files under /sdcard/RecordedSound, which tests create directly or through record.
 * closeAndSoundTheAlarm closes Settings and returns the alarm's data source.
 */
package com.briletia.phonesecurity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

public class SettingsTest extends AppTest {

	/**
	 * Level 5 closes its dialog after a delay, hence the one-second idle, and is saved. Armed at
	 * that level, a move of 1.5 starts no service while 3 starts the alarm, so its threshold lies
	 * between the two.
	 */
	@Test
	public void sensitivityLevelIsKeptAndSetsTheThreshold() throws Exception {
		PhoneSecurityXmlActivity menu = startLocked(1, "1235");
		Dialog levels = open(menu, R.id.btnSensitive);
		click(levels, R.id.linearLevel5Selected);
		idle(1000);
		assertFalse(levels.isShowing());
		assertEquals(5, prefs.getInt("Level", 3));
		arm(menu);
		move(1.5f);
		assertNull(shadowOf(app).getNextStartedService());
		move(3);
		assertNotNull(shadowOf(app).getNextStartedService());
	}

	/**
	 * At level 1 a move of 0.5 is already enough, well below what level 5 needs.
	 */
	@Test
	public void mostSensitiveLevelTakesASmallMovement() throws Exception {
		prefs.edit().putInt("Level", 1).commit();
		arm(startLocked(1, "1235"));
		move(0.5f);
		assertNotNull(shadowOf(app).getNextStartedService());
	}

	/**
	 * The tap-sound switch changes the static tapOn at once, but TapOn is written only when the
	 * activity pauses.
	 */
	@Test
	public void tapSoundsOffIsKept() {
		PhoneSecurityXmlActivity menu = startLocked(1, "1235");
		assertEquals(1, PhoneSecurityXmlActivity.tapOn);
		click(open(menu, R.id.btnSettings), R.id.linearSoundInOn);
		assertEquals(0, PhoneSecurityXmlActivity.tapOn);
		controller.pause();
		assertEquals(0, prefs.getInt("TapOn", 1));
	}

	/**
	 * Spinner position 2 is the alarm-alert sound: choosing it previews that asset in mPlayer and
	 * saves WheelMenuCheck 3. The loop closes and reopens Settings once, then closes it again,
	 * keeping the last dialog to show the choice survived the reopening before the armed alarm
	 * plays it.
	 */
	@Test
	public void chosenAlarmSoundIsPreviewedKeptAndPlayedByTheAlarm() throws Exception {
		new File("/sdcard/RecordedSound").mkdirs();
		new FileOutputStream("/sdcard/RecordedSound/door.3gp").close();
		PhoneSecurityXmlActivity menu = startLocked(1, "1235");
		Dialog settings = open(menu, R.id.btnSettings);
		((Spinner) settings.findViewById(R.id.spnSound)).setSelection(2);
		idle(100);
		assertEquals(asset("sound/alarm_alert.ogg"), shadowOf(menu.mPlayer).getDataSource());
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(menu.mPlayer).getState());
		assertEquals(3, prefs.getInt("WheelMenuCheck", 1));
		for (int reopened = 0; reopened < 2; reopened++) {
			click(settings, R.id.btnSettingsBack);
			controller.windowFocusChanged(true);
			idle(1000);
			settings = reopened == 0 ? open(menu, R.id.btnSettings) : settings;
		}
		assertEquals("Alarm Alert", ((Spinner) settings.findViewById(R.id.spnSound)).getSelectedItem());
		arm(menu);
		move(3);
		assertEquals(asset("sound/alarm_alert.ogg"), alarmSound());
	}

	/** Records from the microphone, which writes the sample file, and names it. */
	static void record(Dialog settings, String name) throws Exception {
		click(settings, R.id.linearRecord);
		// Twelve bytes are written where the recorder's sample goes, so a file exists when the
		// second tap stops recording and the name row appears.
		FileOutputStream microphone = new FileOutputStream("/sdcard/RecordedSound/audiorecordtest.3gp");
		microphone.write(new byte[] { 0, 0, 0, 24, 'f', 't', 'y', 'p', '3', 'g', 'p', '4' });
		microphone.close();
		click(settings, R.id.linearRecord);
		assertEquals(View.VISIBLE, settings.findViewById(R.id.linearName).getVisibility());
		((EditText) settings.findViewById(R.id.edtName)).setText(name);
		click(settings, R.id.btnSave);
		idle(100);
	}

	/** Closes Settings, arms and moves the phone; returns what the alarm plays. */
	DataSource closeAndSoundTheAlarm(Dialog settings, PhoneSecurityXmlActivity menu) throws Exception {
		click(settings, R.id.btnSettingsBack);
		controller.windowFocusChanged(true);
		idle(1000);
		arm(menu);
		move(3);
		return alarmSound();
	}

	/**
	 * Turning the recorded alarm on shows the record row. An empty name is refused with a toast,
	 * and the sample waits until "first" is saved. With two recordings, the pick is read back from
	 * the spinner, so the checks hold in whichever order it lists them. The pick sets filePath and
	 * wheelMenuCheck 6 and is what the alarm plays. After the pattern stops the alarm, Settings
	 * reopens on the saved file, and removing it leaves exactly one file, so no sample stays
	 * beside the named recordings.
	 */
	@Test
	public void recordedAlarmIsNamedPickedPlayedAndRemoved() throws Exception {
		PhoneSecurityXmlActivity menu = startLocked(1, "1235");
		Dialog settings = open(menu, R.id.btnSettings);
		click(settings, R.id.linearRecordedOn);
		assertEquals(View.VISIBLE, settings.findViewById(R.id.linearRecord).getVisibility());
		record(settings, "");
		assertEquals("Invalid File Name", ShadowToast.getTextOfLatestToast());
		((EditText) settings.findViewById(R.id.edtName)).setText("first");
		click(settings, R.id.btnSave);
		idle(100);
		record(settings, "second");
		Spinner recordings = (Spinner) settings.findViewById(R.id.spinner);
		assertEquals(2, recordings.getCount());
		recordings.setSelection(recordings.getSelectedItem().equals("second.3gp") ? 0 : 1);
		idle(100);
		String picked = "/sdcard/RecordedSound/" + recordings.getSelectedItem();
		assertEquals(picked, prefs.getString("filePath", null));
		assertEquals(6, PhoneSecurityXmlActivity.wheelMenuCheck);
		assertEquals(DataSource.toDataSource(picked), closeAndSoundTheAlarm(settings, menu));
		draw(surface(shownDialog()), "1235");
		controller.windowFocusChanged(true);
		idle(1000);
		settings = open(menu, R.id.btnSettings);
		String shown = "/sdcard/RecordedSound/" + ((Spinner) settings.findViewById(R.id.spinner)).getSelectedItem();
		assertEquals(shown, prefs.getString("filePath", null));
		click(settings, R.id.LinearLayout05);
		assertFalse(new File(shown).exists());
		assertEquals(1, new File("/sdcard/RecordedSound").list().length);
	}

	/**
	 * With one recording already on the card, turning the recorded alarm on makes the alarm play
	 * it with no pick and no preview, as mp stays null. Turning it off again brings back the
	 * default security alert.
	 */
	@Test
	public void aSingleRecordingIsTheAlarmUntilTheRecordedAlarmIsTurnedOff() throws Exception {
		new File("/sdcard/RecordedSound").mkdirs();
		new FileOutputStream("/sdcard/RecordedSound/door.3gp").close();
		PhoneSecurityXmlActivity menu = startLocked(1, "1235");
		Dialog settings = open(menu, R.id.btnSettings);
		click(settings, R.id.linearRecordedOn);
		assertNull(menu.mp);
		assertEquals(DataSource.toDataSource("/sdcard/RecordedSound/door.3gp"), closeAndSoundTheAlarm(settings, menu));
		draw(surface(shownDialog()), "1235");
		controller.windowFocusChanged(true);
		idle(1000);
		settings = open(menu, R.id.btnSettings);
		click(settings, R.id.linearRecordedOn);
		assertEquals(asset("sound/security_alert.ogg"), closeAndSoundTheAlarm(settings, menu));
	}

	/**
	 * Only the .3gp file is listed. Removing it deletes just that file and leaves notes.txt, and
	 * with no recording left the alarm falls back to the default sound even though the recorded
	 * alarm was turned on.
	 */
	@Test
	public void onlyThreeGpFilesAreListedAndRemoveDeletesTheSelectedOne() throws Exception {
		new File("/sdcard/RecordedSound").mkdirs();
		for (String name : new String[] { "door.3gp", "notes.txt" }) {
			new FileOutputStream("/sdcard/RecordedSound/" + name).close();
		}
		PhoneSecurityXmlActivity menu = startLocked(1, "1235");
		Dialog settings = open(menu, R.id.btnSettings);
		Spinner recordings = (Spinner) settings.findViewById(R.id.spinner);
		assertEquals(1, recordings.getCount());
		assertEquals("door.3gp", recordings.getItemAtPosition(0));
		click(settings, R.id.linearRecordedOn);
		click(settings, R.id.LinearLayout05);
		assertEquals("File Deleted", ShadowToast.getTextOfLatestToast());
		assertFalse(new File("/sdcard/RecordedSound/door.3gp").exists());
		assertTrue(new File("/sdcard/RecordedSound/notes.txt").exists());
		assertEquals(asset("sound/security_alert.ogg"), closeAndSoundTheAlarm(settings, menu));
	}

	/**
	 * With external storage removed, both the recorded-alarm switch and the record row are hidden.
	 */
	@Test
	public void recordingIsHiddenWithoutAnSdCard() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		Dialog settings = open(startLocked(1, "1235"), R.id.btnSettings);
		assertEquals(View.GONE, settings.findViewById(R.id.linearRecordedAlaram).getVisibility());
		assertEquals(View.GONE, settings.findViewById(R.id.linearRecord).getVisibility());
	}
}
