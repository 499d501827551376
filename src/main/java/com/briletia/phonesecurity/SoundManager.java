/*
 * Keeps one shared SoundPool of short effect samples in static fields, so any screen can play them
 * without holding an instance. initSounds must run first. It creates the pool, the key-to-sample
 * map and the AudioManager that every other method uses, and calling anything else before it fails
 * on a null field. Samples are registered under small integer keys by addSound, loadSounds or
 * loadSound. playSound looks a key up and records the stream it starts under the same key, and
 * stopSound and unload use those maps to stop the stream or release the sample.
 */
package com.briletia.phonesecurity;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;

import java.io.IOException;
import java.util.HashMap;

public class SoundManager {
       
        /**
         * getInstance returns this, but every member is static, so the instance carries no state;
         * unload clears it so the next getInstance builds a new one.
         */
        private static SoundManager instance;
        private static SoundPool soundPool;
        /**
         * Maps a caller's sound key to the sample ID returned by SoundPool.load; each initSounds
         * call replaces it with an empty map.
         */
        private static HashMap<Integer, Integer> soundPoolMap;
        /**
         * Maps a sound key to the stream ID of its most recent play, so playing the same key again
         * overwrites the earlier stream and stopSound can only reach the last one.
         */
        private static HashMap<Integer, Integer> streamMap = new HashMap<Integer, Integer>();
        private static AudioManager  audioManager;
        private static Context context;
       /**
        * Set to 1 once loadSounds has tried every asset, and back to 0 by unload.
        */
       static int loaded=0;

        private SoundManager()
        {
        }
       
        public static synchronized SoundManager getInstance()
        {       
                if (instance == null)
                        instance = new SoundManager();
               
                return instance;
        }
       
        public static void initSounds(Context theContext) 
        {
                context = theContext;
                // Allows up to 10 simultaneous streams on the music stream; the last argument is
                // the sample-rate converter quality.
                soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
                soundPoolMap = new HashMap<Integer, Integer>();
                audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }
       
        public static void addSound(int Index,int SoundID)
        {
                // The map stores the sample ID that load returns, not the resource ID, because
                // that is what playSound and unload later pass back to the pool.
                soundPoolMap.put(Index, soundPool.load(context, SoundID, 1));       
        }


        /**
         * Loads nine bundled assets under keys 1 to 9. Each file has its own try, so a missing or
         * unreadable asset only leaves its key without an entry and the rest still load.
         */
        public static void loadSounds()
        {
                AssetFileDescriptor afd ;

                try {
                	afd = context.getAssets().openFd("sound/SAbutton-click.mp3");
                        soundPoolMap.put(1, soundPool.load(afd, 1));
                        // The descriptor is closed right after load returns; if openFd throws,
                        // nothing was opened and the catch only logs the trace.
                        afd.close();
                } catch (IOException e) {
                        e.printStackTrace();
                }
                
                try {
                	afd = context.getAssets().openFd("sound/SAslide-switch.mp3");
                        soundPoolMap.put(2, soundPool.load(afd, 1));
                        afd.close();
                } catch (IOException e) {
                        e.printStackTrace();
                }
                
                try {
                	afd = context.getAssets().openFd("sound/access-granted.mp3");
                        soundPoolMap.put(3, soundPool.load(afd, 1));
                        afd.close();
                } catch (IOException e) {
                        e.printStackTrace();
                }
                
                try {
                	afd = context.getAssets().openFd("sound/access-denied.mp3");
                        soundPoolMap.put(4, soundPool.load(afd, 1));
                        afd.close();
                } catch (IOException e) {
                        e.printStackTrace();
                }
                
                try {
                	afd = context.getAssets().openFd("sound/security_alert.ogg");
                        soundPoolMap.put(5, soundPool.load(afd, 1));
                        afd.close();
                } catch (IOException e) {
                        e.printStackTrace();
                }
                
                try {
                	afd = context.getAssets().openFd("sound/warning_siren.ogg");
                        soundPoolMap.put(6, soundPool.load(afd, 1));
                        afd.close();
                } catch (IOException e) {
                        e.printStackTrace();
                }
                
                try {
                	afd = context.getAssets().openFd("sound/alarm_alert.ogg");
                        soundPoolMap.put(7, soundPool.load(afd, 1));
                        afd.close();
                } catch (IOException e) {
                        e.printStackTrace();
                }
                
                try {
                	afd = context.getAssets().openFd("sound/alarm_beep.ogg");
                        soundPoolMap.put(8, soundPool.load(afd, 1));
                        afd.close();
                } catch (IOException e) {
                        e.printStackTrace();
                }
                
                try {
                	afd = context.getAssets().openFd("sound/security_warning.ogg");
                        soundPoolMap.put(9, soundPool.load(afd, 1));
                        afd.close();
                } catch (IOException e) {
                        e.printStackTrace();
                }              
              
                // Reached even when some loads failed, so 1 means the attempt finished, not that
                // all nine samples are ready.
                loaded = 1;
        }
       
