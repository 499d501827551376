/*
 * Keyguard-type dialog that counts down 5 to 1, then arms the accelerometer. A movement faster
 * than the chosen threshold starts AlaramService and opens the password or pattern lock. The
 * countdown is a chain of delayed Handler posts that writes digits into the static animCounter,
 * which other classes share. Its last step posts runnableMain, which registers this dialog as the
 * sensor listener. stop() unregisters and cancels pending posts, and the static checkStartAlarm
 * flag keeps a runnableMain that was already posted from arming the sensor.
 */
package com.briletia.phonesecurity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.SensorListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.WindowManager;

class CounterDialog extends Dialog implements SensorListener{
	private float x1,y1,z1,last_x1,last_y1,last_z1;
	/**
	 * Countdown digit 5..1, 0 for the blank between digits, 10 once the sensor is armed.
	 */
	static int animCounter=0;
	/**
	 * Sensitivity level: the constructor maps 1..5 to speedCheck 50, 100, 200, 300 or 400, and any
	 * other value keeps 100; a lower speedCheck lets a smaller movement trigger.
	 */
	static int SHAKE_THRESHOLD=0;
	static int sensorStarted1 = 0;
	static int checkStartAlarm = 0;
	SharedPreferences shared;
	int speedCheck=100;
	/**
	 * Starting at -1 lets the first event pass the 100 ms gate with a huge diffTime, so its speed
	 * is near zero and it only seeds last_x1..last_z1.
	 */
	private long lastUpdate1 = -1;
	PatternDialog dialogPattern1;
	Runnable runnableMain;
	SensorManager sensorMgr1;
	Runnable runnable;
	Handler handler;
	public CounterDialog(Context context) {
		super(context);
	}

