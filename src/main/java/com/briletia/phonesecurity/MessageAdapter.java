/*
 * CursorAdapter that turns each log row into a new_row view showing its Date and Time columns. The
 * constructor fixes the text size, whether a front camera exists (which decides if the row photo
 * shows), and the saadi flag that picks between plain and _retina background images. Backgrounds
 * alternate between two asset images, decoded as RGB_565 bitmaps.
 */
package com.briletia.phonesecurity;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

public class MessageAdapter extends CursorAdapter {

	Context contxt;
	private final LayoutInflater mInflater;
	private int showPhoto=0;
	private int counter = 0;
	private int size = 0;
	LinearLayout linearRow;
	boolean saadi=false;
	public MessageAdapter(Context context, Cursor c) {
		super(context, c);
		this.contxt = context;
		mInflater = LayoutInflater.from(context);
		// Integer math multiplies first: if log.scaleX is 640, size is 640 * 15 / 320 = 30.
		size = log.scaleX*15/320;
		showPhotoCheck();
		Double heapSize = (double) (Runtime.getRuntime().maxMemory() / (1024 * 1024));
		// saadi is false, selecting the _retina images, only when the heap limit exceeds 28 MB and
		// the screen is at least 480 by 320 after dividing by dpi; otherwise the smaller images
		// load.
		if(heapSize>28 && (PhoneSecurityXmlActivity.screenHeight/PhoneSecurityXmlActivity.dpi)>= 480 && (PhoneSecurityXmlActivity.screenWidth/PhoneSecurityXmlActivity.dpi)>=320){
			saadi=false;
		}else{
			saadi=true;
		}
	}

	private void showPhotoCheck() {
		// show the photo column only when the device has a front-facing camera
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD){
			Camera.CameraInfo info = new Camera.CameraInfo();
			for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
				Camera.getCameraInfo(i, info);
				if(info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT){
					showPhoto = 1;
				}
			}
		}
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		TextView date = (TextView) view.findViewById(R.id.date);
		date.setTextSize(size);
		date.setText(cursor.getString(cursor.getColumnIndex("Date")));
		TextView time = (TextView) view.findViewById(R.id.time);
		time.setTextSize(size);
		time.setText(cursor.getString(cursor.getColumnIndex("Time")));
		// INVISIBLE keeps the image's space in the layout, so the date and time columns stay
		// aligned.
		if (showPhoto == 0){
			((ImageView) view.findViewById(R.id.imgRowPhoto))
			.setVisibility(View.INVISIBLE);}
		linearRow=(LinearLayout) view.findViewById(R.id.linearRow);

		// Stripes alternate by cursor position, so a rebound row keeps its background.
		if(cursor.getPosition()%2==0){
			try{
				if(saadi){linearRow.setBackgroundDrawable(new BitmapDrawable(getImagesFromAssets("images/log_bg_1.png")));}else{linearRow.setBackgroundDrawable(new BitmapDrawable(getImagesFromAssets("images/log_bg_1_retina.png")));}}catch(Exception e){e.printStackTrace();}
			}else{
				try{
					if(saadi){linearRow.setBackgroundDrawable(new BitmapDrawable(getImagesFromAssets("images/log_bg_2.png")));}else{linearRow.setBackgroundDrawable(new BitmapDrawable(getImagesFromAssets("images/log_bg_2_retina.png")));}}catch(Exception e){e.printStackTrace();}
			}
			counter++;

		}

		/**
		 * Returns null when the asset cannot be opened or decoded, because the exception is
		 * swallowed.
		 */
		private Bitmap getImagesFromAssets(String fileName) throws IOException {
			BitmapFactory.Options bfOptions = new BitmapFactory.Options();
			bfOptions.inDither = false; // Disable Dithering
			bfOptions.inPurgeable = true; // Tell to gc that whether it needs
			// free memory, the Bitmap can be cleared
			bfOptions.inInputShareable = true; // Which kind of reference will
			// be used to recover the Bitmap
			// data after being clear, when it
			// will be used in the future
			bfOptions.inTempStorage = new byte[16 * 1024];
			// RGB_565 uses 2 bytes per pixel instead of ARGB_8888's 4, halving the bitmap's
			// memory.
			bfOptions.inPreferredConfig = Bitmap.Config.RGB_565;
			Bitmap bitmap = null;
			try {
				InputStream is = contxt.getAssets().open(fileName);
				bitmap = BitmapFactory.decodeStream(is, null,
						bfOptions);
				is.close();
			} catch (Exception e) {

			}
			return bitmap;
		}


		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			View view = mInflater.inflate(R.layout.new_row, parent, false);
			return view;
		}

}
