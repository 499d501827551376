/*
 * Robolectric tests of the pattern dialog, whose drawing surface is a MainMenu view read through
 * its MSG prompt; draw(surface, "1235") enters a pattern given as a digit string. A pattern is
 * saved only when the second drawing matches the first, as "Password" with "Password Type" 1.
 * Changing an existing pattern first asks for the current one and then shows the lock-type dialog
 * again.
 */
package com.briletia.phonesecurity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;

public class PatternLockTest extends AppTest {

	/**
	 * On a fresh start the lock-type dialog has no cancel button, so a lock must be chosen. The
	 * expected prompt keeps its trailing space.
	 */
	@Test
	public void patternDrawnTwiceAlikeIsSaved() {
		start();
		Dialog options = shownDialog();
		assertEquals(View.GONE, options.findViewById(R.id.btnOptionCancel).getVisibility());
		click(options, R.id.patternLock);
		Dialog pattern = shownDialog();
		assertTrue(pattern instanceof PatternDialog);
		MainMenu surface = surface(pattern);
		draw(surface, "1235");
		assertEquals("ReDraw And Confirm Your Pattern ", surface.MSG);
		draw(surface, "1235");
		assertFalse(pattern.isShowing());
		assertEquals("1235", prefs.getString("Password", "-1"));
		assertEquals(1, prefs.getInt("Password Type", -1));
	}

	/**
	 * A differing second drawing shows the space-padded wrong-pattern text, keeps the dialog open
	 * and writes neither the password nor a log row. A third drawing equal to the first then
	 * saves, so the first drawing is what is kept.
	 */
	@Test
	public void differingSecondDrawingIsAWrongPattern() {
		start();
		click(shownDialog(), R.id.patternLock);
		Dialog pattern = shownDialog();
		MainMenu surface = surface(pattern);
		draw(surface, "1235");
		draw(surface, "159");
		assertEquals("                   Wrong Pattern", surface.MSG);
		assertTrue(pattern.isShowing());
		assertEquals("-1", prefs.getString("Password", "-1"));
		assertEquals(0, logRows());
		draw(surface, "1235");
		assertEquals("1235", prefs.getString("Password", "-1"));
	}

	/**
	 * "1478" is wrong for the saved "1235". The right pattern closes the dialog, regained focus
	 * reopens the lock-type dialog (now with cancel), and cancelling keeps "1235".
	 */
	@Test
	public void changingThePatternAsksForTheCurrentOneThenTheLockType() {
		Dialog pattern = open(startLocked(1, "1235"), R.id.btnPasswordOption);
		MainMenu surface = surface(pattern);
		draw(surface, "1478");
		assertEquals("                   Wrong Pattern", surface.MSG);
		draw(surface, "1235");
		assertFalse(pattern.isShowing());
		controller.windowFocusChanged(true);
		Dialog options = shownDialog();
		assertTrue(options.findViewById(R.id.patternLock).isShown());
		click(options, R.id.btnOptionCancel);
		assertFalse(options.isShowing());
		assertEquals("1235", prefs.getString("Password", "-1"));
	}

	/**
	 * The password is removed from prefs first, so finding "1235" again after the close tap proves
	 * that closing writes back the pattern the screen held. The tap lands 10 px past backX and
	 * backY and needs 600 ms to take effect.
	 */
	@Test
	public void closeButtonBacksOutOfChangingThePattern() {
		Dialog pattern = open(startLocked(1, "1235"), R.id.btnPasswordOption);
		MainMenu surface = surface(pattern);
		prefs.edit().remove("Password").commit();
		long now = SystemClock.uptimeMillis();
		surface.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, MainMenu.backX + 10, MainMenu.backY + 10, 0));
		idle(600);
		assertFalse(pattern.isShowing());
		assertEquals("1235", prefs.getString("Password", "-1"));
		assertEquals(1, PhoneSecurityXmlActivity.passwordOption);
	}
}
