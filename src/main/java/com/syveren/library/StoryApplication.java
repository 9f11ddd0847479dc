/*
 * Holds app-wide state for the story screens: four playback and display flags plus a bookmark
 * page, loaded from the private preferences file PREFS_NAME at startup and written back by each
 * setter. It also owns one MediaPlayer for short clips and two screen-state receivers. Activities
 * reach it by casting getApplicationContext(). They read the flags through the getters and call
 * startMedia and stopMedia, so only one clip started here plays at a time. The receivers set
 * screenOn and unlocked when the screen turns off or the user unlocks, and each unregisters itself
 * after its first broadcast, so first_screen registers them again.
 */
package com.syveren.library;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.util.Log;

public class StoryApplication extends Application {
	/**
	 * bkaudio, autoplay, text and narrator mirror preference keys; screenOn and unlocked are
	 * screen-state flags also written by first_screen.
	 */
	boolean identifier_bkaudio,identifier_autoplay,identifier_text, identifier_narrator,unlocked, screenOn,awakeBackground,background_playing;
	SharedPreferences settings;
	static String PREFS_NAME="story_app";
	int temp_pagenum;
	/**
	 * Starts as an unprepared player, so stopMedia has something to release before the first
	 * startMedia.
	 */
	MediaPlayer mp=new MediaPlayer();


	public void onCreate() {

		super.onCreate();		
		// Registered with the application context at startup; each receiver listens for one
		// broadcast and then drops itself.
		registerReceiver(screenStatus, new IntentFilter(Intent.ACTION_USER_PRESENT));
		registerReceiver(screenStatus2, new IntentFilter(Intent.ACTION_SCREEN_OFF));
		// On first run the defaults below apply: background audio and text on, autoplay off,
		// narrator true, bookmark page 0.
		settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		identifier_bkaudio = settings.getBoolean("bk_audio",true);
		identifier_autoplay = settings.getBoolean("bk_autoplay",false);
		identifier_text = settings.getBoolean("bk_textonoff",true);
		identifier_narrator =settings.getBoolean("bk_narrator", true); // false if reading to me --> true if reading along
		temp_pagenum = settings.getInt("Bookmark_pagenumber", 0);
		// Screen is taken as on and unlocked at process start until a broadcast says otherwise.
		background_playing=false;
		screenOn=true;
		unlocked=true;
		
	}
	
	public boolean isIdentifier_bkaudio() {
		return identifier_bkaudio;
	}
	public boolean isIdentifier_autoplay() {
		return identifier_autoplay;
	}
	public boolean isIdentifier_text() {
		return identifier_text;
	}
	public boolean isIdentifier_narrator() {
		return identifier_narrator;
	}
	public void setIdentifier_bkaudio(boolean identifier_bkaudio) {
		// commit writes synchronously before the field changes, so the file and the getter agree
		// once the setter returns; the other setters follow the same order.
		SharedPreferences.Editor editor=settings.edit();
		editor.putBoolean("bk_audio", identifier_bkaudio);
		editor.commit();
		this.identifier_bkaudio=identifier_bkaudio;
	}
	public void setIdentifier_autoplay(boolean identifier_autoplay) {
		SharedPreferences.Editor editor=settings.edit();
		editor.putBoolean("bk_autoplay", identifier_autoplay);
		editor.commit();
		this.identifier_autoplay=identifier_autoplay;
	}
	public void setIdentifier_text(boolean identifier_text) {
		SharedPreferences.Editor editor=settings.edit();
		editor.putBoolean("bk_textonoff", identifier_text);
		editor.commit();
		this.identifier_text=identifier_text;
	}
	public void setIdentifier_narrator(boolean identifier_narrator) {
		SharedPreferences.Editor editor=settings.edit();
		editor.putBoolean("bk_narrator", identifier_narrator);
		editor.commit();
		this.identifier_narrator=identifier_narrator;
	}
	public int getTemp_pagenum() {
		return temp_pagenum;
	}
	public void setTemp_pagenum(int temp_pagenum) {
		// The bookmark is read from the file only in onCreate; after that the field is the value
		// screens see.
		SharedPreferences.Editor editor=settings.edit();
		editor.putInt("Bookmark_pagenumber", temp_pagenum);
		editor.commit();
		this.temp_pagenum = temp_pagenum;
	}
	
	/**
	 * Each call releases the player in mp, then creates a new one and assigns it to mp. A player
	 * that finishes releases itself in its completion listener.
	 */
	public void startMedia(int resource){
		Log.d("Application", "MP Create");
		stopMedia();
		// MediaPlayer.create prepares the raw resource synchronously, so start can follow at once.
		mp=MediaPlayer.create(getApplicationContext(), resource);
		mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			
			@Override
			public void onCompletion(MediaPlayer mpcomplete) {
				Log.d("Application", "MP Completed");
				mpcomplete.release();
			}
		});
		mp.start();
	}
	
	/**
	 * A released player cannot be restarted, only replaced by the next startMedia.
	 */
	public void stopMedia(){
		if(mp!=null){
			mp.release();
		}
	}
	
	// Code to detect screen status
	 BroadcastReceiver screenStatus=new BroadcastReceiver() {

			@Override
			public void onReceive(Context con, Intent intent) {
				 // User-present arrives after the keyguard is dismissed, so both flags go true
				 // together.
				 screenOn = true;
				 unlocked = true;
				 try{
					 // Unregisters itself, and the IllegalArgumentException thrown when it is not
					 // registered with that context is ignored.
					 con.unregisterReceiver(this);
				 }catch (IllegalArgumentException e)
	                {}
				 Log.d("App", "***********Screen unlocked");
			}
		};
		
		BroadcastReceiver screenStatus2=new BroadcastReceiver() {

			@Override
			public void onReceive(Context con, Intent intent) {
				 // Screen off clears both flags; first_screen tests unlocked before starting
				 // background sound.
				 screenOn = false;
				 unlocked = false;
				 try{
					 con.unregisterReceiver(this);
				 }catch (IllegalArgumentException e)
	                {}
				 Log.d("App", "*********Screen off");
			}
		};
	
}
