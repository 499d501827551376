package com.briletia.phonesecurity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import com.briletia.inapp.Store;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

/** Runs the app as its host would, with the device set as a phone is, and drives its screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	Application app;
	SharedPreferences prefs;
	ActivityController<PhoneSecurityXmlActivity> controller;

	@Before
	public void phone() {
		app = RuntimeEnvironment.getApplication();
		prefs = PreferenceManager.getDefaultSharedPreferences(app);
		ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		DataSource.setFileDescriptorTransform((fd, offset) -> "asset at " + offset);
		dalvik.system.CloseGuard.setEnabled(false);
		for (String folder : new String[] { "/sdcard/photo", "/sdcard/RecordedSound" }) {
			File[] files = new File(folder).listFiles();
			for (int i = 0; files != null && i < files.length; i++) {
				files[i].delete();
			}
			new File(folder).delete();
		}
		// The app's statics live as long as its process: each test starts a new one.
		PhoneSecurityXmlActivity.sensorStarted = 0;
		PhoneSecurityXmlActivity.freeLock = 0;
		PhoneSecurityXmlActivity.passwordType = -1;
		PhoneSecurityXmlActivity.passwordOption = 0;
		PhoneSecurityXmlActivity.wheelMenuCheck = 1;
		PhoneSecurityXmlActivity.counterDialog = null;
		MainMenu.freeLock = 0;
		MainMenu.patternLock = 0;
		MainMenu.counterDia = 0;
		MainMenu.AllowTouch = 1;
		MainMenu.wrongPassword = 0;
		MainMenu.Photopath = "Path";
		CounterDialog.animCounter = 0;
		CounterDialog.sensorStarted1 = 0;
		CounterDialog.checkStartAlarm = 0;
		Constants.cb = null;
		Store.clear();
	}

	/** Starts the launcher activity through its lifecycle, up to window focus. */
	PhoneSecurityXmlActivity start() {
		controller = Robolectric.buildActivity(PhoneSecurityXmlActivity.class).setup().windowFocusChanged(true);
		return controller.get();
	}

	/** A later start, the menu without the splash, with this lock saved. */
	PhoneSecurityXmlActivity startLocked(int type, String password) {
		prefs.edit().putInt("Fresh", 0).putInt("Show Dialog", 0).putInt("Password Type", type)
				.putString("Password", password).commit();
		PhoneSecurityXmlActivity activity = start();
		idle(1000);
		return activity;
	}

	/** Slides the switch across, which arms the alarm once a lock is set. */
	static void slideSwitch(PhoneSecurityXmlActivity activity) {
		View track = activity.findViewById(R.id.LinearLayout01);
		long now = SystemClock.uptimeMillis();
		track.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, 20, 0));
		track.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 140, 20, 0));
	}

	/** Arms the alarm and lets the countdown run out; returns the countdown dialog. */
	CounterDialog arm(PhoneSecurityXmlActivity activity) {
		SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		slideSwitch(activity);
		idle(1500);
		CounterDialog counter = (CounterDialog) shownDialog();
		surface(counter);
		idle(8000);
		return counter;
	}

	/** The phone at rest, then moved by the given amount on each axis 150 ms later. */
	void move(float amount) throws InterruptedException {
		SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		Thread.sleep(150);
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] { 0, 0, 9.8f }).build());
		Thread.sleep(150);
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] { amount, amount, 9.8f + amount }).build());
		idle(0);
	}

	/** Runs the alarm service the app asked for, as Android would; returns what it plays. */
	DataSource alarmSound() {
		Intent started = shadowOf(app).getNextStartedService();
		AlaramService service = Robolectric.buildService(AlaramService.class, started).create().startCommand(0, 1).get();
		return shadowOf(service.player).getDataSource();
	}

	DataSource asset(String path) throws IOException {
		return DataSource.toDataSource("asset at " + app.getAssets().openFd(path).getStartOffset());
	}

	int logRows() {
		SQLiteAdapter store = new SQLiteAdapter(app);
		store.openToRead();
		int rows = store.queueAll().getCount();
		store.close();
		return rows;
	}

	static void idle(long millis) {
		ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
	}

	/** Opens a menu button's dialog; the menu loses window focus to it, as on a phone. */
	Dialog open(PhoneSecurityXmlActivity menu, int button) {
		menu.findViewById(button).performClick();
		controller.windowFocusChanged(false);
		idle(1000);
		return shownDialog();
	}

	static Dialog shownDialog() {
		return ShadowDialog.getLatestDialog();
	}

	void offline() {
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	Intent nextActivity() {
		return shadowOf(app).getNextStartedActivity();
	}

	static void click(Dialog dialog, int id) {
		dialog.findViewById(id).performClick();
		idle(0);
	}

	/** The MainMenu surface a pattern or countdown dialog holds, created as Android creates it. */
	static MainMenu surface(Dialog dialog) {
		MainMenu menu = (MainMenu) ((ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(menu).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		return menu;
	}

	/** Draws a pattern such as "1235" across the surface's 3 by 3 grid of dots. */
	static void draw(View surface, String pattern) {
		long downTime = SystemClock.uptimeMillis();
		for (int i = 0; i < pattern.length(); i++) {
			int dot = pattern.charAt(i) - '1';
			float x = MainMenu.circleX + (dot % 3) * MainMenu.distanceX + 40;
			float y = MainMenu.circleY + (dot / 3) * MainMenu.distanceY + 40;
			surface.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(),
					i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
			if (i == pattern.length() - 1) {
				surface.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
			}
		}
		idle(600);
	}
}
