package com.briletia.phonesecurity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/** Starts the app as Android would, lets the first-launch splash run out and writes target/menu.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	@Test
	public void start() throws Exception {
		// Android turns CloseGuard's leak reports off as it starts an app; the host here does not.
		dalvik.system.CloseGuard.setEnabled(false);
		PhoneSecurityXmlActivity activity = Robolectric.buildActivity(PhoneSecurityXmlActivity.class)
				.setup().windowFocusChanged(true).get();
		ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS);
		View screen = activity.getWindow().getDecorView();
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		File png = new File("target/menu.png");
		FileOutputStream out = new FileOutputStream(png);
		picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Menu picture written to " + png.getAbsolutePath());
	}
}
