/*
 * Render thread that repeatedly locks the MainMenu surface, calls its onDraw with a shared
 * bold-font Paint, and posts the frame, aiming for 30 frames per second. setRunning(false) ends
 * the loop after the current frame. The loop reads myThreadRun directly, so the owner must call
 * setRunning(true) before start().
 */
package com.briletia.phonesecurity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.SurfaceHolder;

@SuppressLint("WrongCall")
class MySurfaceThread extends Thread{
	private SurfaceHolder myThreadSurfaceHolder;
	private MainMenu myThreadSurfaceView;
	private volatile boolean myThreadRun=false;
	Paint paint;
	static final long FPS=30;
	long sleepTime;
	long startTime;
	/**
	 * 1000 / 30 in integer math gives a 33 ms frame budget.
	 */
	long ticksPS=1000/FPS;
	int probcheck=0;
	long x=System.currentTimeMillis();
	public MySurfaceThread(SurfaceHolder surfaceHolder, MainMenu surfaceView,Context context)
	{
		myThreadSurfaceHolder=surfaceHolder;
		myThreadSurfaceView=surfaceView;
		paint = new Paint();
		Typeface mFace = Typeface.createFromAsset(context.getAssets(), "font/HelveticaBold.ttf");
		paint.setTypeface(mFace);

	}
	public void setRunning(boolean run)
	{
		myThreadRun= run;
	}
	@Override
	public void run() {

		super.run();
		// Prepares a Looper so that code run on this thread can create Handlers.
		Looper.prepare();
		Canvas c;
		while(myThreadRun)
		{
			c=null;	
			startTime = System.currentTimeMillis();
			try{
				// lockCanvas can return null, which is why the finally block posts only a non-null
				// canvas.
				c=myThreadSurfaceHolder.lockCanvas(null);
				synchronized (myThreadSurfaceHolder) {
					myThreadSurfaceView.onDraw(c,paint);
				}}
			finally{
				if(c!=null){
					myThreadSurfaceHolder.unlockCanvasAndPost(c);
				}
			}

			// A 10 ms frame sleeps 33 - 10 = 23 ms; a frame that overruns the budget still sleeps
			// a fixed 30 ms.
			sleepTime=ticksPS-(System.currentTimeMillis()-startTime);
			try
			{
				if(sleepTime>0){
					sleep(sleepTime);
				}else{
					sleep(30);
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}


		}

	}

}
