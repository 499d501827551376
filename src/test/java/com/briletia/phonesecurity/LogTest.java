/*
 * Exercises the log screen on rows written straight into SQLiteAdapter, bypassing the alarm. It
 * covers the listed rows, the mirrored photo, the toast for a row without a photo and the hidden
 * icon when there is no front camera. It also covers clearing rows and files, and back returning
 * to the menu.
 */
package com.briletia.phonesecurity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

/**
 * Native graphics make bitmap pixels and JPEG encoding real, so the mirrored colors can be read
 * back.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LogTest extends AppTest {

	/** A photo as the front camera saves it: red on the left, blue on the right. */
	static String photo() throws Exception {
		// 40 by 20 pixels: x 0 to 19 stay red and x 20 to 39 turn blue. Mirrored, pixel (2,10) is
		// blue and (37,10) is red, which is what the asserts at 962 and 963 check.
		Bitmap picture = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.RED);
		for (int x = 20; x < 40; x++) {
			for (int y = 0; y < 20; y++) {
				picture.setPixel(x, y, Color.BLUE);
			}
		}
		new File("/sdcard/photo").mkdirs();
		FileOutputStream out = new FileOutputStream("/sdcard/photo/1.jpg");
		// Quality 100 keeps the colors near pure, so channel values above 200 survive the JPEG
		// round trip.
		picture.compress(Bitmap.CompressFormat.JPEG, 100, out);
		out.close();
		return "/sdcard/photo/1.jpg";
	}

	void write(String date, String time, String path) {
		SQLiteAdapter store = new SQLiteAdapter(app);
		store.openToWrite();
		store.insert(date, time, path, "-1", "-1");
		store.close();
	}

	log openLog() {
		Camera.CameraInfo front = new Camera.CameraInfo();
		front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
		// Without a front camera the row's photo icon is invisible, as
		// photoIconIsHiddenWithoutAFrontCamera shows.
		ShadowCamera.addCameraInfo(0, front);
		PhoneSecurityXmlActivity menu = startLocked(1, "1235");
		menu.findViewById(R.id.btnLog).performClick();
		// The log button finishes the menu and starts the log screen; that intent builds the
		// screen.
		assertTrue(menu.isFinishing());
		log screen = Robolectric.buildActivity(log.class, nextActivity()).setup().get();
		// Rows are laid out so that getChildAt returns them.
		shadowOf(screen.getListView()).populateItems();
		return screen;
	}

	static View tapPhoto(log screen, int position) {
		ListView list = screen.getListView();
		View row = list.getChildAt(position);
		// The row is clicked first, then its photo icon.
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		row.findViewById(R.id.imgRowPhoto).performClick();
		idle(0);
		return row;
	}

	@Test
	public void rowsShowWithTheirPhotoMirrored() throws Exception {
		write("12/18/2026", "09:15:00", photo());
		// "Path" is the value Photopath holds after setUp, when no photo was saved; tapping it
		// gives the toast at 967.
		write("12/18/2026", "09:16:30", "Path");
		log screen = openLog();
		ListView list = screen.getListView();
		assertEquals(2, list.getCount());
		assertEquals("09:15:00", ((TextView) list.getChildAt(0).findViewById(R.id.time)).getText().toString());
		assertEquals("12/18/2026", ((TextView) list.getChildAt(1).findViewById(R.id.date)).getText().toString());
		assertTrue(screen.findViewById(R.id.btnClearLog).isEnabled());
		View row = tapPhoto(screen, 0);
		assertEquals(View.VISIBLE, row.findViewById(R.id.imgRowPhoto).getVisibility());
		Dialog shown = shownDialog();
		// The caption joins the row's date and time with "/".
		assertEquals("12/18/2026/09:15:00", ((TextView) shown.findViewById(R.id.txtPhotoInfo)).getText().toString());
		Bitmap mirrored = ((BitmapDrawable) ((ImageView) shown.findViewById(R.id.imgShowPhoto)).getDrawable()).getBitmap();
		assertTrue(Color.blue(mirrored.getPixel(2, 10)) > 200);
		assertTrue(Color.red(mirrored.getPixel(37, 10)) > 200);
		click(shown, R.id.btnShowPhotoBack);
		assertFalse(shown.isShowing());
		tapPhoto(screen, 1);
		assertEquals("Unable to Capture Photo", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void photoIconIsHiddenWithoutAFrontCamera() {
		write("12/18/2026", "09:15:00", "Path");
		log screen = Robolectric.buildActivity(log.class).setup().get();
		shadowOf(screen.getListView()).populateItems();
		assertEquals(View.INVISIBLE, screen.getListView().getChildAt(0).findViewById(R.id.imgRowPhoto).getVisibility());
	}

	@Test
	public void clearAsksThenRemovesEveryRowAndPhoto() throws Exception {
		write("12/18/2026", "09:15:00", photo());
		log screen = openLog();
		screen.findViewById(R.id.btnClearLog).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(" Are You Sure You Want To Clear All Your Logs?", shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(0);
		assertEquals(0, logRows());
		assertEquals(0, screen.getListView().getCount());
		// Clearing deletes the photo files too, leaving the folder empty.
		assertEquals(0, new File("/sdcard/photo").list().length);
		// Clear is disabled whenever the log has no rows.
		assertFalse(screen.findViewById(R.id.btnClearLog).isEnabled());
	}

	@Test
	public void backReturnsToTheMenuWithoutTheSplash() {
		log screen = openLog();
		assertFalse(screen.findViewById(R.id.btnClearLog).isEnabled());
		// onKeyDown is called directly; back finishes the screen, sets "Fresh" to 0 and starts the
		// menu.
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(screen.isFinishing());
		assertEquals(0, prefs.getInt("Fresh", 1));
		assertEquals(PhoneSecurityXmlActivity.class.getName(), nextActivity().getComponent().getClassName());
	}
}
