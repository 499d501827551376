/*
 * Shows the stored log entries in a full-screen list, lets the user view the photo attached to an
 * entry, and clears all entries together with the files in the photo folder. onStart measures the
 * screen, sizes the title and wires the back, clear and row listeners. onResume then fills the
 * list from SQLiteAdapter, which relies on btnClearLog and listContent already being set. Leaving
 * by the back button or back key stores Fresh as 0 and starts PhoneSecurityXmlActivity, and
 * onPause always finishes the activity.
 */
package com.briletia.phonesecurity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

@SuppressLint("SdCardPath")
public class log extends ListActivity {
	ListView listContent;
	SQLiteAdapter mySQLiteAdapter;
	/**
	 * cursor holds every log row for the list and for the clear check; c is only set when a photo
	 * is opened, so it can still be null in onPause.
	 */
	Cursor cursor,c;
	Button btnClearLog;
	static int screenWidth;
	static int screenHeight;
	/**
	 * Screen density truncated to an int, at least 1; scaleX and scaleY are the screen size
	 * divided by it and are used to scale text.
	 */
	static int dpi;
	static int scaleX;
	static int scaleY;
	int pos;
	static Double latitude,longitude;
	SharedPreferences shared;
	/**
	 * Mirrors the TapOn preference, default 1; only 1 enables click sounds.
	 */
	int tapOn = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// If inflating the layout throws, the activity finishes instead of crashing.
		try {
			setContentView(R.layout.log);
		} catch (final RuntimeException e) {
			finish();
		}
		shared = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
	}
	
	@SuppressWarnings("deprecation")
	private void screenSize() 
	{
		final DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		screenHeight = displaymetrics.heightPixels;
		screenWidth = displaymetrics.widthPixels;
		// Truncation turns density 1.5 into 1 and 0.75 into 0, which the next check raises to 1. A
		// 720x1280 screen at density 2.0 gives scaleX 360 and scaleY 640.
		dpi = ((int) displaymetrics.density);
		if (dpi < 1) {
			dpi = 1;
		}
		scaleX = screenWidth / dpi;
		scaleY = screenHeight / dpi;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		fillData();
	}
	
	/**
	 * Decodes an asset image as RGB_565, which takes 2 bytes per pixel instead of 4 for ARGB_8888,
	 * using a 16 KB scratch buffer. Any failure is swallowed and returns null, so callers get a
	 * BitmapDrawable with no bitmap rather than an exception.
	 */
	private Bitmap getImagesFromAssets(String strImageName) throws IOException 
	{
		Bitmap bitmap = null;
		final BitmapFactory.Options bfOptions = new BitmapFactory.Options();
		bfOptions.inDither = false;                     
		bfOptions.inPurgeable = true;                   
		bfOptions.inInputShareable = true;              
		bfOptions.inTempStorage = new byte[16 * 1024];

		bfOptions.inPreferredConfig = Bitmap.Config.RGB_565;   
		try{
			InputStream is = getAssets().open(strImageName);
			bitmap = BitmapFactory.decodeStream(is, null, bfOptions);
			is.close();
		}catch(Exception e)
		{}
		return bitmap;
	}
	
	@Override
	protected void onStart() 
	{
		super.onStart();
		screenSize();
		settingTextView();
		
		// Read on every start, so a change made on another screen takes effect when the user
		// returns here.
		tapOn = shared.getInt("TapOn", 1);
		
		listContent =  getListView(); 
		btnClearLog = (Button) findViewById(R.id.btnClearLog);
		final Button  btnBack = (Button) findViewById(R.id.btnLogBack);
		btnBack.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				if(tapOn== 1)
				{
					try {
						SoundManager.playSound(1, 1);
					} catch (Exception e) {
					}
				}
				// Fresh is set to 0 before going back to the main screen; the back key in
				// onKeyDown does the same.
				final Editor edit = shared.edit();
				edit.putInt("Fresh", 0);
				edit.commit();
				
				startingActivity(PhoneSecurityXmlActivity.class);
			}
		});
		btnClearLog.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				// Confirmation is asked only when the list has rows; fillData also disables this
				// button when the list is empty.
				if(cursor.getCount() > 0)
				{
					if(tapOn == 1)
					{
						try {
							SoundManager.playSound(1, 1);
						} catch (Exception e) {
						}
					}
					showDialog(0);
				}
				
			}
		});
		openLocation();
	}
	
	private void startingActivity(Class<?> s) {
    	finish();
    	startActivity(new Intent(getApplicationContext(),s));
    }
	
	private void settingTextView()
	{
		// Integer division runs before the float conversion. With scaleY 640, 640*22/480 gives 29
		// and the fraction is dropped; a 480-dp-tall screen gets exactly 22.
		float size = (scaleY * 22) / 480;
		TextView txt1 = (TextView) findViewById(R.id.txtLogTitle);
		txt1.setTextSize(size);
	
	}
	
	private void openLocation()
	{
		// A row click does not open the photo. It attaches a listener to the row's image, so the
		// photo dialog opens on a tap on that image after the row has been clicked.
		listContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
            	try {
            		final ImageView img = (ImageView)view.findViewById(R.id.imgRowPhoto);
            		img.setOnClickListener(new View.OnClickListener() {					
						public void onClick(View arg0) {
							
							if(img.getVisibility() == View.VISIBLE)
							{
								// Column 3 of the row holds the photo path, and columns 1 and 2
								// are joined with a slash to form the caption.
								c = (Cursor) listContent.getItemAtPosition(position);
								c.moveToPosition(position);
								final String path = c.getString(3);
								final String info = c.getString(1)+"/"+c.getString(2);
								System.out.println(" Paht "+path);
								
								showingPhoto(path,info);
							}	
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
            }

          });
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b = false;
		switch(keyCode)
		{
		// Back acts like the back button. The volume keys return true, so they are consumed here,
		// and every other key returns false.
		case KeyEvent.KEYCODE_BACK :
			
			final Editor edit = shared.edit();
			edit.putInt("Fresh", 0);
			edit.commit();
			
			startingActivity(PhoneSecurityXmlActivity.class);
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN :b = true;	break;
		case KeyEvent.KEYCODE_VOLUME_UP : b = true;break;
		}
		
		return b;
	}
	
	private void showingPhoto(String path,String info)
	{
		final Dialog dialog = new Dialog(log.this, R.style.SettingsDialogTheme);
		dialog.setContentView(R.layout.showphoto);
		
		final Button btnShowPhotoBack = (Button) dialog.findViewById(R.id.btnShowPhotoBack);
		
		try {
			// The literal Path marks an entry without a captured photo, which shows a toast
			// instead of the dialog.
			if(!path.equals("Path"))
			{
				final Bitmap bmp = BitmapFactory.decodeFile(path);
			    
			    // mirror the image horizontally
			    final Matrix matrix = new Matrix();
			    matrix.postScale(-1, 1);
			    
			    // createBitmap builds a new bitmap over the full width and height with the flip
			    // applied. If the file cannot be decoded, bmp is null and the outer catch ends the
			    // method without showing a dialog.
			    final Bitmap bitmapPicture = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, false);
				final ImageView imgShowPhoto = (ImageView) dialog.findViewById(R.id.imgShowPhoto);
				imgShowPhoto.setImageBitmap(bitmapPicture);	
				dialog.show();
				
				final TextView txtinfo = (TextView) dialog.findViewById(R.id.txtPhotoInfo);
				// Caption size scales with width: scaleX 360 gives 360*13/320 = 14 after integer
				// division.
				txtinfo.setTextSize((scaleX * 13) / 320);
				txtinfo.setText(info);
				
				btnShowPhotoBack.setOnClickListener(new View.OnClickListener() {
					
					public void onClick(View arg0) {
						if(tapOn == 1)
						{
							try {
								SoundManager.playSound(1, 1);
							} catch (Exception e) {
							}
						}
						dialog.dismiss();
					}
				});
			}
			else
			{
				Toast.makeText(getApplicationContext(), "Unable to Capture Photo", Toast.LENGTH_LONG).show();
			}
			
		} catch (Exception e) {
		}	
	}
	
	/**
	 * Builds a new adapter on each call and reads every row; startManagingCursor ties the cursor
	 * to the activity lifecycle.
	 */
	private void fillData() 
	{
		mySQLiteAdapter = new SQLiteAdapter(getApplicationContext());
		mySQLiteAdapter.openToRead();
		cursor = mySQLiteAdapter.queueAll();
		startManagingCursor(cursor);

		final MessageAdapter message = new MessageAdapter(getApplicationContext(), cursor);
		listContent.setAdapter(message);
		mySQLiteAdapter.close();
		
		final LinearLayout linear = (LinearLayout) findViewById(R.id.linearLogItemsBg);
		// Maximum heap in whole megabytes, so a 64 MB limit gives 64.0.
		final Double heapSize = (double) (Runtime.getRuntime().maxMemory() / (1024 * 1024));
		
		if(cursor.getCount() == 0)
		{
			btnClearLog.setEnabled(false);
			try {
				linear.setBackgroundDrawable(new BitmapDrawable(getImagesFromAssets("images/log_bg.png")));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		else
		{	
			btnClearLog.setEnabled(true);
			try {
				// The larger frame is used only with more than 28 MB of heap and a screen of at
				// least 320 by 480 density-scaled pixels. The metrics come from
				// PhoneSecurityXmlActivity's fields, not from this class's own.
				if(heapSize > 28 && (PhoneSecurityXmlActivity.screenHeight / PhoneSecurityXmlActivity.dpi >= 480 && PhoneSecurityXmlActivity.screenWidth/PhoneSecurityXmlActivity.dpi>=320))
				{
					linear.setBackgroundDrawable(new BitmapDrawable(getImagesFromAssets("images/frame_retina.png")));
				}else
				{
					linear.setBackgroundDrawable(new BitmapDrawable(getImagesFromAssets("images/frame.png")));
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// c exists only after a photo was opened, so closing it can throw on null; the catch keeps
		// that from skipping finish.
		try {
			mySQLiteAdapter.close();
			cursor.close();
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Finishing on every pause means coming back to this screen always runs onCreate again.
		finish();
	}

	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		try {
			unbindDrawables(findViewById(R.id.linearLogMain));
		} catch (Exception e) {
		}
	}
	
	/**
	 * Walks the view tree depth-first, detaching each background drawable's callback and then
	 * emptying each group, so the drawables no longer refer to the views after destroy.
	 */
	private void unbindDrawables(View view) {
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
    }
	
	@Override
	protected Dialog onCreateDialog(int id) {
		
		switch(id)
		{
		// Dialog 0 is the clear-log confirmation opened from the clear button.
		case 0 :
			
			final AlertDialog alertDialog = new AlertDialog.Builder(this)
				.setTitle("Note")
				.setMessage(" Are You Sure You Want To Clear All Your Logs?")
				.setNegativeButton("No", new DialogInterface.OnClickListener()
				{
					public void onClick( DialogInterface dialogInterface, int i)
					{
						if(tapOn == 1)
						{
							try {
								SoundManager.playSound(1, 1);
							} catch (Exception e) {
							}
						}
						dismissDialog(0);
					}
				})
				.setPositiveButton("Yes", new DialogInterface.OnClickListener()
				{
					public void onClick( DialogInterface dialogInterface, int i)
					{
						if(tapOn == 1)
						{
							try {
								SoundManager.playSound(1, 1);
							} catch (Exception e) {
							}
						}
						mySQLiteAdapter = new SQLiteAdapter(getApplicationContext());
						mySQLiteAdapter.openToWrite();
					    // A local cursor, separate from the field c, is moved to the first row and
					    // closed after fillData has refreshed the list.
					    final Cursor c = mySQLiteAdapter.queueAll();
					    startManagingCursor(c);
					    c.moveToFirst();
					    
					    // Deletes only the entries directly inside the photo folder; list returns
					    // null on an I/O error, and the loop condition handles that.
					    File dir = new File("/sdcard/photo/");
				        if(dir.isDirectory()) {
				            final String[] children = dir.list();
				            for(int j = 0; children != null && j < children.length; j++) {
				                new File(dir, children[j]).delete();
				            }
				        }
					    // Rows are removed after the files. fillData then queries again, so the
					    // empty list disables the clear button and shows the empty background.
					    mySQLiteAdapter.deleteAll();
					    mySQLiteAdapter.close();
					    fillData();
					    c.close();
					}
				})
				.create();
			return alertDialog;
		}
		return null;
	}
	
	
}
