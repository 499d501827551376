/*
 * Draws a pattern-lock screen on a SurfaceView. surfaceCreated reads preferences, loads scaled
 * images into a SparseArray keyed by small integers, and then starts MySurfaceThread with this
 * view. onDraw(Canvas, Paint) paints either the 3×3 pattern grid or a growing, fading countdown
 * digit over a full-screen background. onTouchEvent turns a gesture into a string of cell digits
 * through patternLockActionDown and patternLockActionMove, and on release stores it as a new
 * pattern, accepts it or rejects it. While PhoneSecurityXmlActivity.sensorStarted is 1, a rejected
 * pattern blocks touch for two seconds, takes a picture and logs a row via writeDatabase.
 * surfaceDestroyed stops and joins the thread before releasing the camera and the bitmaps.
 */
package com.briletia.phonesecurity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

@SuppressLint({ "NewApi", "SimpleDateFormat" })
public class MainMenu extends SurfaceView implements SurfaceHolder.Callback {
	
	BitmapFactory.Options opt = new BitmapFactory.Options();
	// Drawing thread created and started at the end of surfaceCreated, then stopped and joined in
	// surfaceDestroyed.
	public MySurfaceThread thread;
	private boolean retry = false;
	private SurfaceHolder previewHolder = null;
	private Camera camera = null;
	private boolean inPreview = false;
	// onceCreated makes the camera open in takePhoto happen once per view. stopDrawing set to 1
	// blocks both drawing and touch handling. The pattern grid is drawn only while passwordType is
	// 1.
	int onceCreated = 0, stopDrawing = 0, passwordType = 0;
	private Paint paint;
	// Each finished gesture's Path is appended here on ACTION_UP.
	private ArrayList<Path> _graphics = new ArrayList<Path>();
	Path path;
	Paint mPaint;
	// Number of cells hit in the current gesture; reset to 0 on every ACTION_UP that follows an
	// accepted touch.
	int countDots = 0;
	Paint paintBoldText;
	static int screenWidth, screenHeight;
	int once = 1;
	// Digits "1"–"9" of the cells crossed in the current gesture, in the order they were hit;
	// replaced by an empty buffer after each release.
	StringBuffer stdbuf;
	// MSG is the status line drawn above the grid. password holds the stored pattern, or the first
	// drawing while a new pattern is being confirmed; "-1" means none is stored.
	String MSG, password = "";
	SharedPreferences.Editor editor;
	float thumbX, thumbY;
	Paint thumbPaint, paintText, circlePaint;
	static int distanceX, distanceY;
	// Selected flags for the nine cells in row-major order: one to three is the top row, seven to
	// nine the bottom row. A set flag keeps a cell from being added twice in one gesture.
	boolean one = false, two = false, three = false, four = false, five = false, six = false, seven = false, eight = false, nine = false;
	// Layout positions in pixels, all scaled in generalizingCoordinates from a 320×480 reference.
	// Cell (row r, column c) sits at circleX + c·distanceX, circleY + r·distanceY.
	static int circleX, circleY, circleTextX, circleTextY, patternTextX, patternTextY, backX, backY;
	// When startChecking is false, the next non-empty drawing is taken as a new pattern to confirm
	// rather than compared. checkActionUp records that a touch landed in the grid area, so a
	// release outside any gesture is ignored.
	boolean startChecking = false, checkActionUp = false;
	static double Passinglatitude, Passinglongitude;
	// Static flags shared with other classes. patternLock 1 enables grid drawing and input,
	// wrongPassword 1 draws selected cells in the error image, and showBack 1 shows and enables
	// the close button.
	static int freeLock = 0, patternLock = 0, MainMenu_2 = 1, closeAnim = 0, wrongPassword = 0, openPasswordTypeDialog = 0, showBack = 0;
	float curX;
	SparseArray<Bitmap> bitmap;
	Typeface mFace;
	// txtSize is the target countdown text size and growingTxtSize the current one; both are in
	// pixels.
	static int txtSize, growingTxtSize ;
	// Sentinel value stored as the photo path when no picture has been recorded; it is restored
	// after each database insert and on destroy.
	static String Photopath = "Path";
	Handler handler;
	// Baseline y of the countdown digit. It starts at half the screen height and moves down each
	// frame.
	float destination, tempDestination;
	// While counterDia is 1, onDraw shows the countdown instead of the grid and onTouchEvent
	// ignores input.
	static int counterDia = 0;
	// Alpha of the countdown digit. It starts at 250 and drops by 8 per frame once the text has
	// reached full size.
	static int count = 250;
	float scale = 0.8f;
	String txtCounter = "5";
	// Static touch gate: 0 blocks all pattern input, as during the two seconds after a wrong
	// pattern.
	static int AllowTouch = 1; 
	
	
	// Every constructor ends in init(), so each way of creating or inflating the view registers
	// the surface callback and creates the base paint.
	public MainMenu(final Context context) {
		super(context);
		init();
	}

	public MainMenu(final Context context, final int ht, final int wt, final float dp) {
		super(context);
		init();
	}

