package com.syveren.library;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

/**
 * The Class Background_audio.
 */
public class Background_audio {
	
	/** The con. */
	static Context con; 
	
	/** The mp. */
	static MediaPlayer mp;
	
	/** The narrator. */
	static MediaPlayer narrator;
	
	/** The background_playing. */
	static boolean background_playing  =false;
	
	/** The narrator_playing. */
	static boolean narrator_playing =false;
	
	/** The back_audio. */
	static Runnable back_audio =new Runnable() {
		// The player made here is local, not the static mp; it is released at once unless
		// background_playing is true at that moment.
		public void run() {
			try {
				MediaPlayer mp = MediaPlayer.create(con,R.raw.background_sound);
				mp.setVolume(0.25f, 0.25f);
				mp.start();
				mp.setLooping(true);
				
				if (!background_playing) {
					mp.release();
				}
			} catch (Exception e) {
					
			}
		
		}
	};
	
	/**
	 * Start_backgr_sound.
	 *
	 * @param cn the cn
	 * @param storyApp the story app
	 */
	static void start_backgr_sound(Context cn, StoryApplication storyApp) {
		con = cn;
		Log.d("BG Audio Started", "***BG Started" + con.toString());
		Log.d("BG Audio Started", "BG Playing " + storyApp.background_playing);
		Log.d("BG Audio Started", "BG Audio(Should Play) " +  storyApp.isIdentifier_bkaudio());
		
		// Plays only when the application flag says nothing is playing and the app is unlocked;
		// setting the flag keeps repeat calls from starting a second loop.
		if (!storyApp.background_playing && storyApp.unlocked) {
			mp = MediaPlayer.create(con,R.raw.background_sound);
			mp.setVolume(0.1f, 0.1f);
			mp.start();
			mp.setLooping(true);
			storyApp.background_playing = true;
		}
	}
	
	/**
	 * Stop_backgr_sound.
	 *
	 * @param storyApp the story app
	 */
	static void stop_backgr_sound(StoryApplication storyApp) {
		Log.d("BG Audio Stopped", "Stopped");
		Log.d("BG Audio Stopped", "BG Playing " + storyApp.background_playing);
		Log.d("BG Audio Stopped", "BG Audio(Should Play) " +  storyApp.isIdentifier_bkaudio());
		Log.d("BG Audio Stopped", "Context" +  storyApp.getApplicationContext().toString());
		// The flag is cleared only when a player exists.
		if (mp!=null) {
			mp.release();
			storyApp.background_playing  = false;
		}
		
	}
	
	/**
	 * Start_narration.
	 *
	 * @param cn the cn
	 * @param resource the resource
	 */
	static void start_narration(Context cn, int resource) {
		con = cn;
		Log.d("Narrator Audio Started", "Narrator Started" + con.toString());
		// Only one narration player sounds at a time: an already playing one is released before its
		// replacement is created.
		if (!narrator_playing) {
			narrator = MediaPlayer.create(con,resource);
			narrator.start();
			narrator_playing = true;
		}
		else {
			narrator.release();
			narrator = MediaPlayer.create(con,resource);
			narrator.start();
			narrator_playing = true;
		}
	}
	
	/**
	 * Stop_narration.
	 */
	static void stop_narration() {
		Log.d("Narrator Audio Stopped", "Stopped");
		// The player is released only while the flag is set, but the flag is cleared either way.
		if (narrator_playing) 
		    narrator.release();
		narrator_playing  = false;
	}

	
	/**
	 * Release mps.
	 */
	public static void releaseMPS() {
		// Releases whichever players exist; the playing flags are left unchanged.
		if (narrator!=null)
		narrator.release();
		if (mp!= null)
		mp.release();
		
	}
	
}
