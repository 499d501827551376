/*
 * The main screen of an alarm-based phone security app. It builds the full-screen menu and ad area
 * and starts in-app purchase setup, then wires a slide switch that arms the alarm and dialogs for
 * choosing the lock type, the alarm sensitivity, the alarm sound and help. The handlers share
 * state through static fields (freeLock, clicked, tapOn, passwordType, wheelMenuCheck) and through
 * SharedPreferences keys such as "Fresh", "Alarm Started", "Password" and "WheelMenuCheck", which
 * CounterDialog, PatternDialog, PasswordLock and MainMenu also touch. createCode calls screenSize
 * before moveSwitch and creatingActivity, because their pixel sizes scale from screenWidth and
 * screenHeight. When the alarm is armed, onPause starts AlaramService and stores "Alarm Started";
 * onResumeCode and createCode read that flag back to show the chosen lock.
 */
package com.briletia.phonesecurity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.Html;
import android.text.SpannableString;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.briletia.inapp.INAPP;
import com.briletia.inapp.IabHelper;
import com.briletia.inapp.IabHelper.OnIabPurchaseFinishedListener;
import com.briletia.inapp.IabResult;
import com.briletia.inapp.Inventory;
import com.briletia.inapp.Purchase;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

@SuppressLint({ "InlinedApi", "ClickableViewAccessibility", "NewApi" })
public class PhoneSecurityXmlActivity extends Activity{
    SensorManager sensorMgr;
	// dpi is the display density. scaleY is the screen height in density-independent units, set by
	// screenSize; text sizes scale as scaleY*n/480, so at scaleY 480 a size n stays n.
	static float dpi,scaleY;
	// Pixel sizes filled in by screenSize. Layout widths are written as screenWidth*n/320 and
	// heights as screenHeight*n/480, so each n is a size on a 320x480 reference screen.
	static int screenWidth,screenHeight;
	// freeLock becomes 1 once the slide switch arms the alarm, and then blocks most menu buttons
	// and the back key. passwordType is -1 for none, 0 for a text password or 1 for a pattern.
	// passwordOption 0 makes a focus change open the lock chooser. wheelMenuCheck is 1..5 for the
	// built-in sounds and 6 for a recorded file.
	static int sensorStarted = 0,freeLock = 0,passwordType = -1,passwordOption = 0,wheelMenuCheck =1;
	// Created each time the switch arms the alarm; onPause and onResumeCode call stop on it, so
	// those paths expect it to be set.
	static CounterDialog counterDialog;
	// Assigned in onStart, after onCreate has run, and read by the slide switch and
	// ConsumeSamplePurchase.
	static Context context;
	static PatternDialog dialogPattern;
	SQLiteAdapter dbAdapter;
	SharedPreferences.Editor editor;
	SharedPreferences shared;
	static int patternLockShown = 0;
	static int fullAdBanner = 0;
	// 1 makes every handler play a SoundManager sound; it is loaded from "TapOn" in onResumeCode
	// and saved back in onPause.
	static int tapOn = 0;
	static boolean moreApps = false, showDialog = false;		
	// clicked works as a tap debounce: a handler sets it to 1, and it returns to 0 one second
	// after a window focus change or when the connection dialog's OK is pressed. startRecording is
	// 1 while the MediaRecorder runs, sd is 1 when external storage is mounted, and started and
	// started1 silence the first automatic spinner selection.
	int x1,check=0,useRecorded = 0,clicked = 0,startRecording = 0,sd=0,started = 0,cancel= 0,started1 = 0,onceStarted =0;
	// Folder that holds the recordings; checkData and LoadSpinner list the .3gp files in it.
	String recordPath = recordFolder();
	@SuppressLint({ "SdCardPath" })
	private String recordFolder() {
		return "/sdcard/RecordedSound/";
	}
	// Temporary file the recorder writes to; saving renames it into recordPath, and dismissing the
	// settings dialog deletes it.
	String sampleRecord = sampleRecordFile();
	@SuppressLint({ "SdCardPath" })
	private String sampleRecordFile() {
		return "/sdcard/RecordedSound/audiorecordtest.3gp";
	}
	// Full path of the recording picked in the spinner, or "-1" before any pick; the remove button
	// uses it to choose which file to delete.
	String itemSelected = "-1";
	FlurryHelper flurryHelper;
	static LinearLayout linearChartBooster;
	static String FLURRY_ID = "YOUR_FLURRY_API_KEY";
	// 1 when LoadSpinner found at least one .3gp file, so the select and remove rows may be shown.
	int showSpinner =0;
	static String filePath;
	// Set to 1 whenever this activity leaves on purpose (another activity or a store link).
	// onPause starts the alarm service only while it is 0.
	int close = 0;
	float scaleX;
	boolean startChecking = false;
	boolean once = false;
	// Maximum heap in whole megabytes, compared with 28 in removeAds.
	Double heapSize;
	MediaPlayer mp,mPlayer;
	// true selects the lower-resolution "saadi" asset set instead of "retina" for buttons and help
	// icons.
	boolean saadi;
	String password, tempPassword;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		// requestWindowFeature has to come before setContentView, or the framework throws because
		// the content already exists.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.main);
		linearChartBooster = (LinearLayout)findViewById(R.id.linearChartBoosterBg);
		shared = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		editor = shared.edit();
		// Reads the key with spaces that onPause writes; the settings spinner reads the separate
		// "WheelMenuCheck" key.
		wheelMenuCheck = shared.getInt("Wheel Menu Check", 1);
		((Button)findViewById(R.id.btnRemoveAds)).getBackground().setAlpha(105);
		((Button)findViewById(R.id.btnRemoveAds)).setEnabled(false);
		// createCode restores full alpha and re-enables the button that was just dimmed and
		// disabled.
		createCode();
	}

	// When "Fresh" is 1 (its default), the menu is hidden behind a 7 s splash and the ad logic
	// runs afterwards. Otherwise, an alarm that was running when the app left is resumed by
	// showing its lock. Afterwards it chooses passwordOption, measures the screen, builds the
	// switch and the menu, turns GPS on and starts the in-app setup.
	private void createCode() {
		((Button)findViewById(R.id.btnRemoveAds)).getBackground().setAlpha(255);
		((Button)findViewById(R.id.btnRemoveAds)).setEnabled(true);
		final LinearLayout linearTopMain = (LinearLayout)findViewById(R.id.linearTopMain);
		final LinearLayout linearMiddleMain = (LinearLayout)findViewById(R.id.linearMiddleMain);
		final LinearLayout linearBottomMain = (LinearLayout)findViewById(R.id.linearBottomMain);
		final LinearLayout linearSplash = (LinearLayout)findViewById(R.id.linearBgDisable);
		if(shared.getInt("Fresh", 1) == 1){
			// Constants.cb is created only in this branch; onStart catches the
			// NullPointerException that occurs when it was never created.
			Constants.cb = new ChartBooster(this);
			Constants.cb.create(this);
			linearTopMain.setVisibility(View.INVISIBLE);
			linearMiddleMain.setVisibility(View.INVISIBLE);
			linearBottomMain.setVisibility(View.INVISIBLE);
			((LinearLayout)findViewById(R.id.linearRemoveAds)).setVisibility(View.INVISIBLE);
			// The splash lasts 7000 ms; after that the flags are stored, the menu rows are shown
			// and the splash background is replaced.
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					Editor edit = shared.edit();
					edit.putInt("Fresh", 1);
					// TEMPMOREAPPS being true lets the first More Apps tap take the shortcut path
					// in mainMenuClickEvents.
					edit.putBoolean("TEMPMOREAPPS", true);
					edit.commit();	
					((LinearLayout)findViewById(R.id.linearRemoveAds)).setVisibility(View.VISIBLE);
					linearSplash.setBackgroundResource(R.drawable.bg_disable);
					linearTopMain.setVisibility(View.VISIBLE);
					linearMiddleMain.setVisibility(View.VISIBLE);
					linearBottomMain.setVisibility(View.VISIBLE);
						
					// The ad step runs only with an active network and while ads have not been
					// bought off.
					if(checkInternetConnection() && !shared.getBoolean("RemoveAds", false)){
						new AppRater().app_launched(PhoneSecurityXmlActivity.this);
						int loc = shared.getInt("CBMAIN", 1);
						// Because && binds tighter than ||, this means (odd and at most 13) or a
						// multiple of 10. Counts 1,3,5..13 show the ad, 2..12 even and 14..19 do
						// not, and 20, 30, 40 do; for example 15 fails both tests and 20 passes
						// the second one.
						if(loc%2 != 0 && loc <= 13 || loc%10 == 0)
						{
							Constants.cb.show(Constants.MAINMENU);
							// If the ad has not loaded, the in-app five-banner dialog is shown in
							// its place.
							if(!Constants.cb.loaded)
							{
								fullAdsDialogMoreApps();
							}
						}
						else
						{
							showFullAd = true;
						}
						// The counter goes up on every online launch without purchased ad removal,
						// whether or not an ad was shown, so the pattern above advances once per
						// launch.
						editor.putInt("CBMAIN", shared.getInt("CBMAIN", 1) + 1 );
						editor.commit();
					}
					
				}
			}, 7000);
		}
		else{
		    // The alarm was armed when the activity was last paused. The counters are set to 10
		    // and the stored lock type decides between the pattern dialog and PasswordLock.
		    if(shared.getBoolean("Alarm Started", false)){
		    	CounterDialog.animCounter = 10;
		    	MainMenu.patternLock = 1;
		    	MainMenu.counterDia = 10;
		    	sensorStarted = 1;
		    	passwordType = shared.getInt("Password Type", -1);
				if(passwordType == 1){
					MainMenu.patternLock = 1;
					new PatternDialog(PhoneSecurityXmlActivity.this, R.style.MyTheme).show();
				}
				else{
			    // startingActivity also finishes this activity and sets close, so onPause will not
			    // start the service again.
			    startingActivity(PasswordLock.class);
				}
	    	}
		    ((LinearLayout)findViewById(R.id.linearRemoveAds)).setVisibility(View.VISIBLE);
			linearSplash.setBackgroundResource(R.drawable.bg_disable);
			linearTopMain.setVisibility(View.VISIBLE);
			linearMiddleMain.setVisibility(View.VISIBLE);
			linearBottomMain.setVisibility(View.VISIBLE);
		}
		// The chooser is forced when no password exists, or once when "Show Dialog" still has its
		// default of 1. Storing 0 means that on a later launch with a password saved,
		// passwordOption becomes 1 and the chooser is no longer opened on focus.
		if(shared.getString("Password", "-1").equals("-1") || shared.getInt("Show Dialog", 1) == 1 ){
			passwordOption = 0;
			editor.putInt("Show Dialog", 0);
			editor.commit();
		}
		else{
			passwordOption = 1;
		}
		// A ready pattern dialog that onResumeCode and the pattern button of the chooser show.
		dialogPattern = new PatternDialog(PhoneSecurityXmlActivity.this, R.style.MyTheme);
		// Must run before moveSwitch and creatingActivity, which size views from screenWidth and
		// screenHeight.
		screenSize();
		moveSwitch();
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		turnGpsOn();
		sensorMgr = (SensorManager) getSystemService(SENSOR_SERVICE);
		screenSize();
		dbAdapter = new SQLiteAdapter(getApplicationContext());
		creatingActivity();	
		// In-app setup runs on a background thread; when its inventory query finishes,
		// mGotInventoryListener is called.
		new onCreateAsyncTask().execute(this);
	}
	boolean showFullAd = false;
	
	
	// Initialises INAPP with the passed Context and the inventory listener, away from the main
	// thread.
	class onCreateAsyncTask extends AsyncTask<Context, Void, Void>{

		@Override
		protected Void doInBackground(Context... params) {
			INAPP.init(params[0], true, mGotInventoryListener);
			return null;
		}
		
	}
	
	// Only results carrying this request code are forwarded to INAPP; others reach just the
	// superclass.
	final int RC_REQUEST = 10001;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == RC_REQUEST) {
			INAPP.onActivityResult(requestCode, resultCode, data);
		}
	}
	// A failed purchase leaves everything as it was. A successful one removes the ads at once and
	// records an event through flurryHelper.
	OnIabPurchaseFinishedListener purchaseFinishedListener = new OnIabPurchaseFinishedListener() {
		
		@Override
		public void onIabPurchaseFinished(IabResult result, Purchase info) {

			if (result.isFailure()) {
				return;
			}			
			    removingAds();
			    flurryHelper.onGroupBtnClick("IN APP PURCHASED", "IN APP PURCHASED", "IN APP PURCHASED");
			
		}
	};
	// Clears the banner container, hides the remove-ads button and puts a static title image in
	// its place. It then saves "RemoveAds" true so creatingActivity takes the ad-free branch on
	// later launches.
	protected void removingAds() {
		((LinearLayout)findViewById(R.id.linearMainMenuAd)).removeAllViews();
		LinearLayout linearAds = (LinearLayout)findViewById(R.id.linearMainMenuAd);
		((Button)findViewById(R.id.btnRemoveAds)).setVisibility(View.GONE);
		try {
			linearAds.setBackgroundDrawable(new BitmapDrawable(getImagesFromAssets("images/remove_ads/saadi/phone_security_title2.png")));
		} catch (Exception e) {
			e.printStackTrace();
		}
		Editor edit = shared.edit();
    	edit.putBoolean("RemoveAds", true);
    	edit.commit();
	}
	// Runs ConsumeSamplePurchase whatever the query result or inventory is.
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			 new ConsumeSamplePurchase().execute();
		}
	};
	// Only in debug builds does it ask INAPP to consume the sample product; a NullPointerException
	// there is printed and ignored.
	class ConsumeSamplePurchase extends AsyncTask<Void, Void, Void>{

		@Override
		protected Void doInBackground(Void... params) {
			if(Constants.DEBUGBUILD){
				try {
					INAPP.consumeSampleProduct(context);
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
			}
			return null;
		}
		
	}

	// The pressed and focused states use strUp and every other state uses strDown. A
	// StateListDrawable uses the first state that matches, and the empty state array matches
	// everything, so it has to be added last.
	private StateListDrawable statusSelector(String strUp, String strDown)
			throws IOException {
		StateListDrawable states = new StateListDrawable();
		states.addState(new int[] { android.R.attr.state_pressed },
				new BitmapDrawable(getImagesFromAssets(strUp)));
		states.addState(new int[] { android.R.attr.state_focused },
				new BitmapDrawable(getImagesFromAssets(strUp)));
		states.addState(new int[] {}, new BitmapDrawable(
				getImagesFromAssets(strDown)));
		return states;
	}
	// Decodes an asset as RGB_565, which takes 2 bytes per pixel against 4 for ARGB_8888. Any
	// failure to open or decode is swallowed, so callers get null back instead of an exception.
	private Bitmap getImagesFromAssets(String str) throws IOException {
		BitmapFactory.Options bfOptions = new BitmapFactory.Options();
		bfOptions.inDither = false;
		bfOptions.inPurgeable = true;
		bfOptions.inInputShareable = true;
		bfOptions.inTempStorage = new byte[16 * 1024];
		bfOptions.inPreferredConfig= Config.RGB_565;
		Bitmap bitmap = null;
		try {
			InputStream is = getAssets().open(str);
			bitmap = BitmapFactory.decodeStream(is, null,
				bfOptions);
			is.close();
		} catch (Exception e) {
			}
		
		return bitmap;
		
	}
	// Styles and sizes the remove-ads button and adds its touch handler; it is called last from
	// mainMenuClickEvents.
	private void removeAds() {
		
		final Button btnRemoveAds =(Button)findViewById(R.id.btnRemoveAds);
		// maxMemory is in bytes; integer division gives whole megabytes before widening to double,
		// so 33,554,432 bytes gives 32.0.
		heapSize = ((double) (Runtime.getRuntime().maxMemory()
				/ (1024 * 1024)));
		// The retina set needs more than 28 MB of heap and at least 320x480 dp. For example, a 32
		// MB heap on 480x800 px at density 1.5 gives 533x320 dp, so saadi is false; a 24 MB heap
		// picks saadi.
		if (heapSize>28 && screenHeight/dpi >= 480 && screenWidth/dpi >= 320)
				saadi=false;
			else
				saadi=true;
		try {
			if(saadi)
				btnRemoveAds.setBackgroundDrawable(statusSelector("images/remove_ads/saadi/remove-ads-1.png", "images/remove_ads/saadi/remove-ads.png"));
			else
				btnRemoveAds.setBackgroundDrawable(statusSelector("images/remove_ads/retina/remove-ads-1.png", "images/remove_ads/retina/remove-ads.png"));
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		// The button is 160/480 of the screen height and 38/320 of the width, so on 480x800 it is
		// 266 px tall and 57 px wide.
		btnRemoveAds.getLayoutParams().height = (screenHeight*160/480);
		btnRemoveAds.getLayoutParams().width = (screenWidth*38/320);
		LinearLayout.LayoutParams params=(LayoutParams) btnRemoveAds.getLayoutParams();
		params.setMargins(0, 0, screenWidth*2/320, 0);
		btnRemoveAds.setLayoutParams(params);
		btnRemoveAds.setOnTouchListener(new OnTouchListener() {
			@SuppressLint("HandlerLeak")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Acts only on finger lift while the alarm is disarmed. Disabling the button for
				// 1000 ms drops repeated taps in that window.
				if(event.getAction() == MotionEvent.ACTION_UP){
				if(freeLock == 0){
					btnRemoveAds.setEnabled(false);
					new Handler().postDelayed(new Runnable() {
						
						@Override
						public void run() {
							btnRemoveAds.setEnabled(true);						
						}
					}, 1000);
					if(tapOn == 1){
						try {
							SoundManager.playSound(1, 1);
						} catch (Exception e) {
						}
					}
					if(checkInternetConnection())
						InAppCode();
					else
						showDialog(0);
					flurryHelper.onGroupBtnClick("REMOVE ADS CLICKED", "REMOVE ADS CLICKED", "REMOVE ADS CLICKED");
				}
				}
			// Returning false leaves the event unconsumed, so the button's normal touch handling
			// still runs.
			return false;				
			}
		});
	}
	// If INAPP reports the SKU as already owned, the ads are removed directly; otherwise a
	// purchase starts with purchaseFinishedListener. It plays sound 1 itself, so with tapOn both
	// this method and the touch handler play it.
	protected void InAppCode() {
		if(tapOn == 1){
			try {
				SoundManager.playSound(1, 1);
			} catch (Exception e1) {
			}
			}
		 if(!INAPP.restoreProduct(Constants.SKU)){
  		    INAPP.purchaseProduct(Constants.SKU, "0", purchaseFinishedListener);
          }else{
        	  removingAds();
          }
	}
	@Override
	protected void onStart() {
		
		super.onStart();
		try {
			// Constants.cb is set only in createCode's first-run branch, so this call is wrapped
			// against a NullPointerException.
			Constants.cb.start(this);
		} catch (NullPointerException ex) {
			ex.printStackTrace();
		}
		try {
			flurryHelper = new FlurryHelper(getApplicationContext());
			flurryHelper.onStartFlurry();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		context = this;
	}
	@Override
	protected void onStop() {
		super.onStop();
		flurryHelper.onStopFlurry();
	}
	// Builds the slide-to-arm switch. The knob follows the finger, and a release far enough right
	// arms the alarm, shows the counter dialog after 1.5 s and slides the knob back after 2 s.
	private void moveSwitch() {
		 shared = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// On a 480 px wide screen slideEnd is 225 and armZone is 105, so lifting the finger at any
		// x above 120 arms the alarm.
		final int slideEnd = screenWidth*150/320;
		int armZone = screenWidth*70/320;
		final ImageView btnActivate = (ImageView)findViewById(R.id.Button01);
		LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(screenWidth*55/320, LayoutParams.MATCH_PARENT);
		btnActivate.setLayoutParams(layoutParams1);
		FrameLayout frmMain =(FrameLayout)findViewById(R.id.frm);
		LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(screenWidth*170/320, LayoutParams.MATCH_PARENT);
		frmMain.setLayoutParams(layoutParams2);
		
		final LinearLayout lmain =(LinearLayout)findViewById(R.id.linearBgDisable);
		final LinearLayout lbtnMain =(LinearLayout)findViewById(R.id.LinearLayout01);
		final LayoutParams layoutParams = new LinearLayout.LayoutParams(btnActivate.getLayoutParams().width, btnActivate.getLayoutParams().height);
		lbtnMain.setOnTouchListener(new OnTouchListener() {
			
			public boolean onTouch(View v, MotionEvent event) {
				// Without a saved password the switch ignores touches and returns false, so it
				// cannot arm.
				if(shared.getString("Password", "-1").equals("-1")){
					return false;
				}
				switch(event.getAction() & MotionEvent.ACTION_MASK)
				{
				case MotionEvent.ACTION_UP:
					if(clicked == 0){
					x1 = (int)event.getX();
					// A release past slideEnd is clamped to slideEnd-armZone before the loop. The
					// loop runs within one event on the UI thread, so only its last margin is
					// drawn: x1 ends at slideEnd and the last margin comes from slideEnd-1, e.g.
					// 224/2.88 = 77 px.
					if(x1 > slideEnd - armZone){
						if(x1 > slideEnd)
							x1 = slideEnd - armZone;
						while(x1 < slideEnd){
							layoutParams.setMargins((int) (x1/2.88), 0, 0, 0);
							btnActivate.setLayoutParams(layoutParams);
							x1++;
						}
						// From here freeLock 1 blocks the back key and most buttons, and makes
						// onPause start the alarm service.
						freeLock = 1;
						((Button)findViewById(R.id.btnPasswordOption)).setEnabled(false);
						clicked = 1;
						CounterDialog.checkStartAlarm = 0;	
						try {
							lmain.setBackgroundResource(R.drawable.bg_active);
						} catch (Error ex) {
						}
						AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
						
						// Raises the music stream to its maximum and shows the system volume UI.
						audio.setStreamVolume(AudioManager.STREAM_MUSIC, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), AudioManager.FLAG_SHOW_UI);
						if(tapOn == 1){
							try {
								SoundManager.playSound(2, 1);
							} catch (Exception e) {
							}
						}
						counterDialog = new CounterDialog(context, R.style.MyTheme);
						// After 1.5 s the password button is re-enabled and the counter dialog is
						// shown.
						new Handler().postDelayed(new Runnable() {
							
							@Override
							public void run() {
								((Button)findViewById(R.id.btnPasswordOption)).setEnabled(true);
							counterDialog.show();
							}
						}, 1500);
						// After 2 s the knob is walked back until x1 is 2 and the idle background
						// is restored.
						new Handler().postDelayed(new Runnable() {
							
							@Override
							public void run() {
								while(x1>2){
									layoutParams.setMargins((int) (x1/2.88), 0, 0, 0);
									btnActivate.setLayoutParams(layoutParams);
									x1--;
								}
								lmain.setBackgroundResource(R.drawable.bg_disable);
						}
						}, 2000);
					}
					else{
						// A release short of the arm zone just returns the knob to the left edge.
						while(x1 > 2){
							layoutParams.setMargins((int) (x1/2.88), 0, 0, 0);
							btnActivate.setLayoutParams(layoutParams);
							x1--;
						}
					}
				}
					break;
				case MotionEvent.ACTION_MOVE:
					int x = (int)event.getX();
					// The knob follows only inside 1..slideEnd-1, and its margin is x/2.88 px.
					if(x < slideEnd && x >= 1){
						layoutParams.setMargins((int) (x/2.88), 0, 0, 0);
						btnActivate.setLayoutParams(layoutParams);
					}
						break;
				}
				// Consuming the event, including ACTION_DOWN, is what makes the later MOVE and UP
				// events arrive at this listener.
				return true;
			}
		});
		
	}
	// Only resets the main background to the idle image.
	private void stopSensorDetection() {
		((LinearLayout)findViewById(R.id.linearBgDisable)).setBackgroundResource(R.drawable.bg_disable);
	}

	@Override
	protected void onResume() {
		super.onResume();
		showNotifications();
		try {
			// Any exception from onResumeCode is swallowed, including one from counterDialog.stop
			// when no counter dialog exists.
			onResumeCode();
		} catch (Exception e) {
		}
	}
	
	private void onResumeCode() {
		SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		
		startLightAnimation();
		
		tapOn = shared.getInt("TapOn", 1);
		useRecorded = shared.getInt("UseRecorded", 0);
		 shared = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		 close = 0;
		 // The sensitivity level defaults to 3 and is written by the sensitivity dialog under
		 // "Level".
		 CounterDialog.SHAKE_THRESHOLD = shared.getInt("Level", 3);
		 try {
				
				SoundManager.getInstance();
				SoundManager.initSounds(getApplicationContext());
				SoundManager.loadSounds();
				
				
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		
		// On API 13 and later, a stored "Alarm Started" is cleared first, so the lock is shown
		// only once. The matching lock is then shown, the background reset and the counter
		// stopped.
		if(Build.VERSION.SDK_INT >= 13){
			if(shared.getBoolean("Alarm Started", false)){
				   SharedPreferences.Editor edit = shared.edit();
		    	   edit.putBoolean("Alarm Started", false);
		    	   edit.commit();
		    	   passwordType = shared.getInt("Password Type", -1);
					if(passwordType == 0){
				    startingActivity(PasswordLock.class);
					}else if(passwordType == 1){
						dialogPattern.show();
					}
				    sensorStarted = 1;
					stopSensorDetection();
					counterDialog.stop();
		    	}
		}
		
	}
	CountDownTimer lightTimer;
	public void startLightAnimation() {
		final ImageView img = (ImageView)findViewById(R.id.imgLights);
		// Runs for 1,000,000 ms (about 16.7 minutes) and ticks every 500 ms, switching between two
		// images, which gives about 2000 switches. onPause cancels it.
		lightTimer = new CountDownTimer(1000000, 500){
			int checkLight = 1;
			@Override
			public void onFinish() {
			}

			@Override
			public void onTick(long millisUntilFinished) {
				if(checkLight == 1){
					img.setBackgroundResource(R.drawable.red_blink_up);
					checkLight = 0;
				}
				
				else{
					img.setBackgroundResource(R.drawable.red_blink_down);
					checkLight = 1;
				}
			}
		}.start();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {
		// Volume keys fall into the final return true, so they are consumed with no change to the
		// volume.
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			
			break;
		case KeyEvent.KEYCODE_VOLUME_UP:
			
			break;
		case KeyEvent.KEYCODE_BACK:
			 // Back while disarmed stores "Fresh" as 1. After 500 ms it turns GPS off, stops
			 // AlaramService, moves the task back, finishes and kills the process. There is no
			 // break, so execution falls into default and returns false, leaving the key
			 // unconsumed.
			 if(freeLock == 0){
				 Editor edit = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
				 edit.putInt("Fresh", 1);
				 edit.commit();
				 new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						turnGPSOff();
						stopService(new Intent(getApplicationContext(), AlaramService.class));
						    moveTaskToBack(true);
						    finish();
						    android.os.Process.killProcess(android.os.Process.myPid());
					}
				}, 500);
					}
		default:
			return false;
		}
 
		return true;

	}
	void turnGPSOff(){
	    // Sends the same broadcast as turnGpsOn; because that broadcast toggles, each method sends
	    // it only when the allowed-provider list shows the opposite state.
	    String provider = Settings.Secure.getString(getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
	    if(provider.contains("gps")){ //if gps is enabled
	        final Intent poke = new Intent();
	        poke.setClassName("com.android.settings", "com.android.settings.widget.SettingsAppWidgetProvider"); 
	        poke.addCategory(Intent.CATEGORY_ALTERNATIVE);
	        poke.setData(Uri.parse("3")); 
	        sendBroadcast(poke);
	    }
	}
	// Sends the toggle broadcast to the system settings widget provider only when "gps" is missing
	// from the allowed location providers.
	private void turnGpsOn() {
		String provider = Settings.Secure.getString(getContentResolver(),Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
		if (!provider.contains("gps")) { //if gps is disabled
			final Intent poke = new Intent();
			poke.setClassName("com.android.settings","com.android.settings.widget.SettingsAppWidgetProvider");
			poke.addCategory(Intent.CATEGORY_ALTERNATIVE);
			poke.setData(Uri.parse("3"));
			sendBroadcast(poke);
	    }	
	}
	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {

		// Every long press is consumed.
		return true;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		// Every key-up is consumed.
		return true;
	}

	// With ads still active it builds the banner; after a purchase it hides the button and shows
	// the title image instead. Either way it then turns GPS on and wires the menu buttons.
	private void creatingActivity() {
		if(!shared.getBoolean("RemoveAds", false)){
			definingAds();
		}
		else{
			LinearLayout linearAds = (LinearLayout)findViewById(R.id.linearMainMenuAd);
			((Button)findViewById(R.id.btnRemoveAds)).setVisibility(View.GONE);
			try {
				linearAds.setBackgroundDrawable(new BitmapDrawable(getImagesFromAssets("images/remove_ads/saadi/phone_security_title2.png")));
			} catch (Exception e) {
				e.printStackTrace();
			}
			((Button)findViewById(R.id.btnRemoveAds)).setVisibility(View.GONE);
		}
		shared = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		turnGpsOn();
		mainMenuClickEvents();
	}
	
	
	// Closes the counter dialog; it assumes counterDialog has already been created by the switch.
	public void startServiceMethod(Context context) {	
	   	counterDialog.dismiss();
	   	counterDialog.cancel();
	}
	// Each menu button acts only while clicked is 0 and sets it to 1 at once. Password, Log and
	// More Apps also require the alarm to be disarmed.
	private void mainMenuClickEvents() {
		final Button btnPasswordOption =(Button)findViewById(R.id.btnPasswordOption);
		btnPasswordOption.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				if(clicked == 0 && freeLock == 0){
					clicked = 1;
					passwordOption = 0;
					// The current password is copied to "Old Password" before any lock change.
					editor.putString("Old Password", shared.getString("Password", "-1"));
					editor.commit();
					if(tapOn == 1){
						try {
							SoundManager.playSound(1, 1);
						} catch (Exception e) {
						}
					}
					// Pattern users get a fresh pattern dialog and password users get
					// PasswordLock; with no type stored, the chooser opens.
					if(passwordType == 1){
							dialogPattern = new PatternDialog(PhoneSecurityXmlActivity.this, R.style.MyTheme);
							dialogPattern.show();
					}
					else if(passwordType == 0){
					  startingActivity(PasswordLock.class);
					}
					else{
						passwordOptionDialog(PhoneSecurityXmlActivity.this);
					}
				}
			}

		});

		
		final Button btnLog =(Button)findViewById(R.id.btnLog);
		btnLog.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				if(clicked == 0 && freeLock == 0){
					clicked = 1;
					if(tapOn == 1){
						try {
							SoundManager.playSound(1, 1);
						} catch (Exception e) {
						}
					}
					startingActivity(log.class);
				}
			}
		});
		
		final Button btnSettings =(Button)findViewById(R.id.btnSettings);
		btnSettings.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				if(clicked == 0){
					clicked = 1;
					if(tapOn == 1){
						try {
							SoundManager.playSound(1, 1);
						} catch (Exception e) {
						}
					}
					settingsDialog();	
				}
					
			}
		});
		
		// Opens the sensitivity dialog with the current level highlighted. Tapping a level sets
		// CounterDialog.SHAKE_THRESHOLD at once, then after 1 s saves it as "Level" and closes the
		// dialog.
		final Button btnSetSesitivity =(Button)findViewById(R.id.btnSensitive);
		btnSetSesitivity.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				if (clicked == 0) {
					clicked = 1;
					if(tapOn == 1){
						try {
							SoundManager.playSound(1, 1);
						} catch (Exception e) {
						}
					}
					final Dialog dialog = new Dialog(
							PhoneSecurityXmlActivity.this,
							R.style.SettingsDialogTheme);
					dialog.setContentView(R.layout.sensitivity);
					dialog.show();
				final	LinearLayout txt1 = (LinearLayout) dialog.findViewById(R.id.linearLevel1Selected);
				final	LinearLayout txt2 = (LinearLayout) dialog.findViewById(R.id.linearLevel2Selected);
				final	LinearLayout txt3 = (LinearLayout) dialog
							.findViewById(R.id.linearLevel3Selected);
				final	LinearLayout txt4 = (LinearLayout) dialog.findViewById(R.id.linearLevel4Selected);
				final	LinearLayout txt5 = (LinearLayout) dialog
							.findViewById(R.id.linearLevel5Selected);
					settingSensitivityTextViews(dialog);
					
					// Only values 1..5 get a highlight; any other threshold leaves all five rows
					// plain.
					if (CounterDialog.SHAKE_THRESHOLD == 1){
						txt1.setBackgroundResource(R.drawable.selected1);
					}
					else if (CounterDialog.SHAKE_THRESHOLD == 2){
						txt2.setBackgroundResource(R.drawable.selected1);
					}
					else if (CounterDialog.SHAKE_THRESHOLD == 3){
						txt3.setBackgroundResource(R.drawable.selected1);
					}
					else if (CounterDialog.SHAKE_THRESHOLD == 4){
						txt4.setBackgroundResource(R.drawable.selected1);
					}
					else if (CounterDialog.SHAKE_THRESHOLD == 5){
						txt5.setBackgroundResource(R.drawable.selected1);
					}
					txt1.setOnClickListener(new OnClickListener() {

						
						public void onClick(View v) {
							CounterDialog.SHAKE_THRESHOLD = 1;
							txt1.setBackgroundResource(R.drawable.selected1);
							txt2.setBackgroundResource(0);
							txt3.setBackgroundResource(0);
							txt4.setBackgroundResource(0);
							txt5.setBackgroundResource(0);
							// The 1000 ms delay keeps the new highlight visible before the dialog
							// closes.
							new Handler().postDelayed(new Runnable() {
								
								@Override
								public void run() {
									Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
									editor.putInt("Level", CounterDialog.SHAKE_THRESHOLD);
						 			editor.commit();
									dialog.dismiss();
								}
							}, 1000);
							
						}
					});
					
					txt2.setOnClickListener(new OnClickListener() {

						
						public void onClick(View v) {
							CounterDialog.SHAKE_THRESHOLD = 2;
							txt1.setBackgroundResource(0);
							txt2.setBackgroundResource(R.drawable.selected1);
							txt3.setBackgroundResource(0);
							txt4.setBackgroundResource(0);
							txt5.setBackgroundResource(0);
							new Handler().postDelayed(new Runnable() {
								
								@Override
								public void run() {
									Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
									editor.putInt("Level", CounterDialog.SHAKE_THRESHOLD);
						 			editor.commit();
									dialog.dismiss();
								}
							}, 1000);
							
						}
					});
					txt3.setOnClickListener(new OnClickListener() {

						
						public void onClick(View v) {
							CounterDialog.SHAKE_THRESHOLD = 3;
							txt1.setBackgroundResource(0);
							txt2.setBackgroundResource(0);
							txt3.setBackgroundResource(R.drawable.selected1);
							txt4.setBackgroundResource(0);
							txt5.setBackgroundResource(0);
							new Handler().postDelayed(new Runnable() {
								
								@Override
								public void run() {
									Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
									editor.putInt("Level", CounterDialog.SHAKE_THRESHOLD);
						 			editor.commit();
									dialog.dismiss();
								}
							}, 1000);
						}
					});
					txt4.setOnClickListener(new OnClickListener() {

						
						public void onClick(View v) {
							CounterDialog.SHAKE_THRESHOLD = 4;
							txt1.setBackgroundResource(0);
							txt2.setBackgroundResource(0);
							txt3.setBackgroundResource(0);
							txt4.setBackgroundResource(R.drawable.selected1);
							txt5.setBackgroundResource(0);
							new Handler().postDelayed(new Runnable() {
								
								@Override
								public void run() {
									Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
						 			editor.putInt("Level", CounterDialog.SHAKE_THRESHOLD);
						 			editor.commit();
									dialog.dismiss();
								}
							}, 1000);
						}
					});
					txt5.setOnClickListener(new OnClickListener() {

						
						public void onClick(View v) {
							CounterDialog.SHAKE_THRESHOLD = 5;
							txt1.setBackgroundResource(0);
							txt2.setBackgroundResource(0);
							txt3.setBackgroundResource(0);
							txt4.setBackgroundResource(0);
							txt5.setBackgroundResource(R.drawable.selected1);
							new Handler().postDelayed(new Runnable() {
								
								@Override
								public void run() {
									Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
									editor.putInt("Level", CounterDialog.SHAKE_THRESHOLD);
						 			editor.commit();
									dialog.dismiss();
								}
							}, 1000);
						}
					});

				}
			}
		});

		
		final Button btnHelp =(Button)findViewById(R.id.btnHelp);
		btnHelp.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				if(clicked == 0){
					clicked = 1;
					helpDialog();
					if(tapOn == 1){
						try {
							SoundManager.playSound(1, 1);
						} catch (Exception e) {
						}
					}
				   }
			}
		});

		
		final Button btnMoreApps =(Button)findViewById(R.id.btnMoreApps);
		btnMoreApps.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

			if (clicked == 0  && freeLock == 0) {
				clicked = 1;
				if(tapOn == 1){
					try {
						SoundManager.playSound(1, 1);
					} catch (Exception e) {
					}
				}
				
				if (checkInternetConnection()) {
					// The shortcut path runs while TEMPMOREAPPS is true (set after the splash) and
					// the ad object has loaded. It opens the developer page only when ads are not
					// removed, then clears TEMPMOREAPPS so later taps go through moreAppsDialog.
					if((shared.getBoolean("TEMPMOREAPPS", false)) && Constants.cb.loaded)
					{
						showDialog = true;
						try {
							if(!shared.getBoolean("RemoveAds", false))
							{
							Intent goToAppstore = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Studio"));
							clicked = 0;
							startActivity(goToAppstore);
							}
						} catch (Exception ex) {
							ex.printStackTrace();
						}
						
						editor.putBoolean("TEMPMOREAPPS", false);
						editor.commit();
						clicked = 0;
					}
					else{
					moreAppsDialog();
					}
				} else {
					showDialog(0);
				}
				flurryHelper.onGroupBtnClick("MORE APPS CLICKED", "MORE APPS CLICKED", "MORE APPS CLICKED");
			}
		}	
		});	
		// Runs after every listener is attached and uses screenHeight and screenWidth, which
		// screenSize has already filled.
		removeAds();	
		
	}

	// Shows one of five full-page banners in a dialog. Shuffling 0..4 and taking the first element
	// picks each banner with equal chance, and the same element later selects the matching store
	// link when the banner is tapped.
	private void fullAdsDialogMoreApps() {
		final Dialog dialog = new Dialog(
				PhoneSecurityXmlActivity.this,
				R.style.SettingsDialogTheme);
		dialog.setContentView(R.layout.fullpagead);
		ImageView btn_continue = (ImageView) dialog
				.findViewById(R.id.fullpageclose);
		// The close button is 35/320 of the width and 49/480 of the height, e.g. 52x81 px on
		// 480x800.
		btn_continue.getLayoutParams().height = screenHeight * 49 / 480;
		btn_continue.getLayoutParams().width = screenWidth * 35 / 320;
		final FrameLayout frameLayout = (FrameLayout) dialog
				.findViewById(R.id.fullpageadParent);
		final List<Integer> choices = new LinkedList<Integer>();		
		for (int i=0; i<5; i++) {
		    choices.add(i);
		}
		Collections.shuffle(choices);
		if (choices.get(0)==0) {
			flurryHelper.onGroupBtnClick("NAVIGATION", "Full_Page_Banner_Served", "Shapzzle");
			frameLayout.setBackgroundResource(R.drawable.full3);
		} else if (choices.get(0)==1) {
			flurryHelper.onGroupBtnClick("NAVIGATION", "Full_Page_Banner_Served", "Car Parking");
			frameLayout.setBackgroundResource(R.drawable.full2);
		}
			else if (choices.get(0)==2) {
				flurryHelper.onGroupBtnClick("NAVIGATION", "Full_Page_Banner_Served", "Finger Slayer");
				frameLayout.setBackgroundResource(R.drawable.full1);
			}else if (choices.get(0)==3) {
				flurryHelper.onGroupBtnClick("NAVIGATION", "Full_Page_Banner_Served", "Tiny Ball");
				frameLayout.setBackgroundResource(R.drawable.full0);
			} else if (choices.get(0)==4) {
				flurryHelper.onGroupBtnClick("NAVIGATION", "Full_Page_Banner_Served", "Sniper Attack");
				frameLayout.setBackgroundResource(R.drawable.full4);	
		}
		frameLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (tapOn == 1) {
					SoundManager.playSound(4, 1);
				}
				if (checkInternetConnection()) {
					if (choices.get(0)==0) {
						flurryHelper.onGroupBtnClick("NAVIGATION", "Full_Page_Banner_Clicked", "Shapzzle");
						startActivity(new Intent(
								Intent.ACTION_VIEW,
								Uri.parse("https://play.google.com/store/apps/details?id=com.briletia.shapzzle")));
					} else if (choices.get(0)==1) {
						flurryHelper.onGroupBtnClick("NAVIGATION", "Full_Page_Banner_Clicked", "Car Parking");
						startActivity(new Intent(
								Intent.ACTION_VIEW,
								Uri.parse("https://play.google.com/store/apps/details?id=com.briletia.extremecarparking")));
					}
						else if (choices.get(0)==2) {
							flurryHelper.onGroupBtnClick("NAVIGATION", "Full_Page_Banner_Clicked", "Finger Slayer");
							startActivity(new Intent(
									Intent.ACTION_VIEW,
									Uri.parse("https://play.google.com/store/apps/details?id=com.briletia.fingerslayer")));
						}else if (choices.get(0)==3) {
							flurryHelper.onGroupBtnClick("NAVIGATION", "Full_Page_Banner_Clicked", "Tiny Ball");
							startActivity(new Intent(
									Intent.ACTION_VIEW,
									Uri.parse("https://play.google.com/store/apps/details?id=com.briletia.tinyballvsevildevil")));
						} else if (choices.get(0)==4) {
							flurryHelper.onGroupBtnClick("NAVIGATION", "Full_Page_Banner_Clicked", "Sniper Attack");
							startActivity(new Intent(
									Intent.ACTION_VIEW,
									Uri.parse("https://play.google.com/store/apps/details?id=com.briletia.SniperAttack")));	
				    }
				}
				else
				{
					showDialog(0);
				}
			}
		});
		btn_continue.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (tapOn == 1) {
					SoundManager.playSound(4, 1);
				}
				dialog.dismiss();
			}
		});
		dialog.show();

	}
	// The cast applies before the division, so with scaleY 533.3 the level text is (int)6933.3/480
	// = 14, while the title keeps its fraction: 7999.5/480 = 16.67.
	private void settingSensitivityTextViews(Dialog dialog){
		int size = (int)(scaleY*13)/480;
		TextView txt1 = (TextView)dialog.findViewById(R.id.txtLevel1);
		txt1.setTextSize(size);
		
		TextView txt11 = (TextView)dialog.findViewById(R.id.txtLevel2);
		txt11.setTextSize(size);
		
		TextView txt12 = (TextView)dialog.findViewById(R.id.txtLevel3);
		txt12.setTextSize(size);
		
		TextView txt13 = (TextView)dialog.findViewById(R.id.txtLevel4);
		txt13.setTextSize(size);
		
		TextView txt14 = (TextView)dialog.findViewById(R.id.txtLevel5);
		txt14.setTextSize(size);
		
		TextView txt15 = (TextView)dialog.findViewById(R.id.txtSensitivityTitle);
		txt15.setTextSize((scaleY*15)/480);
		
	}

	// Opens the developer store page and sets close so onPause does not treat leaving as an armed
	// pause; offline, it shows dialog 0.
	private void moreAppsDialog() {
		if(checkInternetConnection()){
		Intent goToAppstore = new Intent(Intent.ACTION_VIEW,
				Uri.parse("https://play.google.com/store/apps/developer?id=Example+Studio")); 
		startActivity(goToAppstore);
		close = 1;
		}
		else{
			showDialog(0);
		}
	}

	// close is set before finish so this activity's onPause does not start the alarm service while
	// moving to the next screen.
	private void startingActivity(Class<?> name) {
		close = 1;
		finish();
		startActivity(new Intent(getApplicationContext(), name));
	}

	private void helpDialog() {
		final Dialog dialog = new Dialog(PhoneSecurityXmlActivity.this,R.style.SettingsDialogTheme);
		dialog.setCancelable(true);
		dialog.setContentView(R.layout.help);
		dialog.show();
		SettingHelpTextView(dialog);
		clickEvents(dialog);
	}

	// Chooses the help icons from the saadi or retina assets and sizes them to 24/480 of the
	// screen height. It sets the heading fonts and sizes, then gives the body text a regular font
	// at (int)(scaleY*12)/480.
	private void SettingHelpTextView(Dialog dialog) {
		ImageView img = (ImageView)dialog.findViewById(R.id.imgPatternLockIcon);
		try {
			if(saadi)
				img.setBackgroundDrawable(new BitmapDrawable(getImagesFromAssets("images/help/pattern_lock_saadi.png")));
			else
				img.setBackgroundDrawable(new BitmapDrawable(getImagesFromAssets("images/help/pattern_lock_retina.png")));
		} catch (Exception e) {
		}
		img.getLayoutParams().height = screenHeight*24/480;
		LinearLayout.LayoutParams params=(LayoutParams) img.getLayoutParams();
		params.setMargins(0, 0, 0, screenHeight*5/480);
		img.setLayoutParams(params);
		
		img = (ImageView)dialog.findViewById(R.id.imgPasswordLockIcon);
		try {
			if(saadi)
				img.setBackgroundDrawable(new BitmapDrawable(getImagesFromAssets("images/help/password_lock_saadi.png")));
			else
				img.setBackgroundDrawable(new BitmapDrawable(getImagesFromAssets("images/help/password_lock_retina.png")));
		} catch (Exception e) {
		}
		img.getLayoutParams().height = screenHeight*24/480;		
		LinearLayout.LayoutParams params1=(LayoutParams) img.getLayoutParams();
		params1.setMargins(0, screenHeight*5/480, 0, 0);
		img.setLayoutParams(params1);		
		
		TextView txt1 = (TextView)dialog.findViewById(R.id.txtTitleHelp);
		txt1.setTextSize((scaleY*22)/480);
		Typeface mFace = Typeface.createFromAsset(getAssets(),
				"font/HelveticaBold.ttf");
		TextView txt11 = (TextView)dialog.findViewById(R.id.txtHowToUseApp);
		txt11.setTypeface(mFace);
		txt11.setTextSize((scaleY*15)/480);
		txt11.setText("  How To Use App?");
		float size = (scaleY*12)/480;
		TextView txt12 = (TextView)dialog.findViewById(R.id.textView8);
		txt12.setTypeface(mFace);
		txt12.setTextSize(size);
		txt12.setText("  How to catch a intruders using Best Phone Security App?");
		img = (ImageView)dialog.findViewById(R.id.imgHelpActive);
		img.getLayoutParams().height = screenHeight*34/480;	
		mFace = Typeface.createFromAsset(getAssets(),
				"font/Helvetica.ttf");
		// The int cast truncates before the division, so this size can differ slightly from the
		// float size used just above.
		size = (int)(scaleY*12)/480;
		TextView txt13 = (TextView)dialog.findViewById(R.id.txtSendUsEmail);
		txt13.setTypeface(mFace);
		txt13.setTextSize(size);
		
		TextView txt14 = (TextView)dialog.findViewById(R.id.txtEmail);
		txt14.setTypeface(mFace);
		txt14.setTextSize(size);
		TextView txt15 = (TextView)dialog.findViewById(R.id.txtEmail);
		txt15.setTypeface(mFace);
		txt15.setTextSize(size);
		TextView txt16 = (TextView)dialog.findViewById(R.id.TextView4);
		txt16.setTypeface(mFace);
		txt16.setTextSize(size);
		TextView txt17 = (TextView)dialog.findViewById(R.id.txtActivate);
		txt17.setTypeface(mFace);
		txt17.setTextSize(size);
		TextView txt18 = (TextView)dialog.findViewById(R.id.textView5);
		txt18.setTypeface(mFace);
		txt18.setTextSize(size);
		TextView txt19 = (TextView)dialog.findViewById(R.id.textView6);
		txt19.setTypeface(mFace);
		txt19.setTextSize(size);
		TextView txt110 = (TextView)dialog.findViewById(R.id.textView7);
		txt110.setTypeface(mFace);
		txt110.setTextSize(size);
		TextView txt111 = (TextView)dialog.findViewById(R.id.textView9);
		txt111.setTypeface(mFace);
		txt111.setTextSize(size);
		
		TextView txt112 = (TextView)dialog.findViewById(R.id.textView3);
		txt112.setTypeface(mFace);
		txt112.setTextSize(size);
		TextView txt113 = (TextView)dialog.findViewById(R.id.txtActiveOn);
		txt113.setTypeface(mFace);
		txt113.setTextSize(size);
		
	}
	// The e-mail link builds an HTML help request carrying the OS version, model and serial and
	// opens a chooser. The back button plays sound 1 if enabled and closes the dialog.
	private void clickEvents(Dialog dialog) {
		TextView txtEmail =(TextView)dialog.findViewById(R.id.txtEmail);
		txtEmail.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if(tapOn ==1){
					try {
						SoundManager.playSound(1, 1);
					} catch (Exception e) {
					}
				}
				if (checkInternetConnection()) {
					try {
						Intent i = new Intent(Intent.ACTION_SEND);
						i.setType("html");
						i.putExtra(Intent.EXTRA_EMAIL,
								new String[] { "support@studio.example" });

						// info regarding app
						String serial = " ";
						// The serial comes from android.os.SystemProperties.get through
						// reflection. Any failure leaves the single-space default.
						try {
							Class<?> c = Class
									.forName("android.os.SystemProperties");
							Method get = c.getMethod("get", String.class);
							serial = (String) get.invoke(c,
									"ro.serialno");
						} catch (Exception ignored) {
						}
						String Body = "<html><body><br><br><br><br><br><br><br><br><br><br>";
						Body = Body + "OS Version = " + Build.VERSION.RELEASE
								+ "<br> App Version = " + 2.2
								+ "<BR> Model Number = " + Build.MODEL
								+ "<br> Serial Number = " + serial;
						Body = Body + "</body></html>";
						i.setType("text/html");
						i.putExtra(Intent.EXTRA_SUBJECT,
								"Request Help For - Best Phone Security");
						i.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(Body));
						startActivity(Intent.createChooser(i, "Email:"));
						i.putExtra(Intent.EXTRA_SUBJECT, "Subject");
						i.putExtra(Intent.EXTRA_TEXT,
								Html.toHtml(new SpannableString(Body)));
					} catch (android.content.ActivityNotFoundException ex) {
						Toast.makeText(
								getApplicationContext(),
								"There are no email clients installed.",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(getApplicationContext(), "Internet Connection Unavailable",
							Toast.LENGTH_LONG).show();
				}

			}
		});
		
		
		final Button btnHelpBack =(Button)dialog.findViewById(R.id.btnHelpBack);
		btnHelpBack.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if(tapOn ==1){
					try {
						SoundManager.playSound(1, 1);
					} catch (Exception e) {
					}
				}
				dialog.dismiss();
			}
		});
	}
	public boolean checkInternetConnection() {

		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		// True whenever the ConnectivityManager reports an active network; null means no network.
		return activeNetworkInfo != null;
	}
	// For a 480x800 px screen at density 1.5, screenWidth is 480, screenHeight is 800, scaleX is
	// 320 and scaleY is 533.3.
	private void screenSize() {
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		screenHeight = displaymetrics.heightPixels;
		screenWidth = displaymetrics.widthPixels;
		dpi  =  displaymetrics.density;
		scaleX = screenWidth/(displaymetrics.density);
		scaleY = screenHeight/(displaymetrics.density);
    }
	// True only when external storage is reported as mounted; settingsDialog uses it to allow
	// recording.
	public static boolean isSdPresent() {
		return android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
	}
	// Always hides the record and name rows; the select and remove rows are hidden only when
	// recordings exist (showSpinner 1).
	private void changeVisibility(Dialog dialog) {
		LinearLayout linearRecord = (LinearLayout)dialog.findViewById(R.id.linearRecord);
		LinearLayout linearSelectSound = (LinearLayout)dialog.findViewById(R.id.linearSelectSound);
		LinearLayout linearRemove = (LinearLayout) dialog.findViewById(R.id.linearRemove);
		LinearLayout linearName = (LinearLayout)dialog.findViewById(R.id.linearName);
		linearRecord.setVisibility(LinearLayout.INVISIBLE);
		if(showSpinner == 1){
			linearSelectSound.setVisibility(LinearLayout.INVISIBLE);
			linearRemove.setVisibility(View.INVISIBLE);
		}
		linearName.setVisibility(LinearLayout.INVISIBLE);
	}
	private void settingTextViews(Dialog dialog) {
		
		TextView txt1 = (TextView)dialog.findViewById(R.id.txtSoundInApp);
		int size = (int)(scaleY*12)/480;
		txt1.setTextSize(size);
		TextView txt11 = (TextView)dialog.findViewById(R.id.txtRecordAlaram);
		txt11.setTextSize(size);
		TextView txt12 = (TextView)dialog.findViewById(R.id.txtSoundRemove);
		txt12.setTextSize((int)(scaleY*25)/480);
		txt12.setText("Remove ");
		TextView txt13 = (TextView)dialog.findViewById(R.id.txtSettingsTitle);
		txt13.setTextSize((scaleY*18)/480);
		TextView txt14 = (TextView)dialog.findViewById(R.id.txtUseRecordedAlaram);
		// This row scales with scaleX against 320, unlike the others, which scale with scaleY
		// against 480.
		txt14.setTextSize((scaleX*8)/320);
		txt14.setText("  Use Recorded Alarm");
	}
	// Builds the settings dialog: the tap-sound toggle, the "use recorded alarm" toggle, the
	// built-in sound spinner with preview, microphone recording with naming, and the spinner and
	// remove button for recorded files. One MediaRecorder and the preview players live for the
	// length of the dialog.
	private void settingsDialog() {
		started = 0;
		final Dialog dialog = new Dialog(PhoneSecurityXmlActivity.this,R.style.SettingsDialogTheme);
		dialog.setContentView(R.layout.settings);
		dialog.setCancelable(true);
		final EditText edt = (EditText)dialog.findViewById(R.id.edtName);
		edt.setMaxLines(1);
		settingTextViews(dialog);
		Spinner spin = (Spinner)dialog.findViewById(R.id.spinner);
		final LinearLayout linearRecordStart =(LinearLayout)dialog.findViewById(R.id.linearRecord);
		LinearLayout linearSound =(LinearLayout)dialog.findViewById(R.id.linearSoundInOn);
		LinearLayout linearUseRecorded =(LinearLayout)dialog.findViewById(R.id.linearRecordedOn);
		final LinearLayout linearSelectSound = (LinearLayout)dialog.findViewById(R.id.linearSelectSound);
		LinearLayout linearName = (LinearLayout)dialog.findViewById(R.id.linearName);
		final LinearLayout linearRecordedAlaram = (LinearLayout)dialog.findViewById(R.id.linearRecordedAlaram);
		final LinearLayout linearRemove = (LinearLayout)dialog.findViewById(R.id.linearRemove);
		/**
		 * Spinner Creation
		 */
		LoadSpinner(dialog,spin);
		/**
		 * Recording Code
		 */
		final MediaRecorder mRecorder = new MediaRecorder();
		// On dismiss the recorder is stopped if it is running and released, and the unsaved sample
		// file is deleted. Any preview players still playing are stopped and released, with
		// failures swallowed.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {		
			public void onDismiss(DialogInterface dialog) {
				if(startRecording == 1){
					try {
						mRecorder.stop();
						mRecorder.release();
					} catch (Exception e) {}
					startRecording = 0;
				}
				else{
					mRecorder.release();
				}
				try {
				File from = new File(sampleRecordFile());
				from.delete();
				} catch (Exception e) {
				}
				if(started1 == 1){
				  try {
					 if(mp.isPlaying()){
					  mp.stop();
					  mp.release();
					}
				  } catch (Exception e) {
				}
				}
				try {
					mPlayer.stop();
					mPlayer.release();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			});
		// Without mounted storage, every recording row is removed from the layout and sd stays 0,
		// so the toggle handlers skip their work.
		if(isSdPresent()){
			sd = 1;
		}
		else{
			sd =0;
			linearRecordedAlaram.setVisibility(View.GONE);
			linearSelectSound.setVisibility(View.GONE);
			linearRecordStart.setVisibility(View.GONE);
			linearName.setVisibility(View.GONE);
			linearRemove.setVisibility(View.GONE);
			
		}
		
		
		if(tapOn == 0){
			linearSound.setBackgroundResource(R.drawable.off);
		}
		
		// With recorded alarms off, the recording rows start hidden and the spinner is reloaded to
		// update showSpinner.
		if(useRecorded == 0 && sd == 1){
			linearUseRecorded.setBackgroundResource(R.drawable.off);
			linearRecordStart.setVisibility(LinearLayout.INVISIBLE);
			linearName.setVisibility(View.GONE);
			changeVisibility(dialog);
			try {
				LoadSpinner(dialog, spin);
			} catch (Exception e) {
			}
		}
		dialog.show();
		
		
		final TextView txtSoundInApp = (TextView)dialog.findViewById(R.id.txtSoundInApp);
		final TextView txtUseRecorded =(TextView)dialog.findViewById(R.id.txtUseRecordedAlaram);
		final TextView txtRecordAlaram = (TextView)dialog.findViewById(R.id.txtRecordAlaram);
		/**
		 * Defining the drop down and setting the values
		 */
		final Spinner spnSound =(Spinner)dialog.findViewById(R.id.spnSound);
		// Item order matters: position p maps to wheelMenuCheck p+1, and the listener below stores
		// that number.
		String[] items = {"Security Alert","Warning Siren","Alarm Alert","Alarm Beep","Security Warning"};
		
		SharedPreferences shared =PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		final Editor edit = shared.edit();
		// The initial selection comes from "WheelMenuCheck", the key the listener below writes.
		wheelMenuCheck = shared.getInt("WheelMenuCheck", 1);
		final int newSize =(int)(scaleX*20)/320;
		int size =(int)(scaleY*50)/480 ;
		spnSound.setMinimumHeight(size);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,R.layout.spinaca, items){
		    @Override
		    public View getView(int position, View convertView, ViewGroup parent) {
		        View v =super.getView(position, convertView, parent);
		        ((TextView) v).setTextColor(Color.BLACK);
		        ((TextView) v).setTextSize(newSize);        
		        return v;
		    }
		    @Override
		    public View getDropDownView(int position, View convertView, ViewGroup parent) {
		           View v =super.getDropDownView(position, convertView,parent);
		              ((TextView) v).setTextSize(newSize);
		             ((TextView) v).setTextColor(Color.WHITE);
		             ((TextView) v).setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		             ((TextView) v).setBackgroundColor(Color.BLACK);
		             return v;
		    }
		};
		
		spnSound.isVerticalScrollBarEnabled();
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spnSound.setAdapter(adapter);
		
		// Selects position wheelMenuCheck-1; a value of 6 (recorded file) leaves the spinner at
		// its default position.
		if(wheelMenuCheck == 1){
			spnSound.setSelection(0);
		}
		else if(wheelMenuCheck == 2){
			spnSound.setSelection(1);
		}
		else if(wheelMenuCheck == 3){
			spnSound.setSelection(2);
		}
		else if(wheelMenuCheck == 4){
			spnSound.setSelection(3);
		}
		else if(wheelMenuCheck == 5){
			spnSound.setSelection(4);
		}
		spnSound.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// Each case releases the previous player, prepares the chosen asset in a new
				// MediaPlayer and plays it only when started is 1. started is set to 1 only in
				// case 0, so previews begin after position 0 has been selected once in this
				// dialog.
				switch (arg2) {
				case 0:
					try {
						mPlayer.stop();	
						mPlayer.release();
					} catch (Exception e) {
					}
					try {
						AssetFileDescriptor afd = getAssets().openFd("sound/security_alert.ogg");
						mPlayer = new MediaPlayer();
						mPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
						mPlayer.prepare();
						afd.close();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					if(started == 1){
						try {
							mPlayer.start();	
						} catch (Exception e) {
						}
					}
					// The choice is kept in memory and committed at once under "WheelMenuCheck".
					wheelMenuCheck = 1;
					edit.putInt("WheelMenuCheck", 1);
					edit.commit();
					started =1;
					break;
				case 1:
					try {
						mPlayer.stop();
						mPlayer.release();
					} catch (Exception e) {
					}
					try {
						AssetFileDescriptor afd = getAssets().openFd("sound/warning_siren.ogg");
						mPlayer = new MediaPlayer();
						mPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
						mPlayer.prepare();
						afd.close();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					if(started == 1){
						try {
							mPlayer.start();	
						} catch (Exception e) {
						}
					}
					wheelMenuCheck = 2;
					
					edit.putInt("WheelMenuCheck", 2);
					edit.commit();
					
					break;
				case 2:
					try {
						mPlayer.stop();
						mPlayer.release();
					} catch (Exception e) {
					}
					try {
						AssetFileDescriptor afd = getAssets().openFd("sound/alarm_alert.ogg");
						mPlayer = new MediaPlayer();
						mPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
						mPlayer.prepare();
						afd.close();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					if(started == 1){
						try {
							
							mPlayer.start();	
						} catch (Exception e) {
						}
					}
					wheelMenuCheck = 3;
					edit.putInt("WheelMenuCheck", 3);
					edit.commit();
					
					break;
				case 3:
					try {
						mPlayer.stop();
						mPlayer.release();
					} catch (Exception e) {
					}
					try {
						AssetFileDescriptor afd = getAssets().openFd("sound/alarm_beep.ogg");
						mPlayer = new MediaPlayer();
						mPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
						mPlayer.prepare();
						afd.close();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					if(started == 1){
						try {
							mPlayer.start();	
						} catch (Exception e) {
						}
					}
					
					wheelMenuCheck = 4;
					edit.putInt("WheelMenuCheck", 4);
					edit.commit();
					
					break;
				case 4:
					try {
						mPlayer.stop();
						mPlayer.release();
					} catch (Exception e) {
					}
					wheelMenuCheck = 5;
					
					edit.putInt("WheelMenuCheck", 5);
					edit.commit();
					
					try {
						AssetFileDescriptor afd = getAssets().openFd("sound/security_warning.ogg");
						mPlayer = new MediaPlayer();
						mPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
						mPlayer.prepare();
						afd.close();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					if(started == 1){
						try {
							mPlayer.start();	
						} catch (Exception e) {
						}
					}
					break;
				default:
					break;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		}); 
		
		final Button btnSettingsBack =(Button)dialog.findViewById(R.id.btnSettingsBack);
		txtSoundInApp.setTextSize(newSize);
		txtUseRecorded.setTextSize((int)(scaleY*17)/480);
		txtRecordAlaram.setTextSize(newSize);
		
		btnSettingsBack.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if(tapOn ==1){
					try {
						SoundManager.playSound(1, 1);
					} catch (Exception e) {
					}
				}
				try {
					// Any error from unbinding is swallowed so the dialog still closes.
					unbindDrawables(findViewById(R.id.linearSettingsMain));
				} catch (Exception e) {
				}
				dialog.dismiss();
			}
		});
		// Only the in-memory flag and background change here; onPause stores the flag as "TapOn".
		linearSound.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if(tapOn == 1){
					try {
						SoundManager.playSound(1, 1);
					} catch (Exception e) {
					}
					
					linearSound.setBackgroundResource(R.drawable.off);
					tapOn = 0;
				}
				else{
					tapOn = 1;
					linearSound.setBackgroundResource(R.drawable.on);
				}
			}
		});
		linearUseRecorded.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				if(tapOn == 1){
					try {
						SoundManager.playSound(1, 1);
					} catch (Exception e) {
					}
				}
				
				// Has no effect without storage. Turning it on shows the record row and, when
				// recordings exist, the select and remove rows, and sets wheelMenuCheck to 6;
				// turning it off restores the saved built-in sound.
				if(sd == 1){
					if(useRecorded == 1){
						linearUseRecorded.setBackgroundResource(R.drawable.off);
						useRecorded = 0;
						wheelMenuCheck = shared.getInt("WheelMenuCheck", 1);
						linearRecordStart.setVisibility(LinearLayout.INVISIBLE);
						linearSelectSound.setVisibility(LinearLayout.INVISIBLE);
						linearRemove.setVisibility(View.INVISIBLE);
						changeVisibility(dialog);
					}
					else{
						useRecorded = 1;
						linearUseRecorded.setBackgroundResource(R.drawable.on);
						linearRecordStart.setVisibility(LinearLayout.VISIBLE);
						if(showSpinner == 1){
							linearSelectSound.setVisibility(LinearLayout.VISIBLE);
							linearRemove.setVisibility(View.VISIBLE);
							wheelMenuCheck = 6;
						}
					}
				}
			}
		});
		final LinearLayout LinearRecordButton = (LinearLayout)dialog.findViewById(R.id.linearRecordStart);
		String[] test = checkData();
		// checkData returns null only when the recording folder does not exist yet, and then the
		// record button starts hidden.
		if(test == null){
			LinearRecordButton.setVisibility(LinearLayout.INVISIBLE);
		}
		((LinearLayout)dialog.findViewById(R.id.LinearLayout05)).setOnClickListener(new OnClickListener() {
			
			
			public void onClick(View v) {
				String temp[] = checkData();
				boolean delete = false;
				// With no pick yet, or no files, the first listed .3gp is deleted. For example,
				// itemSelected "-1" and files ["a.3gp"] deletes recordPath+"a.3gp"; otherwise the
				// picked path itself is deleted. The spinner is reloaded in both cases.
				if(itemSelected.equals("-1") || temp == null || temp.length <= 0){
					if(temp!= null && temp.length > 0){
						File from = new File(recordPath+temp[0]);
						System.out.println("File Name = "+sampleRecordFile()+temp[0]);
						delete = from.delete();
						if(delete == true){
							Toast.makeText(getApplicationContext(), "File Deleted", Toast.LENGTH_LONG).show();
						}
						wheelMenuCheck = 1;
						
					}
					else{
						wheelMenuCheck =1;
						Toast.makeText(getApplicationContext(), "No Files To Be Deleted", Toast.LENGTH_LONG).show();
					}
				}
				else{
					File from = new File(itemSelected);
					delete = from.delete();
					if(delete == true){
						Toast.makeText(getApplicationContext(), "File Deleted", Toast.LENGTH_LONG).show();
					}
				}
				
					LoadSpinner(dialog,spin);
				
			}
		});
		
		linearName.setVisibility(View.INVISIBLE);
		// The first tap sets up and starts the recorder; the second stops it, shows the name row
		// and wires the save button.
		linearRecordStart.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if(tapOn == 1){
					try {
						SoundManager.playSound(1, 1);
					} catch (Exception e) {
					}
				}
				
				if(linearRecordStart.getVisibility() == View.VISIBLE && sd == 1){
					if(startRecording == 0){
						linearRemove.setVisibility(View.INVISIBLE);
						startRecording = 1;
						LinearRecordButton.setBackgroundResource(R.drawable.stop_but);
/**
 * Preparing The Audio Recorder
 */
						mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
						// MediaRecorder requires this order: the audio source before the output
						// format, and the encoder after the format. Reversing the calls throws
						// IllegalStateException.
						mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
						mRecorder.setOutputFile(preparingAudioRecorder());
						mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
						
/**
 * Start the recording
 */
						try {
								mRecorder.prepare();
								mRecorder.start();	
								linearName.setVisibility(LinearLayout.INVISIBLE);
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
					else if(startRecording == 1){
/**
 * stop the recording
 */
						LinearRecordButton.setBackgroundResource(R.drawable.start);
						startRecording = 0;
						// After stop the recorder returns to its initial state, which is why the
						// next start repeats the whole setup above.
						mRecorder.stop();
						linearName.setVisibility(View.VISIBLE);
						renameFile();
						((EditText)dialog.findViewById(R.id.edtName)).setText("");
						flurryHelper.onGroupBtnClick("CUSTOM RECORDING", "CUSTOM RECORDING", "CUSTOM RECORDING");
					}
				}
			}

			/**
			 * rename the recorded sample to the .3gp name given by the user
			 */
			private void renameFile() {
				// Rejects an empty name or the placeholder "Enter Name". Otherwise it renames the
				// sample to recordPath+name+".3gp", hides the keyboard and reloads the spinner so
				// the new file appears.
				EditText edtName = (EditText)dialog.findViewById(R.id.edtName);
				Button btnSave = (Button)dialog.findViewById(R.id.btnSave);
				btnSave.setOnClickListener(new OnClickListener() {			
					public void onClick(View v) {
						String temp = edtName.getText().toString();
						if(temp.equals("Enter Name") || temp.equals("")){
							Toast.makeText(getApplicationContext(), "Invalid File Name", Toast.LENGTH_LONG).show();	
						}
						else{
							String name = edtName.getText().toString();
							File from = new File(sampleRecord);
							File to = new File(recordPath+name+".3gp");
							from.renameTo(to);
							linearName.setVisibility(LinearLayout.INVISIBLE);
							linearSelectSound.setVisibility(LinearLayout.VISIBLE);
							LoadSpinner(dialog, spin);
							InputMethodManager closeKeyBoard = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
							closeKeyBoard.hideSoftInputFromWindow(edtName.getWindowToken(), 0);
							linearRemove.setVisibility(View.VISIBLE);
						}							
					}
				});
			}
			/**
			 * creates the recording folder and returns the sample file path
			 * @return sampleRecord
			 */
			private String preparingAudioRecorder() {
				// mkdirs makes the folder on the first recording and does nothing when it already
				// exists.
				File recordDirectory = new File(recordPath); 
				recordDirectory.mkdirs();
				return sampleRecord;
			}
		});
		
	}
	/**
	 * lists the .3gp files in the folder sdcard/RecordedSound
	 * @return items, or null if the folder does not exist
	 */
	private String[] checkData() {
		// Counts .3gp names in a first pass to size the array, then fills it in a second.
		// lastIndexOf gives 1 for "a.3gp", so substring(2) is "3gp". A name with no dot gives -1
		// and the whole name is compared. File.list gives no guaranteed order.
		String[] files;
		File f = new File(recordPath);
		int dot;
		String[] items = null;
		int k = 0;
		if(f.isDirectory()){
			files = f.list();
			for(int i=0 ;i<files.length;i++) {
				dot=files[i].lastIndexOf(".");
				if ((files[i].substring(dot+1)).equals("3gp")) {
					k++;
				}
			}
			items =new String[k];
				k = 0;
			for(int i=0 ;i<files.length;i++) {
				dot=files[i].lastIndexOf(".");
				if ((files[i].substring(dot+1)).equals("3gp")) {
						items[k++] = files[i];
				}
			}
			return  items;
		}
		return items;	
	}
	/**
	 * loading the sample name/array in spinner
	 * @param dialog
	 * @param spin
	 */
	private void LoadSpinner(Dialog dialog,Spinner spin) {
		String[] files;
		File f = new File(recordPath);
		int dot;
		String[] items = null;
		int k = 0;
		if(f.isDirectory()){
			files = f.list();
			for(int i=0 ;i<files.length;i++){
				dot=files[i].lastIndexOf(".");
				if ((files[i].substring(dot+1)).equals("3gp")) {
					k++;
				}
			}
		items =new String[k];
			k = 0;
			for(int i=0 ;i<files.length;i++){
				dot=files[i].lastIndexOf(".");
				if ((files[i].substring(dot+1)).equals("3gp")) {
					items[k++] = files[i];
				}
			}

			if(k==0){
				showSpinner =0;
				wheelMenuCheck = shared.getInt("WheelMenuCheck", 1);
				LinearLayout spinnerSound =(LinearLayout)dialog.findViewById(R.id.linearSelectSound);
				spinnerSound.setVisibility(LinearLayout.INVISIBLE);
				LinearLayout linearRemove = (LinearLayout)dialog.findViewById(R.id.linearRemove);
				linearRemove.setVisibility(View.INVISIBLE);
			}
			else{
				showSpinner =1;
			}
		}
		int newSize =(int)(scaleY*20)/480;
		if(items != null){
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,R.layout.spinaca, items){
		    @Override
		    public View getView(int position, View convertView, ViewGroup parent) {
		        View v =super.getView(position, convertView, parent);
		        ((TextView) v).setTextColor(Color.BLACK);
		        ((TextView) v).setTextSize(newSize);        
		        return v;
		    }
		    @Override
		    public View getDropDownView(int position, View convertView, ViewGroup parent) {
		           View v =super.getDropDownView(position, convertView,parent);
		              ((TextView) v).setTextSize(newSize);
		             ((TextView) v).setTextColor(Color.WHITE);
		             ((TextView) v).setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		             ((TextView) v).setBackgroundColor(Color.BLACK);
		             return v;
		    }
		};
		
		int size =(int)(scaleY*50)/480 ;
		spin.setMinimumHeight(size);
		spin.isVerticalScrollBarEnabled();
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spin.setAdapter(adapter);
		spin.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// A pick while recorded alarms are on selects sound 6; otherwise the saved
				// built-in choice is reloaded.
				if(useRecorded == 1 && itemSelected != null){
					wheelMenuCheck = 6;
				}
				else{
					wheelMenuCheck = shared.getInt("WheelMenuCheck", 1);
				}
				String mFileName =(String) spin.getItemAtPosition(arg2);
				itemSelected = recordPath+mFileName;
				// The chosen path is kept in itemSelected, the static filePath and the "filePath"
				// preference.
				filePath = recordPath + mFileName;
				editor.putString("filePath", filePath);
				editor.commit();
				// started1 is 0 after each window focus change, so the automatic first selection
				// is silent and only later picks play a preview.
				if(started1 == 1){
					
					wheelMenuCheck = 6;
					mp = new MediaPlayer();
					try {
						mp.setDataSource(recordPath+mFileName);
						mp.prepare();
						mp.start();
						System.out.println("Checking File Path = " + filePath);
					} catch (IllegalStateException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					
					final MediaPlayer played = mp;
					// The preview player is released after its own duration in milliseconds.
					new Handler().postDelayed(new Runnable() {
						
						@Override
						public void run() {

							played.release();
							
						}
					}, mp.getDuration());
					
					
				}	
				started1 = 1;
				
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		}
		
	}

	
	// Cancels the light timer and queues the user settings. When the alarm is armed on API 13+ and
	// the activity is not leaving on purpose, it starts AlaramService, resets the counters, queues
	// "Alarm Started" true and stops the counter. A single commit at the end writes everything.
	@Override
	protected void onPause() {
		super.onPause();
		lightTimer.cancel();
		stopSensorDetection();
		SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
		edit.putInt("TapOn", tapOn);
		edit.putInt("UseRecorded", useRecorded);
		edit.putInt("Wheel Menu Check", wheelMenuCheck);
		edit.putInt("Fresh", 1);
		if(Build.VERSION.SDK_INT>=13){
			if(freeLock == 1 && close == 0){
			startService(new Intent(getApplicationContext(), AlaramService.class));
			CounterDialog.sensorStarted1 = 0;
			CounterDialog.animCounter = 10;
			MainMenu.patternLock = 10;
			MainMenu.counterDia = 10;
			edit.putBoolean("Alarm Started", true);
			counterDialog.stop();
			}
		}
		edit.commit();	
	}
	

	// Fetches searchUrl with 5 s connect and read timeouts and expects {"data":[...]}. For each
	// element, inAppPrice goes into slot 0 and inAppPromoText into slot 1, so the last element
	// wins and a missing key gives the text "null". A timeout or a parse failure leaves both slots
	// null.
	public String[] getJSONData(String searchUrl) {
		String responseBody = " ";
		String[] parsedData = new String[2];
		HttpClient client = new DefaultHttpClient();
		HttpParams httpParams = client.getParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, 5000);
		HttpConnectionParams.setSoTimeout(httpParams, 5000);
		try {
			// Instantiate a GET HTTP method.
			HttpGet get = new HttpGet(searchUrl);
			// Execute GET request to the given URL.
			ResponseHandler<String> responseHandler = new BasicResponseHandler();
			responseBody = client.execute(get, responseHandler);
			System.out.println("Response is:::::: " + responseBody);
		} catch (ConnectTimeoutException ex) {
			responseBody = null;
			ex.printStackTrace();
		} catch (Exception ignored) {
		}
		if (responseBody != null) {
			JSONParser parser = new JSONParser();
			Object obj;
			JSONObject jsonObject;
			JSONArray arr = null;
			try {
				obj = parser.parse(responseBody);
				jsonObject = (JSONObject) obj;
				Object data = jsonObject.get("data");
				arr = (JSONArray) data;
			} catch (Exception e1) {
				Log.v("TEST", "Exception: " + e1.getMessage());
			}
			try {
				JSONObject jsonChildArray = null;
				for (Object aList : arr) {
					try {
						jsonChildArray = (JSONObject) aList;
						parsedData[0] = jsonChildArray.get("inAppPrice")
								.toString().trim();
						System.out.println("Checking = " + parsedData[0]);
					} catch (NullPointerException e) {
						parsedData[0] = "null";
					}
					try {
						jsonChildArray = (JSONObject) aList;
						parsedData[1] = jsonChildArray.get("inAppPromoText")
								.toString();
					} catch (NullPointerException e) {
						parsedData[1] = "null";
					}
				}
			} catch (Exception e) {
				System.out.println("ERROR IN PARSING...............");
			}

		}
		return parsedData;
	}
	
	// Walks the view tree depth first, removing each background drawable's callback and then every
	// child of each group. Leaf views end the recursion.
	private void unbindDrawables(View view)
	{
		    if (view.getBackground() != null){		    	
		        view.getBackground().setCallback(null);
		    }
		    if (view instanceof ViewGroup){
			        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++){
			        	unbindDrawables(((ViewGroup) view).getChildAt(i));
			        }
			        ((ViewGroup) view).removeAllViews();
		    	}
		    else{
		    	return ;
		    }
	}
	
	// Replaces the contents of linearLayout2 with a standard banner AdView using the GOOGLE_KEY
	// unit id.
	public void setAdBanner() {
		try {
			LinearLayout linearAds = (LinearLayout) findViewById(R.id.linearLayout2);
			linearAds.removeAllViews();
		
			AdView adView = new AdView(this);
			 adView.setAdUnitId(getResources().getString(R.string.GOOGLE_KEY));
			adView.setAdSize(AdSize.BANNER);			
			adView.setBackgroundResource(R.drawable.banner);
			adView.loadAd(new AdRequest.Builder().build());
			linearAds.addView(adView);
			
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void definingAds() {
		try {
			LinearLayout linearAds = (LinearLayout) findViewById(R.id.linearMainMenuAd);
			linearAds.removeAllViews();
			AdView adView;
			// All four screen-size branches build the same BANNER with the GOOGLE1_KEY unit id.
			if((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE)
			{
				adView = new AdView(this);
				 adView.setAdUnitId(getResources().getString(R.string.GOOGLE1_KEY));
				 adView.setAdSize(AdSize.BANNER);						
			}
			else if((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL)
			{
				adView = new AdView(this);
				 adView.setAdUnitId(getResources().getString(R.string.GOOGLE1_KEY));
				 adView.setAdSize(AdSize.BANNER);						
			}
			else if((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL)
			{
				adView = new AdView(this);
				 adView.setAdUnitId(getResources().getString(R.string.GOOGLE1_KEY));
				 adView.setAdSize(AdSize.BANNER);	
			}
			else
			{
				adView = new AdView(this);
				 adView.setAdUnitId(getResources().getString(R.string.GOOGLE1_KEY));
				 adView.setAdSize(AdSize.BANNER);
			}
			
			adView.setBackgroundResource(R.drawable.banner);
			adView.loadAd(new AdRequest.Builder().build());
			linearAds.addView(adView);
			// Tapping the ad area opens the studio site only while ads have not been removed and a
			// network is active, and it sets close so the alarm service is not started.
			linearAds.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (!shared.getBoolean("RemoveAds", false)) {
						if (checkInternetConnection()) {
							String url = "http://www.studio.example/";
							Intent i = new Intent(Intent.ACTION_VIEW,
									Uri.parse(url));
							startActivity(i);
							close = 1;
						} else {
							showDialog(0);


						}
					}
				}
			});
			
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		catch (Error e) {
			e.printStackTrace();
		}
	}
	// Dialog for choosing a pattern or a text password. Either choice moves the current password
	// to "Old Password", removes "Password" and stores the new type. Pattern shows dialogPattern
	// and closes the chooser after 1 s; password opens PasswordLock.
	void passwordOptionDialog(Context context) 
	{
		final Dialog dialog = new Dialog(context,R.style.MyTheme);
		dialog.setCancelable(true);
		dialog.setContentView(R.layout.password_option);
		dialog.show();
		shared = PreferenceManager.getDefaultSharedPreferences(context);
		final Editor editor = shared.edit();
		Button btnPatternLock = (Button)dialog.findViewById(R.id.patternLock);
		Button btnPasswordLock = (Button)dialog.findViewById(R.id.passwordLock);
		Button btnOptionCancel = (Button)dialog.findViewById(R.id.btnOptionCancel);
		if(shared.getString("Password","-1").equals("-1")){
			// With no password saved, the cancel button is removed, so the user must pick a lock
			// type.
			btnOptionCancel.setVisibility(View.GONE);
		}
		try {
			Typeface face = Typeface.createFromAsset(getAssets(), "font/Arial Narrow.ttf");
			btnPatternLock.setTypeface(face);
			btnPasswordLock.setTypeface(face);			
		} catch (Exception ex) {
			
		}
		float Size =scaleX*25/320;
		btnPatternLock.setTextSize(Size);
		btnPasswordLock.setTextSize(Size);
		btnOptionCancel.setTextSize(Size);
		
		
		btnPatternLock.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				if (tapOn == 1) {
					try {
						SoundManager.playSound(1, 1);
					} catch (Exception ex) {
					}
				}
				editor.putString("Old Password", shared.getString("Password","-1"));
				editor.remove("Password");
				editor.putInt("Password Type", 1);
				passwordType = 1;
				editor.commit();
				dialogPattern.show();
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						dialog.dismiss();
					}
				}, 1000);				
							
			}
		});

		btnPasswordLock.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				passwordType = 0;
				if (tapOn == 1) {
					try {
						SoundManager.playSound(1, 1);
					} catch (Exception ex) {
					}
				}
				editor.putString("Old Password", shared.getString("Password","-1"));
				editor.remove("Password");
				editor.putInt("Password Type", 0);
				passwordType = 0;
				editor.commit();
				try {
					startingActivity(PasswordLock.class);	
				} catch (Exception ex) {
				}
				
			}
		});
		btnOptionCancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (tapOn == 1) {
					try {
						SoundManager.playSound(1, 1);
					} catch (Exception ex) {
					}
				}
				// Cancel works only when a password exists; it sets passwordOption to 1 so focus
				// changes stop reopening the chooser.
				if (!shared.getString("Password", "-1").equals("-1")) {
					passwordOption = 1;
					dialog.dismiss();
				}
				
			}
		});
	}

	@SuppressLint("NewApi")
	@Override
	public void onAttachedToWindow() {
		// Only when the alarm is armed does the window become a keyguard dialog, and super is
		// called only in that case.
		if(freeLock == 1){
	    this.getWindow().setType(WindowManager.LayoutParams.TYPE_KEYGUARD_DIALOG);
		super.onAttachedToWindow();
		}
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		showNotifications();
		// While passwordOption is 0, each focus gain opens the chooser unless a tap is already
		// being handled.
		if(passwordOption == 0 && hasFocus){
		if(clicked == 0){
			clicked = 1;
			passwordOptionDialog(PhoneSecurityXmlActivity.this);
		}
		}
		// Resets preview silencing for the recording spinner and reloads the lock type. Clearing
		// clicked after 1000 ms re-enables the menu buttons once a dialog closes and focus comes
		// back.
		started1 = 0;
		shared = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		passwordType = shared.getInt("Password Type", -1);
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				clicked = 0;
			}
		}, 1000);
		
	}
	// Reapplies the fullscreen flag; it is called on resume and on every focus change.
	private void showNotifications(){
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		AlertDialog.Builder builder;
		switch (id) {
		
		
		// Id 0 is the connection-error alert used by the offline branches; its OK button clears
		// clicked so the menu buttons work again.
		case 0:
			builder = new AlertDialog.Builder(this);
			dialog = builder
					.setTitle("Connection Error!!")
					.setMessage(
							" There is a problem connecting to the internet.")
					.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									clicked = 0;
									if (tapOn == 1) {
										try {
											SoundManager.playSound(1, 1);
										} catch (Exception ex) {
										}
									}
								}
							}).create();
			break;
		
		default:
			dialog = null;
		}
		return dialog;
	}
	
}