	public MainMenu(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MainMenu(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	
	private void toast(final Exception e) {
	}

    // This overload is not View.onDraw(Canvas), because it takes an extra Paint; the superclass is
    // called with the canvas only. Each call first clears the canvas to transparent, then paints
    // either the pattern screen or the countdown.
    protected void onDraw(Canvas canvas, Paint paint) {
    	super.onDraw(canvas);
    	if(canvas!=null)
    	{
    		if(stopDrawing==0)
    		{
    			try {
    				canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
    			} catch(Exception e) {
    				e.printStackTrace();	
    			}
		   		// The grid is suppressed while the countdown runs, so the two screens never
		   		// overlap.
		   		if (patternLock == 1 && counterDia != 1 && passwordType == 1) {
		   				try {
		   					patternLock(canvas, paint);
		   				} catch (Exception e) {}
		   		}	    	
				if(counterDia==1)
				{
					// The countdown background (slot 20) is redrawn on every frame before the
					// digit.
					commonAnimation(canvas, 20);
					// The digit shown follows CounterDialog.animCounter. The size, position and
					// alpha state is not reset between digits, only when the counter reaches 0.
					if(CounterDialog.animCounter == 5)
					{
						txtCounter = "5";
						countdownDigitAnimation(canvas);
					}
					else if(CounterDialog.animCounter == 4)
					{
						txtCounter = "4";
						countdownDigitAnimation(canvas);
					}
					else if(CounterDialog.animCounter == 3)
					{
						txtCounter = "3";
						countdownDigitAnimation(canvas);
					}
					else if(CounterDialog.animCounter == 2)
					{
						txtCounter = "2";
						countdownDigitAnimation(canvas);
					}
					else if(CounterDialog.animCounter == 1) 
					{
						txtCounter = "1";
						countdownDigitAnimation(canvas);
					}
					else if(CounterDialog.animCounter == 0)
					{
						// At 0 the animation state returns to its starting values (baseline at
						// mid-screen, alpha 250, size 0), so the next countdown starts small and
						// opaque.
						destination = screenHeight/2;
						tempDestination = destination;
						count = 250;
						scale=0;
						growingTxtSize = 0;
					}
				}
    		}
    	}
    }
    
    // Clears the canvas and draws the bitmap stored under id at the origin. Any failure, such as a
    // missing slot returning null, is swallowed, so the frame stays blank.
    private void commonAnimation(Canvas canvas, int id)
    {
    	try{
       		canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        	canvas.drawBitmap(bitmap.get(id), 0 , 0, paint);
       	} catch(Exception e){}
    }
    
    // Advances one frame of the digit animation. The text grows by 18·H/570 pixels per frame until
    // it passes txtSize, then fades by 8 alpha per frame. Example for H=570: the size goes 0, 18,
    // …, 198 over 11 frames, then alpha falls 250, 242, …. The baseline moves down 6·H/570 per
    // frame from 285 and stops at 351, the first value not below 285+63.
    private void countdownDigitAnimation(Canvas canvas)
    {
    	try{  
    		if(scale <= 1) {
    			scale = scale + 0.1f;
    		}
        	Paint txtPaint = new Paint();
        	txtPaint.setColor(Color.WHITE);
        	// A new Paint is built every frame so it picks up the current growingTxtSize and the
        	// alpha set below.
        	txtPaint.setTextSize(growingTxtSize);
        	txtPaint.setTypeface(mFace);
        	txtPaint.setTextAlign(Align.CENTER);
        	txtPaint.setFakeBoldText(true);
    		txtPaint.setSubpixelText(true);
    		txtPaint.setFilterBitmap(true);
    		txtPaint.setDither(true);
    		txtPaint.setAntiAlias(true);
        	// The test is inclusive, so the size overshoots txtSize by up to one step before the
        	// fade begins.
        	if(growingTxtSize <= txtSize) {
        		growingTxtSize = growingTxtSize+(18*screenHeight)/570;
        	} else {
        		count = count - 8;		
        	}
        	if(destination < screenHeight/2 + (63*screenHeight)/570){
        		destination = destination + (6*screenHeight)/570;
        	}
        	txtPaint.setAlpha(count);
        	// Center alignment makes screenWidth/2 the horizontal middle of the digit.
        	canvas.drawText(txtCounter, screenWidth/2, destination, txtPaint);
        } catch(Exception e){}
    }
    
    // Draws the lock screen in layers: background, title, status text, optional close button, the
    // finger trail, and then the circles over the trail. Nothing is drawn until slot 14 exists,
    // that is, until generalizingCoordinates has run.
    private void patternLock(Canvas canvas, Paint paint) {
		if (bitmap.get(14) != null) {
			canvas.drawBitmap(bitmap.get(14), 0, 0, paint);
			canvas.drawBitmap(bitmap.get(15), 0, 0, paint);
			canvas.drawText(MSG, patternTextX, patternTextY, paintText);
			if (showBack == 1) {
				canvas.drawBitmap(bitmap.get(19), backX, backY, paint);
			}
			// The trail comes before the circles, so the circle images cover the line ends at each
			// cell center.
			canvas.drawPath(path, mPaint);
			try {
				drawingPattern(canvas, paint);
			} catch (Exception e) {
			}
		}
	}
    
    // For each of the nine cells, picks one of three images: 17 when the cell is selected and the
    // pattern is not marked wrong, 18 when it is selected and wrong, and 16 otherwise. The cell is
    // then drawn at its grid offset, and the digits 1–9 are written on top in row-major order.
    private void drawingPattern(Canvas canvas, Paint paint) {
        if (one && wrongPassword == 0) {
            canvas.drawBitmap(bitmap.get(17), circleX, circleY, paint);
        } else {
        	if(wrongPassword == 1 && one){
        		canvas.drawBitmap(bitmap.get(18), circleX, circleY, paint);
        	} else {
        		canvas.drawBitmap(bitmap.get(16), circleX, circleY, paint);
        	}
        }
        
        if (two && wrongPassword == 0) {
            canvas.drawBitmap(bitmap.get(17), circleX + distanceX, circleY, paint);
        } else {
        	if(wrongPassword == 1 && two){
        		canvas.drawBitmap(bitmap.get(18), circleX + distanceX, circleY, paint);
        	} else {
        		canvas.drawBitmap(bitmap.get(16), circleX + distanceX, circleY, paint);
        	}
        }
        
        if (three && wrongPassword == 0) {
            canvas.drawBitmap(bitmap.get(17), circleX + distanceX + distanceX, circleY, paint);
        } else {
        	if(wrongPassword == 1 && three){
        		canvas.drawBitmap(bitmap.get(18), circleX + distanceX + distanceX, circleY, paint);
        	} else {
        		canvas.drawBitmap(bitmap.get(16), circleX + distanceX + distanceX, circleY, paint);
        	}
        }
        
        if (four && wrongPassword == 0) {
            canvas.drawBitmap(bitmap.get(17), circleX, circleY + distanceY , paint);
        } else {
        	if(wrongPassword == 1 && four){
        		canvas.drawBitmap(bitmap.get(18), circleX, circleY + distanceY, paint);
        	} else {
        		canvas.drawBitmap(bitmap.get(16), circleX, circleY + distanceY , paint);
        	}
        }
        
        if (five && wrongPassword == 0) {
            canvas.drawBitmap(bitmap.get(17), circleX + distanceX , circleY + distanceY , paint);
        } else {
        	if(wrongPassword == 1 && five){
        		canvas.drawBitmap(bitmap.get(18), circleX + distanceX, circleY + distanceY, paint);
        	} else {
        		canvas.drawBitmap(bitmap.get(16), circleX + distanceX, circleY + distanceY , paint);
        	}
        }
        
        if (six && wrongPassword == 0) {
            canvas.drawBitmap(bitmap.get(17), circleX + distanceX + distanceX, circleY + distanceY , paint);
        } else {
        	if(wrongPassword == 1 && six){
        		canvas.drawBitmap(bitmap.get(18), circleX + distanceX + distanceX, circleY + distanceY, paint);
        	} else {
        		canvas.drawBitmap(bitmap.get(16), circleX + distanceX + distanceX, circleY + distanceY , paint);
        	}
        }
        
        if (seven && wrongPassword == 0) {
            canvas.drawBitmap(bitmap.get(17), circleX , circleY + distanceY + distanceY , paint);
        } else {
        	if(wrongPassword == 1 && seven){
        		canvas.drawBitmap(bitmap.get(18), circleX , circleY + distanceY + distanceY, paint);
        	} else {
        		canvas.drawBitmap(bitmap.get(16), circleX , circleY + distanceY + distanceY, paint);
        	}
        }

        if (eight && wrongPassword == 0) {
            canvas.drawBitmap(bitmap.get(17), circleX + distanceX , circleY + distanceY + distanceY , paint);
        } else {
        	if(wrongPassword == 1 && eight){
        		canvas.drawBitmap(bitmap.get(18), circleX + distanceX , circleY + distanceY + distanceY, paint);
        	} else {
        		canvas.drawBitmap(bitmap.get(16), circleX + distanceX , circleY + distanceY + distanceY, paint);
        	}
        }
        
        if (nine && wrongPassword == 0) {
            canvas.drawBitmap(bitmap.get(17), circleX + distanceX + distanceX , circleY + distanceY + distanceY , paint);
        } else {
        	if(wrongPassword == 1 && nine){
        		canvas.drawBitmap(bitmap.get(18), circleX + distanceX + distanceX , circleY + distanceY + distanceY, paint);
        	} else {
        		canvas.drawBitmap(bitmap.get(16), circleX + distanceX + distanceX , circleY + distanceY + distanceY, paint);
        	}
        }
        
        // Drawing Pattern Text
        canvas.drawText("1", circleTextX, circleTextY, circlePaint);
        canvas.drawText("2", circleTextX + distanceX, circleTextY, circlePaint);
        canvas.drawText("3", circleTextX + distanceX + distanceX, circleTextY, circlePaint);
        canvas.drawText("4", circleTextX, circleTextY + distanceY, circlePaint);
        canvas.drawText("5", circleTextX + distanceX, circleTextY + distanceY, circlePaint);
        canvas.drawText("6", circleTextX + distanceX + distanceX, circleTextY + distanceY, circlePaint);
        canvas.drawText("7", circleTextX, circleTextY + distanceY + distanceY, circlePaint);
        canvas.drawText("8", circleTextX + distanceX, circleTextY + distanceY + distanceY, circlePaint);
        canvas.drawText("9", circleTextX + distanceX + distanceX, circleTextY + distanceY + distanceY, circlePaint);
	}
    
	// Registering the callback is what makes surfaceCreated, surfaceChanged and surfaceDestroyed
	// run for this view. Focusable lets the view take input.
	private void init() {
		getHolder().addCallback(this);
		setFocusable(true);
		paint = new Paint();
		paint.setFilterBitmap(true);
	}
	
	// Binds the camera preview to the given holder. Any failure is logged rather than thrown, so
	// setup continues to changed().
	private void created(SurfaceHolder previewHolder) {
		try {
			camera.setPreviewDisplay(previewHolder);
		} 
		catch (Throwable t) {
			Log.e("PictureDemo-surfaceCallback", "Exception in setPreviewDisplay()",t);
		}
	}

	// Picks the largest preview size that fits width×height and the smallest supported picture
	// size. The parameters are applied and the preview started only if both sizes exist; otherwise
	// inPreview stays unchanged.
	private void changed(SurfaceHolder holder, int format, int width, int height) {
		Camera.Parameters p=camera.getParameters();
		Camera.Size size=getBestPreviewSize(width, height, p);
		Camera.Size size2 = getSmallestPictureSize(p);
		if (size!=null && size2!=null) {
			p.setPreviewSize(size.width, size.height);
			p.setPictureSize(size2.width, size2.height);
			p.setPictureFormat(ImageFormat.JPEG);
			camera.setParameters(p);
			camera.startPreview();
			inPreview=true;
		}
	}
	
	@SuppressLint("NewApi")
	@TargetApi(9)
	private void takePhoto() {
		// takePicture stops the preview, so the JPEG callback restarts it after handing the bytes
		// to SavePhotoTask.
		Camera.PictureCallback photoCallback=new Camera.PictureCallback() {
			public void onPictureTaken(byte[] data, Camera camera) {
				new SavePhotoTask().execute(data);
				try {
					camera.startPreview();
				} catch(RuntimeException e) {
					e.printStackTrace();
				}
				inPreview=true;
			}
		};
		Camera.ShutterCallback shutterCall = new Camera.ShutterCallback() {
			@Override
			public void onShutter() {
			}
		};
		Camera.PictureCallback rawVal = new Camera.PictureCallback() {
			@Override
			public void onPictureTaken(byte[] data, Camera camera) {
			}
		};
		// Camera setup runs only on the first call for this view; later calls reuse the camera
		// field.
		if(onceCreated==0) {
			onceCreated = 1;                                                  
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD){
				Camera.CameraInfo info=new Camera.CameraInfo();
				int numCams=Camera.getNumberOfCameras();
				// The loop opens each camera reported as front-facing. Display orientation is set
				// to 90 and JPEG rotation to 270 to match a portrait screen, and changed() is
				// called with a fixed 240×320 preview limit.
				for (int i=0; i<numCams; i++) {
					Camera.getCameraInfo(i, info);
					if (info.facing==Camera.CameraInfo.CAMERA_FACING_FRONT) {
						try {
							camera = Camera.open(i);
							camera.setDisplayOrientation(90);
							Camera.Parameters parameters = camera.getParameters();
							parameters.setRotation(270);
							camera.setParameters(parameters);
							created(previewHolder);
							changed(previewHolder, 0, 240, 320);
						} catch(RuntimeException e) {
							try {
								camera = Camera.open();
								camera.setDisplayOrientation(90);
								Camera.Parameters parameters = camera.getParameters();
								parameters.setRotation(270);
								camera.setParameters(parameters);
								created(previewHolder);
								changed(previewHolder, 0, 240, 320);
							} catch(RuntimeException ex) {
								ex.printStackTrace();
							}
						}
					}
				}
			}
		}
		inPreview=true;
		if (inPreview) {
			if (photoCallback==null && camera==null) {
				Camera.PictureCallback photoCallback1=new Camera.PictureCallback() {
					public void onPictureTaken(byte[] data, Camera camera) {
						new SavePhotoTask().execute(data);
						try {
							camera.startPreview();
						} catch(RuntimeException e) {
							e.printStackTrace();
						}
						inPreview=true;
					}
				};
				System.out.println("Checking Camera = " + camera);
				System.out.println("Checking PhotoCallBack = " + photoCallback1);
				camera.takePicture(null, null, photoCallback1);
				inPreview = false;
			} else {
				// A RuntimeException here, including a null camera when no camera opened, is
				// swallowed, so a failed capture leaves no picture and no error.
				try {
					camera.takePicture(null, null, photoCallback);
				} catch(RuntimeException e) {
				}
				inPreview = false;
			}
		}
	}
    
	// Returns the supported preview size with the largest area whose width and height both fit
	// within the limits, or null if none fit. On equal areas the first one listed is kept. Example
	// with limits 240×320: 320×240 fails on width, 640×480 fails on both, and 176×144 is chosen.
	private Camera.Size getBestPreviewSize(int width, int height, Camera.Parameters parameters) {
		Camera.Size result=null;
		for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
			if (size.width<=width && size.height<=height) {
				if (result==null) {
					result=size;
				} 
				else {
					int resultArea=result.width*result.height;
					int newArea=size.width*size.height;
					if (newArea>resultArea)
						result=size;
				}
			}
		}
		return(result);
	}
    