        /**
         * Reloads one of keys 5 to 9 from the same asset that loadSounds uses and replaces its map
         * entry with the new sample ID; any other key does nothing.
         */
        public static void loadSound(int index)
        {
        	if(index == 5)
        	{
        		 AssetFileDescriptor afd ;
        		 try {
	             	afd = context.getAssets().openFd("sound/security_alert.ogg");
	                     soundPoolMap.put(5, soundPool.load(afd, 1));
	                     afd.close();
	             } catch (IOException e) {
	                     e.printStackTrace();
	             }
        	}else if(index == 6)
        	{
        		AssetFileDescriptor afd ;
       		 try {
	             	afd = context.getAssets().openFd("sound/warning_siren.ogg");
	                     soundPoolMap.put(6, soundPool.load(afd, 1));
	                     afd.close();
	             } catch (IOException e) {
	                     e.printStackTrace();
	             }
        	}
        	else if(index == 7)
        	{
        		 AssetFileDescriptor afd ;
        		 try {
	             	afd = context.getAssets().openFd("sound/alarm_alert.ogg");
	                     soundPoolMap.put(7, soundPool.load(afd, 1));
	                     afd.close();
	             } catch (IOException e) {
	                     e.printStackTrace();
	             }
        	}else if(index == 8)
        	{
        		 AssetFileDescriptor afd ;
        		 try {
	             	afd = context.getAssets().openFd("sound/alarm_beep.ogg");
	                     soundPoolMap.put(8, soundPool.load(afd, 1));
	                     afd.close();
	             } catch (IOException e) {
	                     e.printStackTrace();
	             }
        	}else if(index ==9)
        	{
        		AssetFileDescriptor afd ;
       		 try {
	             	afd = context.getAssets().openFd("sound/security_warning.ogg");
	                     soundPoolMap.put(9, soundPool.load(afd, 1));
	                     afd.close();
	             } catch (IOException e) {
	                     e.printStackTrace();
	             }
        	}
        }

        public static void playSound(int index,float speed)
        {
                // Volume is the music stream's current level as a fraction of its maximum. Level 7
                // of 15 plays both channels at about 0.47, and a muted stream plays silently.
                float streamVolumeCurrent = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);              
                streamVolumeCurrent = streamVolumeCurrent / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
               
                // Priority is 1 and loop is 0, so the sample plays once, with speed as the
                // playback rate (1 is normal). The key must already be in soundPoolMap, because a
                // missing key unboxes null and throws.
                streamMap.put(index, soundPool.play(soundPoolMap.get(index), streamVolumeCurrent, streamVolumeCurrent, 1, 0, speed));
        }
        
        public static void stopSound(int index)
        {
                // Stops the stream recorded by the last playSound for this key; a key never played
                // has no stream ID and throws on unboxing.
                soundPool.stop(streamMap.get(index));
        }
       
        /**
         * Releases one sample and resets the singleton and the loaded flag. The pool, the
         * AudioManager and the other samples stay in place, so loadSound can reload the sample
         * without calling initSounds again.
         */
        public static void unload(int index)
        {
        	soundPool.unload(soundPoolMap.get(index));
        	// AudioManager.unloadSoundEffects releases the system's own UI click sounds, not
        	// samples of this pool.
        	audioManager.unloadSoundEffects();        	
        	instance = null;
        	loaded = 0;
        }
}
