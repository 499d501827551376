/*
 * Sounds the alarm chosen in the settings, looping at full volume, from the moment it is
 * started until it is stopped. PhoneSecurityXmlActivity.wheelMenuCheck 1 to 5 picks one of the
 * five sounds in the settings spinner's order; 6 picks the recorded file kept as "filePath".
 */
package com.briletia.phonesecurity;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.preference.PreferenceManager;

public class AlaramService extends Service {
	static final String[] SOUNDS = { "sound/security_alert.ogg", "sound/warning_siren.ogg",
			"sound/alarm_alert.ogg", "sound/alarm_beep.ogg", "sound/security_warning.ogg" };
	MediaPlayer player;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (player != null) {
			return START_STICKY;
		}
		AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
		player = new MediaPlayer();
		try {
			int choice = PhoneSecurityXmlActivity.wheelMenuCheck;
			if (choice == 6) {
				player.setDataSource(PreferenceManager.getDefaultSharedPreferences(this).getString("filePath", null));
			} else {
				AssetFileDescriptor afd = getAssets().openFd(SOUNDS[choice - 1]);
				player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
				afd.close();
			}
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			player.setLooping(true);
			player.setVolume(1f, 1f);
			player.prepare();
			player.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (player != null) {
			try {
				player.stop();
			} catch (IllegalStateException e) {
			}
			player.release();
			player = null;
		}
	}
}
