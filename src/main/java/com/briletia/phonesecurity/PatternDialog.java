/*
 * Keyguard-type full-screen dialog that holds the MainMenu surface, which draws the pattern
 * screen and takes the pattern by touch. Keys do not close it: only the pattern does.
 */
package com.briletia.phonesecurity;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.WindowManager;

class PatternDialog extends Dialog {

	public PatternDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.counterdialog);
		setCancelable(false);
	}

	@Override
	public void onAttachedToWindow() {
		this.getWindow().setType(WindowManager.LayoutParams.TYPE_KEYGUARD_DIALOG);
		super.onAttachedToWindow();
	}

	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		return true;
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return true;
	}
}