	// Returns the supported picture size with the smallest area, keeping the first one listed on
	// ties. An empty list gives null, and changed() then skips configuration.
	private Camera.Size getSmallestPictureSize(Camera.Parameters parameters) {
		Camera.Size result=null;
		for (Camera.Size size : parameters.getSupportedPictureSizes()) {
			if (result==null) {
				result=size;
			}
			else {
				int resultArea=result.width*result.height;
				int newArea=size.width*size.height;
				if (newArea < resultArea) {
					result=size;
				} 
			}
		}
		return(result);
	}
	
	// Left empty: camera sizes are chosen in takePhoto through changed(), not when the surface
	// changes.
	@Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

    // Prepares the whole screen before drawing begins: sound volume, screen size, countdown image,
    // pattern state from preferences, layout and paints, and finally the drawing thread.
    public void surfaceCreated(SurfaceHolder holder) {
    	AudioManager audioManager = (AudioManager) PhoneSecurityXmlActivity.context.getSystemService(Context.AUDIO_SERVICE);
    	// Flag 0 changes the music stream volume without showing volume UI.
    	audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 100, 0);
    	
    	screenHeight = PhoneSecurityXmlActivity.screenHeight;
        screenWidth = PhoneSecurityXmlActivity.screenWidth;
        // Countdown target size is 190/570 of the screen height. Example: H=800 gives 152000/570 =
        // 266 pixels after integer division.
        txtSize = (190*screenHeight)/570;
        destination = screenHeight/2;
		tempDestination = destination;
    	mFace = Typeface.createFromAsset(getContext().getAssets(),"font/HelveticaBold.ttf");
    	bitmap = new SparseArray<Bitmap>();
    	try {
			try {
				bitmap.put(20, Bitmap.createScaledBitmap(getImageFromAsset("images/security_alarm_count_down_bg.png"), screenWidth, screenHeight, true));
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (Error e) {
			e.printStackTrace();
			System.exit(0);
		}
		
    	final SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(getContext());
		passwordType = shared.getInt("Password Type" , 1);
	    editor = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
	    // "-1" marks that no pattern is stored. In that case the first drawing becomes the
	    // candidate pattern. Otherwise drawings are checked, and the close button is shown unless
	    // the activity's freeLock is set.
	    if (shared.getString("Password", "-1").equals("-1")) {
	        startChecking = false;
	        PhoneSecurityXmlActivity.passwordOption = 1;
		} else {
	        startChecking = true;
	        if (PhoneSecurityXmlActivity.freeLock == 0){
	            showBack = 1;
	            PhoneSecurityXmlActivity.passwordOption = 0;
	        }
		}
		// A "Fresh" value of 1 opens straight into the pattern screen without the close button and
		// clears the flag. The single commit below saves that reset.
		if(shared.getInt("Fresh", 0) == 1){
	        patternLock = 1;
	        closeAnim = 0;
	        MainMenu_2 = 0;
	        showBack = 0;
	        editor.putInt("Fresh", 0);
		} else {
	        patternLock = 0;
	        closeAnim = 1;
	        MainMenu_2 = 1;
		}
		editor.commit();
		MSG = "  Unlock By Drawing Your Pattern";
		
		stdbuf = new StringBuffer();
		// These paints must exist before generalizingCoordinates, because settingPaintObjects
		// configures paintText and paintBoldText without creating them.
		paintText = new Paint();
		paintBoldText = new Paint();
		password = shared.getString("Password", "-1");
		thumbPaint = new Paint();
		handler = new Handler();
		// An IOException here is ignored, so missing layout images leave slots empty. patternLock
		// then draws nothing while slot 14 is null.
		try {
			generalizingCoordinates();
		} catch(IOException e) {}
		
        // Set after the "Fresh" branch, so patternLock is 1 whichever branch ran.
        patternLock = 1;

		stopDrawing = 0;
		// The thread starts last, after the bitmaps, paints, MSG and handler used by drawing and
		// touch handling exist.
		thread = new MySurfaceThread(getHolder(), this, getContext());
		thread.setRunning(true);
		thread.start();
		
    }
    
    // Scales every layout value from a 320×480 reference to the screen. Example for 480×800:
    // circleX=45, circleY=200, distanceX=135, distanceY=150, each cell image is 124×138, and the
    // trail width is 16 pixels.
    private void generalizingCoordinates() throws IOException{   
    	screenHeight = PhoneSecurityXmlActivity.screenHeight;
		screenWidth = PhoneSecurityXmlActivity.screenWidth;
		settingPaintObjects();
		int intWidth = 0, intHt = 0;
		intHt = (10*screenHeight)/480;
		mPaint.setStrokeWidth(intHt);
		
		// Slot map: 14 background, 15 title, 16 idle cell, 17 selected cell, 18 wrong cell, 19
		// close button, 20 countdown background (loaded in surfaceCreated).
		bitmap.put(14, Bitmap.createScaledBitmap(getImageFromAsset("images/pattern_screen_bg.png"), screenWidth, screenHeight, true));
		
		intHt = (50*screenHeight)/480;
		// The ratio is 320/320, so the title spans the full screen width.
		intWidth = (320*screenWidth)/320;
		bitmap.put(15, Bitmap.createScaledBitmap(getImageFromAsset("images/phone_security_title.png"), intWidth, intHt, true));
		
		intHt = (83*screenHeight)/480;
		intWidth = (83*screenWidth)/320;
		circleY = (120*screenHeight)/480;
		circleX = (30*screenWidth)/320;
		// The digit labels are offset from each cell's top-left corner by 37 and 43 reference
		// units, and use the same grid spacing as the circles.
		circleTextX = (67*screenWidth)/320;
		circleTextY = (163*screenHeight)/480;
		distanceY =  (90*screenHeight)/480;
		distanceX = (90*screenWidth)/320;
		bitmap .put(16, Bitmap.createScaledBitmap(getImageFromAsset("images/disable_pattern_circle.png"), intWidth, intHt, true));
		bitmap.put(17, Bitmap.createScaledBitmap(getImageFromAsset("images/active_pattern_circle.png"), intWidth, intHt, true));
		bitmap.put(18, Bitmap.createScaledBitmap(getImageFromAsset("images/wrong_password.png"), intWidth, intHt, true));
		
		patternTextY = (90*screenHeight)/480;
		patternTextX = (40*screenWidth)/320;
		
		intHt = (35*screenHeight)/480;
		intWidth = (35*screenWidth)/320;
		backX = (275*screenWidth)/320;
		backY = (5*screenHeight)/480;
		try {
			// An Error while decoding the close button is swallowed. Slot 19 then stays empty, and
			// a later release in onTouchEvent would read its size.
			bitmap.put(19, Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.close_button), intWidth, intHt, true));
		} catch (Error e){}
    }
    
    // Configures paintText and paintBoldText, and creates circlePaint, a fresh Path and mPaint.
    // mPaint gets its stroke width from the caller afterwards, since that width depends on the
    // screen height.
    private void settingPaintObjects() {
    	paintText.setTextSize((15*screenHeight)/480);
		paintText.setFilterBitmap(true);
		paintText.setTextAlign(Align.LEFT);
		paintText.setFilterBitmap(true);
		paintText.setColor(Color.WHITE);
		paintText.setDither(true);
		
		circlePaint = new Paint();
		circlePaint.setTextSize((15*screenHeight)/480);
		circlePaint.setFilterBitmap(true);
		circlePaint.setFilterBitmap(true);
		circlePaint.setColor(Color.BLACK);
		circlePaint.setDither(true);
		circlePaint.setStyle(Paint.Style.STROKE);
		circlePaint.setStrokeJoin(Paint.Join.ROUND);
		circlePaint.setStrokeCap(Paint.Cap.ROUND);
		circlePaint.setAntiAlias(true);
		
		paintBoldText.setTextSize((25*screenHeight)/480);
		paintBoldText.setTextAlign(Align.LEFT);
		paintBoldText.setColor(Color.WHITE);
		
		path = new Path();
		mPaint = new Paint();
		mPaint.setDither(true);
		mPaint.setColor(Color.WHITE);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		// Alpha 150 makes the white trail partly see-through over the background.
		mPaint.setAlpha(150);
    }
    
    @SuppressLint("NewApi")
	@TargetApi(9)
	@Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    	// The static freeLock value is saved as "Free Lock" only when it is 1.
    	if(freeLock==1)
    	{
    		editor.putInt("Free Lock", 1);
    		editor.commit();
    	}
    	stopDrawing = 1;
    	Photopath = "Path";
    	retry = true;
    	thread.setRunning(false);
    	while (retry) {
    		try {
    			thread.join();
    			retry = false;
    		} catch (Exception e) {
    			toast(e);
    			e.printStackTrace();
    		}
    	}
    	
    	PhoneSecurityXmlActivity.dialogPattern.dismiss();
    	
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD){
    		try {
    			// A RuntimeException from release, including a null camera, is swallowed.
    			camera.release();
    		} catch(RuntimeException e) {}
    	}
    	destroyingAllBitmaps();
    	stopDrawing = 0;
    }
    
    // Removes keys 1–21 from the SparseArray, which covers every slot this class fills (14–20).
    // The entries are removed but not recycled.
    private void destroyingAllBitmaps() {
    	for (int i = 1; i < 22; i++) {
    		try {
    			if (bitmap.get(i) != null) {
    				bitmap.delete(i);
    			}
    		} catch (Exception ex) {}
    	}
    }
    
    @SuppressLint("ClickableViewAccessibility")
    @Override
	public boolean onTouchEvent(MotionEvent event) {
    	if (counterDia != 1 && stopDrawing == 0 && AllowTouch == 1) {
			float eventX = event.getX();
			float eventY = event.getY();
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (patternLock == 1 && AllowTouch == 1) {
					// The grid hit area starts a quarter of a cell inside the first cell and
					// reaches two grid steps plus a third of a cell further. Example for 480×800
					// with 124×138 cells: x in (76, 387] and y in (234, 580].
					if (eventX > circleX + bitmap.get(16).getWidth() / 4 && eventX <= circleX
							+ bitmap.get(16).getWidth() / 4 + distanceX + distanceX + bitmap.get(16).getWidth() / 3	&& eventY > circleY + bitmap.get(16).getHeight() / 4
							&& eventY <= circleY + bitmap.get(16).getHeight() / 4 + distanceY + distanceY + bitmap.get(16).getHeight() / 3) {
						// A press inside the grid starts a new gesture: a new Path, no selected
						// cells and no error colouring.
						checkActionUp = true;
						path = new Path();
						one = false;
						two = false;
						three = false;
						four = false;
						five = false;
						six = false;
						seven = false;
						eight = false;
						nine = false;
						wrongPassword = 0;
						patternLockActionDown(event.getX(), event.getY());
					}
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (patternLock == 1 && AllowTouch == 1) {
					if (eventX > circleX + bitmap.get(16).getWidth() / 4 && eventX <= circleX
							+ bitmap.get(16).getWidth() / 4 + distanceX + distanceX + bitmap.get(16).getWidth() / 3	&& eventY > circleY + bitmap.get(16).getHeight() / 4
							&& eventY <= circleY + bitmap.get(16).getHeight() / 4
									+ distanceY + distanceY + bitmap.get(16).getHeight() / 3) {
						checkActionUp = true;
						patternLockActionMove(event.getX(), event.getY());
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				if (patternLock == 1 && AllowTouch == 1) {
					// The release is evaluated only if the press or a move fell inside the grid,
					// so releases from stray touches leave the pattern state alone.
					if (checkActionUp) {
						_graphics.add(path);
						if (stdbuf.toString().length() >= 1) {
							// First drawing of a new pattern: it is held as password and the user
							// is asked to draw it again. Only the later confirmation writes it to
							// preferences.
							if (startChecking == false) {
								// The leading spaces in these messages shift the left-aligned text
								// right from patternTextX.
								MSG = "ReDraw And Confirm Your Pattern ";
								password = stdbuf.toString();
								startChecking = true;
							} else {
								// A match compares digit strings exactly, so both the cells and
								// their order must agree; "159" does not match "951".
								if (password.equals(stdbuf.toString())) {
									MSG = "                 Correct Pattern";
									// The alarm sound and camera release apply only when the
									// sensor mode is on and tap sound is enabled. The sensor mode
									// and free-lock flags are cleared and the alarm service is
									// stopped after any match.
									if (PhoneSecurityXmlActivity.sensorStarted == 1 && PhoneSecurityXmlActivity.tapOn == 1) {
										try {
											SoundManager.playSound(3, 1f);
										} catch (Exception ex) {ex.printStackTrace();}
										if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
											try {
												camera.stopPreview();
												camera.release();
											} catch(RuntimeException ex) {}
										}
									}
									PhoneSecurityXmlActivity.sensorStarted = 0;
									PhoneSecurityXmlActivity.freeLock = 0;
									try {
										getContext().stopService(
											new Intent(getContext(), AlaramService.class));
									} catch(Exception ex) {}
									final Handler handler1 = new Handler();
									// After 200 ms both dialogs are closed if showing and a new
									// PatternDialog is built, so the next lock starts from a fresh
									// dialog.
									handler1.postDelayed(new Runnable() {
										@Override
										public void run() {
											try{
												if(PhoneSecurityXmlActivity.counterDialog.isShowing()) {
													PhoneSecurityXmlActivity.counterDialog.dismiss();
													PhoneSecurityXmlActivity.counterDialog.cancel();
												}
											} catch(Exception e) {
												System.out.println("null pointer in Mainmenu counterdialog"+e);
											}
											
											if(PhoneSecurityXmlActivity.dialogPattern.isShowing()) {
												PhoneSecurityXmlActivity.dialogPattern.dismiss();
												PhoneSecurityXmlActivity.dialogPattern.cancel();
											}
											PhoneSecurityXmlActivity.dialogPattern = new PatternDialog(PhoneSecurityXmlActivity.context, R.style.SettingsDialogTheme);
										}
									}, 200);
									freeLock = 0;
									closeAnim = 1;
									editor.putString("Password", password);
									editor.commit();
									paintText.setColor(Color.WHITE);
									// When the view was opened to change the password type, a
									// correct pattern tears the view down at once through
									// surfaceDestroyed.
									if (openPasswordTypeDialog == 1) {
										openPasswordTypeDialog = 0;
										surfaceDestroyed(getHolder());
									}
								} else {
									// A mismatch while the sensor mode is on locks input for 2000
									// ms. During that time a picture is taken, and at 500 ms
									// writeDatabase logs a row with whatever Photopath holds then.
									if (PhoneSecurityXmlActivity.sensorStarted == 1) {
										if (PhoneSecurityXmlActivity.tapOn == 1) {
											try {
												SoundManager.playSound(4, 1.0f);
											} catch(Exception ex) {}
										}
										AllowTouch = 0;
										if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
											takePhoto();
										}
										final Handler handler = new Handler();
										handler.postDelayed(new Runnable() {
											@Override
											public void run() {
												writeDatabase();
											}
										}, 500);
										
										final Handler handler2 = new Handler();
										handler2.postDelayed(new Runnable() {
											@Override
											public void run() {
												AllowTouch = 1;
											}
										}, 2000);
									}
									// Every mismatch draws the selected cells in the wrong image
									// and shows the message in red until the next press resets
									// wrongPassword.
									closeAnim = 0;
									wrongPassword = 1;
									MSG = "                   Wrong Pattern";
									paintText.setColor(Color.RED);
								}
							}
						}
						// The gesture buffer is cleared whether the drawing was empty, new,
						// matched or wrong.
						countDots = 0;
						stdbuf = new StringBuffer();
					}
				}
				// This close-button test runs on any release, whether or not the grid is active,
				// and only acts while showBack is 1.
				if (eventX >= backX && eventX <= backX + bitmap.get(19).getWidth() && eventY > backY && eventY <= backY + bitmap.get(19).getHeight()
						&& showBack == 1) {
					try {
						if (PhoneSecurityXmlActivity.tapOn == 1) {
							SoundManager.playSound(1, 1.0f);
						}
					} catch (Exception ex) {}
					int intHt = (35 * screenHeight) / 480;
					int intWidth = (35 * screenWidth) / 320;
					bitmap.put(19, Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(),
							R.drawable.close_button_up), intWidth, intHt, true));
					final SharedPreferences shared = 
							PreferenceManager.getDefaultSharedPreferences(getContext());
					// Restores "Old Password" as the active password, or "-1" (none) if it is
					// absent, and closes the dialog after 500 ms so the pressed image can be seen
					// first.
					editor.putString("Password", shared.getString("Old Password", "-1"));
					PhoneSecurityXmlActivity.passwordOption = 1;
					editor.commit();
					final Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							PhoneSecurityXmlActivity.dialogPattern.dismiss();
						}
					}, 500);
				}
				// 500 ms after any release the cell flags and the trail are cleared. The runnable
				// reads the path field when it runs, not when it was posted.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						one = false;
						two = false;
						three = false;
						four = false;
						five = false;
						six = false;
						seven = false;
						eight = false;
						nine = false;
						path.reset();
					}
				}, 500);
				break;
			default:
				break;
			}
		}
		return true;
	}
    
    // Inserts one log row: the date as MM/dd/yyyy, the time as zero-padded HH:mm:ss, Photopath,
    // and two coordinates. Example: 9 h 5 min 3 s becomes "09:05:03".
    void writeDatabase()
	{
		SQLiteAdapter sqlAdapter = new SQLiteAdapter(getContext());
    	sqlAdapter.openToWrite();
    	
		String date;
    	
    	Calendar c = Calendar.getInstance();
    	int hour = c.get(Calendar.HOUR_OF_DAY);
    	int minute = c.get(Calendar.MINUTE);
    	int second = c.get(Calendar.SECOND);
    	
    	StringBuffer currentTime = new StringBuffer();
    	if(hour < 10)
    		currentTime.append("0");
    	currentTime.append(hour);
    	currentTime.append(":");
    	if(minute < 10)
    		currentTime.append("0");
    	currentTime.append(minute);
    	currentTime.append(":");
    	if(second < 10)
    		currentTime.append("0");
    	currentTime.append(second);
    	
    	// GPS coordinates are stored as "-1" placeholders
    	String Str[] = new String[2];
    	Str[0]="-1";
    	Str[1]="-1";
    	// Any failure during insert is swallowed. Photopath is reset to "Path" only after a
    	// successful insert, and the adapter is closed in both cases.
    	try {
			date = new SimpleDateFormat("MM/dd/yyyy").format
					(new java.sql.Date(System.currentTimeMillis()));
    		sqlAdapter.insert(date, currentTime.toString(), Photopath, Str[0], Str[1]);
    		Photopath = "Path";
		} catch(Exception e) {}
		sqlAdapter.close();
	}
    
    private String[] gpsData() {
    	final String Str[] = new String[2];
    	LocationListener locationListener = new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				final double latitude = location.getLatitude();
		        final double longitude = location.getLongitude();
			}
			@Override
			public void onProviderDisabled(String provider) {}
			@Override
			public void onProviderEnabled(String provider) {}
			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {}
		};
		LocationManager manager = (LocationManager) 
				PhoneSecurityXmlActivity.context.getSystemService(Context.LOCATION_SERVICE);
		manager.requestLocationUpdates( LocationManager.GPS_PROVIDER, 0, 0, locationListener);
		System.out.println("Location");
		Location gpsLocation = manager.
	               getLastKnownLocation(LocationManager.GPS_PROVIDER);
	        if (gpsLocation != null) {
	            
	        } else {
	            // If GPS is not on try the last known network based location:
	            gpsLocation = manager.
	                   getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
	            if (gpsLocation != null) {
	            } else {
	                // Last resort: ask the "location" provider.
	            	gpsLocation = manager.
	                   getLastKnownLocation("location");
	            }
	        }
	        
    	if (gpsLocation != null) {
    		double latitude = gpsLocation.getLatitude();
    		double longitude = gpsLocation.getLongitude();
    	}
    	try {
    		Str[0]=String.valueOf(gpsLocation.getLatitude());
        	Str[1]=String.valueOf(gpsLocation.getLongitude());
        	System.out.println("Str[0] = "+Str[0]);
        	System.out.println("Str[1] = "+Str[1]);
    	} catch(NullPointerException e) {e.printStackTrace();}
		return Str;
	}
    
    // Adds the first not-yet-selected cell whose whole image rectangle contains the point. If no
    // cell is selected yet, moveTo starts the trail at that cell's center; otherwise lineTo joins
    // it from the previous center. Each cell appends its digit once per gesture. Example: sliding
    // over cells 1, 5 and 9 yields "159" and a two-segment line.
    private void patternLockActionMove(float eventX, float eventY) {
		if (eventX >= circleX && eventX <= circleX + bitmap.get(16).getWidth() && eventY > circleY
				&& eventY < circleY + bitmap.get(16).getHeight() && one == false) {
			if (one == false && two == false && three == false && four == false && five == false
					&& six == false && seven == false && eight == false && nine == false)
				path.moveTo(circleX + bitmap.get(16).getWidth() / 2, circleY + bitmap.get(16).getHeight() / 2);
			path.lineTo(circleX + bitmap.get(16).getWidth() / 2, circleY + bitmap.get(16).getHeight() / 2);
			stdbuf.append("1");
			one = true;
			countDots++;
		} else if (eventX >= circleX + distanceX && eventX <= circleX + distanceX + bitmap.get(16).getWidth()
				&& eventY > circleY && eventY < circleY + bitmap.get(16).getHeight() && two == false) {
			if (one == false && two == false && three == false && four == false && five == false
					&& six == false && seven == false && eight == false && nine == false)
				path.moveTo(circleX + distanceX + bitmap.get(16).getWidth() / 2, circleY
						+ bitmap.get(16).getHeight() / 2);
			path.lineTo(circleX + distanceX + bitmap.get(16).getWidth() / 2, circleY
					+ bitmap.get(16).getHeight() / 2);
			stdbuf.append("2");
			two = true;
			countDots++;
		} else if (eventX >= circleX + distanceX + distanceX && eventX <= circleX + distanceX
				+ distanceX + bitmap.get(16).getWidth() && eventY > circleY
				&& eventY < circleY + bitmap.get(16).getHeight() && three == false) {
			if (one == false && two == false && three == false && four == false && five == false
					&& six == false && seven == false && eight == false && nine == false)
				path.moveTo(circleX + distanceX + distanceX + bitmap.get(16).getWidth() / 2, circleY
						+ bitmap.get(16).getHeight() / 2);
			path.lineTo(circleX + distanceX + distanceX + bitmap.get(16).getWidth() / 2, circleY
					+ bitmap.get(16).getHeight() / 2);
			stdbuf.append("3");
			three = true;
			countDots++;
		} else if (eventX >= circleX && eventX <= circleX + bitmap.get(16).getWidth() && eventY > circleY
				+ distanceY && eventY < circleY + distanceY + bitmap.get(16).getHeight() && four == false) {
			if (one == false && two == false && three == false && four == false && five == false
					&& six == false && seven == false && eight == false && nine == false)
				path.moveTo(circleX + bitmap.get(16).getWidth() / 2, circleY + distanceY
						+ bitmap.get(16).getHeight() / 2);
			path.lineTo(circleX + bitmap.get(16).getWidth() / 2, circleY + distanceY
					+ bitmap.get(16).getHeight() / 2);
			stdbuf.append("4");
			four = true;
			countDots++;
		} else if (eventX >= circleX + distanceX && eventX <= circleX + distanceX + bitmap.get(16).getWidth()
				&& eventY > circleY + distanceY && eventY < circleY + distanceY + bitmap.get(16).getHeight()
				&& five == false) {
			if (one == false && two == false && three == false && four == false && five == false
					&& six == false && seven == false && eight == false && nine == false)
				path.moveTo(circleX + distanceX + bitmap.get(16).getWidth() / 2, circleY + distanceY
						+ bitmap.get(16).getHeight() / 2);
			path.lineTo(circleX + distanceX + bitmap.get(16).getWidth() / 2, circleY + distanceY
					+ bitmap.get(16).getHeight() / 2);
			stdbuf.append("5");
			five = true;
			countDots++;
		} else if (eventX >= circleX + distanceX + distanceX && eventX <= circleX + distanceX
				+ distanceX + bitmap.get(16).getWidth() && eventY > circleY + distanceY
				&& eventY < circleY + distanceY + bitmap.get(16).getHeight() && six == false) {
			if (one == false && two == false && three == false && four == false && five == false
					&& six == false && seven == false && eight == false && nine == false)
				path.moveTo(circleX + distanceX + distanceX + bitmap.get(16).getWidth() / 2, circleY
						+ distanceY + bitmap.get(16).getHeight() / 2);
			path.lineTo(circleX + distanceX + distanceX + bitmap.get(16).getWidth() / 2, circleY
					+ distanceY + bitmap.get(16).getHeight() / 2);
			stdbuf.append("6");
			six = true;
			countDots++;
		} else if (eventX >= circleX && eventX <= circleX + bitmap.get(16).getWidth()
				&& eventY > circleY + distanceY + distanceY
				&& eventY < circleY + distanceY + distanceY + bitmap.get(16).getHeight() && seven == false) {
			if (one == false && two == false && three == false && four == false && five == false
					&& six == false && seven == false && eight == false && nine == false)
				path.moveTo(circleX + bitmap.get(16).getWidth() / 2, circleY + distanceY
						+ distanceY + bitmap.get(16).getHeight() / 2);
			path.lineTo(circleX + bitmap.get(16).getWidth() / 2, circleY + distanceY
					+ distanceY + bitmap.get(16).getHeight() / 2);
			stdbuf.append("7");
			seven = true;
			countDots++;
		} else if (eventX >= circleX + distanceX && eventX < circleX + distanceX
				+ bitmap.get(16).getWidth() && eventY > circleY + distanceY + distanceY
				&& eventY < circleY + distanceY + distanceY + bitmap.get(16).getHeight() && eight == false) {
			if (one == false && two == false && three == false && four == false && five == false
					&& six == false && seven == false && eight == false && nine == false)
				path.moveTo(circleX + distanceX + bitmap.get(16).getWidth() / 2, circleY + distanceY
						+ distanceY + bitmap.get(16).getHeight() / 2);
			path.lineTo(circleX + distanceX + bitmap.get(16).getWidth() / 2, circleY + distanceY
					+ distanceY + bitmap.get(16).getHeight() / 2);
			stdbuf.append("8");
			eight = true;
			countDots++;
		} else if (eventX >= circleX + distanceX + distanceX && eventX < circleX + distanceX
				+ distanceX + bitmap.get(16).getWidth() && eventY > circleY + distanceY + distanceY
				&& eventY < circleY + distanceY + distanceY + bitmap.get(16).getHeight() && nine == false) {
			if (one == false && two == false && three == false && four == false && five == false
					&& six == false && seven == false && eight == false && nine == false)
				path.moveTo(circleX + distanceX + distanceX + bitmap.get(16).getWidth() / 2, circleY
						+ distanceY + distanceY + bitmap.get(16).getHeight() / 2);
			path.lineTo(circleX + distanceX + distanceX + bitmap.get(16).getWidth() / 2, circleY
					+ distanceY + distanceY + bitmap.get(16).getHeight() / 2);
			stdbuf.append("9");
			nine = true;
			countDots++;
		}
	}
    
    // Starts a gesture at the pressed cell using the same cell rectangles as
    // patternLockActionMove, always with moveTo because nothing is selected yet. A press between
    // cells only places a zero-length segment at the touch point and records no digit.
    private void patternLockActionDown(float eventX, float eventY) {
		if (eventX >= circleX && eventX <= circleX + bitmap.get(16).getWidth() && eventY > circleY
				&& eventY < circleY + bitmap.get(16).getHeight() && one == false) {
			path.moveTo(circleX + bitmap.get(16).getWidth() / 2, circleY + bitmap.get(16).getHeight() / 2);
			path.lineTo(circleX + bitmap.get(16).getWidth() / 2, circleY + bitmap.get(16).getHeight() / 2);
			stdbuf.append("1");
			one = true;
			countDots++;
		} else if (eventX >= circleX + distanceX && eventX <= circleX + distanceX + bitmap.get(16).getWidth()
				&& eventY > circleY && eventY < circleY + bitmap.get(16).getHeight() && two == false) {
			path.moveTo(circleX + distanceX + bitmap.get(16).getWidth() / 2, circleY
					+ bitmap.get(16).getHeight() / 2);
			path.lineTo(circleX + distanceX + bitmap.get(16).getWidth() / 2, circleY
					+ bitmap.get(16).getHeight() / 2);
			stdbuf.append("2");
			two = true;
			countDots++;
		} else if (eventX >= circleX + distanceX + distanceX && eventX <= circleX + distanceX
				+ distanceX + bitmap.get(16).getWidth() && eventY > circleY
				&& eventY < circleY + bitmap.get(16).getHeight() && three == false) {
			path.moveTo(circleX + distanceX + distanceX + bitmap.get(16).getWidth() / 2, circleY
					+ bitmap.get(16).getHeight() / 2);
			path.lineTo(circleX + distanceX + distanceX + bitmap.get(16).getWidth() / 2, circleY
					+ bitmap.get(16).getHeight() / 2);
			stdbuf.append("3");
			three = true;
			countDots++;
		} else if (eventX >= circleX && eventX <= circleX + bitmap.get(16).getWidth() && eventY > circleY
				+ distanceY && eventY < circleY + distanceY + bitmap.get(16).getHeight() && four == false) {
			path.moveTo(circleX + bitmap.get(16).getWidth() / 2, circleY + distanceY
					+ bitmap.get(16).getHeight() / 2);
			path.lineTo(circleX + bitmap.get(16).getWidth() / 2, circleY + distanceY
					+ bitmap.get(16).getHeight() / 2);
			stdbuf.append("4");
			four = true;
			countDots++;
		} else if (eventX >= circleX + distanceX && eventX <= circleX + distanceX + bitmap.get(16).getWidth()
				&& eventY > circleY + distanceY && eventY < circleY + distanceY + bitmap.get(16).getHeight()
				&& five == false) {
			path.moveTo(circleX + distanceX + bitmap.get(16).getWidth() / 2, circleY + distanceY
					+ bitmap.get(16).getHeight() / 2);
			path.lineTo(circleX + distanceX + bitmap.get(16).getWidth() / 2, circleY + distanceY
					+ bitmap.get(16).getHeight() / 2);
			stdbuf.append("5");
			five = true;
			countDots++;
		} else if (eventX >= circleX + distanceX + distanceX && eventX <= circleX + distanceX
				+ distanceX + bitmap.get(16).getWidth() && eventY > circleY + distanceY
				&& eventY < circleY + distanceY + bitmap.get(16).getHeight() && six == false) {
			path.moveTo(circleX + distanceX + distanceX + bitmap.get(16).getWidth() / 2, circleY
					+ distanceY + bitmap.get(16).getHeight() / 2);
			path.lineTo(circleX + distanceX + distanceX + bitmap.get(16).getWidth() / 2, circleY
					+ distanceY + bitmap.get(16).getHeight() / 2);
			stdbuf.append("6");
			six = true;
			countDots++;
		} else if (eventX >= circleX && eventX <= circleX + bitmap.get(16).getWidth()
				&& eventY > circleY + distanceY + distanceY
				&& eventY < circleY + distanceY + distanceY + bitmap.get(16).getHeight() && seven == false) {
			path.moveTo(circleX + bitmap.get(16).getWidth() / 2, circleY + distanceY
					+ distanceY + bitmap.get(16).getHeight() / 2);
			path.lineTo(circleX + bitmap.get(16).getWidth() / 2, circleY + distanceY
					+ distanceY + bitmap.get(16).getHeight() / 2);
			stdbuf.append("7");
			seven = true;
			countDots++;
		} else if (eventX >= circleX + distanceX && eventX < circleX + distanceX
				+ bitmap.get(16).getWidth() && eventY > circleY + distanceY + distanceY
				&& eventY < circleY + distanceY + distanceY + bitmap.get(16).getHeight() && eight == false) {
			path.moveTo(circleX + distanceX + bitmap.get(16).getWidth() / 2, circleY + distanceY
					+ distanceY + bitmap.get(16).getHeight() / 2);
			path.lineTo(circleX + distanceX + bitmap.get(16).getWidth() / 2, circleY + distanceY
					+ distanceY + bitmap.get(16).getHeight() / 2);
			stdbuf.append("8");
			eight = true;
			countDots++;
		} else if (eventX >= circleX + distanceX + distanceX && eventX < circleX + distanceX
				+ distanceX + bitmap.get(16).getWidth() && eventY > circleY + distanceY + distanceY
				&& eventY < circleY + distanceY + distanceY + bitmap.get(16).getHeight() && nine == false) {
			path.moveTo(circleX + distanceX + distanceX + bitmap.get(16).getWidth() / 2, circleY
					+ distanceY + distanceY + bitmap.get(16).getHeight() / 2);
			path.lineTo(circleX + distanceX + distanceX + bitmap.get(16).getWidth() / 2, circleY
					+ distanceY + distanceY + bitmap.get(16).getHeight() / 2);
			stdbuf.append("9");
			nine = true;
			countDots++;
		} else {
			path.moveTo(eventX, eventY);
			path.lineTo(eventX, eventY);
		}
	}

    
    // Loads an asset image at full resolution (inSampleSize 1) with purgeable pixel memory. An
    // IOException from opening the asset is caught here, so the method returns null instead of
    // throwing. A failed decode also returns null.
    private Bitmap getImageFromAsset(String file) throws IOException {
		BitmapFactory.Options opt = new BitmapFactory.Options();
    	opt.inSampleSize = 1; 
    	opt.inPurgeable = true;
		Bitmap bitmapTempScaling = null;
		try {
			InputStream is = getContext().getAssets().open(file);	
			bitmapTempScaling = BitmapFactory.decodeStream(is, null, opt);
			try {
				// Closing is separate so a close failure does not discard an image that was
				// already decoded.
				is.close();
			} catch(Exception e) {toast(e);}
		} catch (IOException e) {e.printStackTrace();}
		return bitmapTempScaling;
	}
}
