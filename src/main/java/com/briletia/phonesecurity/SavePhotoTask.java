/*
 * Writes the JPEG bytes the front camera delivers to /sdcard/photo/ and points
 * MainMenu.Photopath at the file, so that the next log row names it.
 */
package com.briletia.phonesecurity;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@SuppressLint("SdCardPath")
class SavePhotoTask extends AsyncTask<byte[], Void, Void> {

	@Override
	protected Void doInBackground(byte[]... jpeg) {
		File dir = new File("/sdcard/photo/");
		dir.mkdirs();
		File photo = new File(dir, System.currentTimeMillis() + ".jpg");
		try {
			FileOutputStream fos = new FileOutputStream(photo);
			fos.write(jpeg[0]);
			fos.close();
			MainMenu.Photopath = photo.getPath();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
}