	public CounterDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.counterdialog);
		shared = PreferenceManager.getDefaultSharedPreferences(context);
		if (SHAKE_THRESHOLD==1){
			speedCheck=50;
		}else if (SHAKE_THRESHOLD==2){
			speedCheck=100;
		}else if (SHAKE_THRESHOLD==3){
			speedCheck=200;
		}else if (SHAKE_THRESHOLD==4){
			speedCheck=300;
		}else if (SHAKE_THRESHOLD==5){
			speedCheck=400;
		}
		handler = new Handler();      
		runnableMain=new Runnable() {

			@Override
			public void run() {

				// Once stop() has set checkStartAlarm to 1 the sensor stays off; otherwise
				// sensorStarted1 = 1 opens the gate in onSensorChanged.
				if(checkStartAlarm == 0){
					animCounter = 10;
					MainMenu.patternLock = 10;
					MainMenu.counterDia = 10;
					startSensorDetection();
					sensorStarted1 = 1;
					PhoneSecurityXmlActivity.sensorStarted = 1;
				}
			}
		};
		runnable = new Runnable() {

			@Override
			public void run() {
				animCounter = 0;
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						animCounter = 3;
						handler.postDelayed(new Runnable() {

							@Override
							public void run() {
								animCounter = 0;
								handler.postDelayed(new Runnable() {

									@Override
									public void run() {
										animCounter = 2;
										handler.postDelayed(new Runnable() {

											@Override
											public void run() {
												animCounter = 0;
												handler.postDelayed(new Runnable() {

													@Override
													public void run() {
														animCounter = 1;
														handler.postDelayed(runnableMain, 1000);
													}
												}, 500);

											}
										}, 1000);

									}
								}, 500);

							}
						}, 1000);

					}
				}, 500);

			}
		};
		// freeLock = 1 makes the back key in onKeyDown do nothing while this dialog is up.
		MainMenu.freeLock = 1;
		dialogPattern1=new PatternDialog(PhoneSecurityXmlActivity.context, R.style.MyTheme);
		sensorMgr1 = (SensorManager) this.getContext().getSystemService(
		Context.SENSOR_SERVICE);
		MainMenu.counterDia = 1;
		MainMenu.patternLock = 10;
		// Timeline from construction: 2000 ms shows 5, 3000 blanks, 3500 shows 4, 4500 blanks,
		// 5000 shows 3, 6000 blanks, 6500 shows 2, 7500 blanks, 8000 shows 1, and 9000 runs
		// runnableMain.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {

				animCounter = 5;
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						animCounter = 0;
						handler.postDelayed(new Runnable() {

							@Override
							public void run() {
								animCounter = 4;

								handler.postDelayed(runnable, 1000);
							}
						}, 500);

					}
				}, 1000);

			}
		}, 2000);
	}

	@Override
	public void onAttachedToWindow() {
		// Gives the window the keyguard-dialog type, the layer used for dialogs shown over the
		// lock screen.
		this.getWindow().setType(WindowManager.LayoutParams.TYPE_KEYGUARD_DIALOG);  
		super.onAttachedToWindow();
	}
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		return true;
	}
	/**
	 * Consumes every key-up without calling super, so the Dialog's default key-up handling,
	 * including back-to-cancel, never runs.
	 */
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return true;
	}
	@Override

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP:
			return true;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			return true;
		case KeyEvent.KEYCODE_BACK:
			// Back only turns GPS off and kills the process 500 ms later when freeLock is 0; the
			// constructor sets it to 1.
			if (MainMenu.freeLock == 0) {
				PhoneSecurityXmlActivity callTurnGpsOff = new PhoneSecurityXmlActivity();
				try {

					callTurnGpsOff.turnGPSOff();
				} catch (Exception e) {
				}
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						android.os.Process.killProcess(android.os.Process.myPid());
					}
				}, 500);

			}

			break;

		}
		return false;
	}

	@Override
	public void onAccuracyChanged(int sensor, int accuracy) {
	}
	@Override
	public void onSensorChanged(int sensor, float[] values) {

		if (sensor == SensorManager.SENSOR_ACCELEROMETER&&(sensorStarted1==1)){

			long curTime = System.currentTimeMillis();
			// only allow one update every 100ms.

			if ((curTime - lastUpdate1) > 100) {
				long diffTime = (curTime - lastUpdate1);
				lastUpdate1 = curTime;
				x1 = values[SensorManager.DATA_X];
				y1 = values[SensorManager.DATA_Y];
				z1 = values[SensorManager.DATA_Z];
				// Summed axis change divided by elapsed ms, times 10000: a change of 2 over 100 ms
				// gives 2 / 100 * 10000 = 200, which triggers at levels 1 to 3 (speedCheck 50 to
				// 200) but not at level 4.
				float speed = Math.abs(x1+y1+z1 - last_x1 - last_y1 - last_z1) / diffTime * 10000;
				if (speed > speedCheck) {
					this.getContext().startService(new Intent(this.getContext(),AlaramService.class));
					// Cleared first so later events are ignored and the alarm starts only once per
					// arming.
					sensorStarted1=0;
					// passwordType 0 opens the PasswordLock activity and 1 shows a pattern dialog;
					// any other value only starts the alarm service.
					if (PhoneSecurityXmlActivity.passwordType == 0){
						this.getContext().startActivity(new Intent(this.getContext(),PasswordLock.class));
					}else{
						if(PhoneSecurityXmlActivity.passwordType == 1){
							PhoneSecurityXmlActivity.dialogPattern = new PatternDialog(PhoneSecurityXmlActivity.context, R.style.MyTheme);
							PhoneSecurityXmlActivity.dialogPattern.show();
						}
					}

				}

				last_x1 = x1;
				last_y1 = y1;
				last_z1 = z1;
			}
		}

	}

	private void startSensorDetection() {
		// registerListener returns false when there is no accelerometer, in which case the
		// listener is removed again.
		boolean accelSupported = sensorMgr1.registerListener(this,
				SensorManager.SENSOR_ACCELEROMETER,
				SensorManager.SENSOR_DELAY_GAME);
		// Resets the flag that stop() sets, so arming works again after an earlier stop.
		checkStartAlarm = 0;
		if (!accelSupported) {
			// no accelerometer on this device
			sensorMgr1.unregisterListener(this,
					SensorManager.SENSOR_ACCELEROMETER);
		}
	}

	/**
	 * Unregisters the sensor, drops pending runnable and runnableMain posts, and sets
	 * checkStartAlarm so any still-queued step cannot arm the sensor.
	 */
	public void stop() {
		sensorMgr1.unregisterListener(this, SensorManager.SENSOR_ACCELEROMETER);
		handler.removeCallbacks(runnableMain);
		handler.removeCallbacks(runnable);
		checkStartAlarm = 1;

	}

	
}
