/*
 * Runs the main menu. It starts background sound when the setting is on, nothing already plays and
 * the screen is unlocked. Most menu buttons play a short clip through StoryApplication.startMedia
 * before opening bookcontent, page_index_screen or help_screen. The read button works in two taps:
 * the first reveals the read-along and read-by-me buttons, which reset the bookmark, set the
 * narrator mode and open bookcontent. The application's screen receivers are registered in
 * onCreate and onResume and unregistered in onDestroy, where clips and background players are also
 * released.
 */
package com.syveren.library;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.flurry.android.FlurryAgent;

// class extends Activity as we are displaying a new activity
public class first_screen extends Activity {

	
	public ImageButton button_readbyme, button_readalong,button_read,button_bookmark, button_help, button_pageindex;
	public Intent in;
	public Context con;
	String PREFS_NAME="story_app";	
	boolean identifier_bkaudio, identifier_autoplay,identifier_text, identifier_narrator,backgr_sound;
	public ImageView bottom_bar;
	/**
	 * 0 means the reading-mode buttons are not yet shown; 1 means they are, and the next read tap
	 * opens the book.
	 */
	int book_read_click=0;
	int button_spell_audio;
	private Resources res;
	StoryApplication storyApp;
	
	// Called when the activity is created
	@Override
	public void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.first_screen);
		res = getResources();
		Log.d("FirstScreen", "OnCreate****");
		storyApp = (StoryApplication) getApplicationContext();
		// Registered here with this activity as well; onDestroy unregisters them from it.
		registerReceiver(storyApp.screenStatus, new IntentFilter(Intent.ACTION_USER_PRESENT));
		registerReceiver(storyApp.screenStatus2, new IntentFilter(Intent.ACTION_SCREEN_OFF));
		con=this;
		book_read_click=0;
		// The static background_playing flag keeps a recreated menu from starting a second copy
		// while sound already plays.
		if(storyApp.isIdentifier_bkaudio() && !Background_audio.background_playing && storyApp.unlocked){
			Background_audio.start_backgr_sound(this,storyApp);
		}
		
		in = new Intent(this, story_info.class);
		// Shared by the info button and onPrepareOptionsMenu, so both open story_info with
		// from_first_screen set to true.
		in.putExtra("from_first_screen", true);
		
		bottom_bar = (ImageView)findViewById(R.id.bottom_bar);
		
		button_read = (ImageButton) findViewById(R.id.cmd_read);
		button_bookmark = (ImageButton) findViewById(R.id.cmd_bookmark);
		button_pageindex = (ImageButton) findViewById(R.id.cmd_pageindex);
		button_help =  (ImageButton) findViewById(R.id.cmd_help);
		button_readalong=(ImageButton) findViewById(R.id.cmd_read_along);
		button_readbyme=(ImageButton) findViewById(R.id.cmd_want_to_read);
		
		ImageButton info_but=(ImageButton) findViewById(R.id.info_firstscreen);
		info_but.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Info stops any menu clip before leaving; the other buttons start a clip instead,
				// which replaces any earlier one.
				storyApp.stopMedia();
				startActivity(in);
			}
		});
		
		button_bookmark.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				storyApp.startMedia(R.raw.menu_bookmark);
				Intent in = new Intent(first_screen.this, bookcontent.class);
				startActivity(in);	
			}
		});
		
		
		button_pageindex.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				storyApp.startMedia(R.raw.menu_pageindex);
				Intent in = new Intent(first_screen.this, page_index_screen.class);
				in.putExtra("from_first_screen", true);
				startActivity(in);
			}
		});
		
		button_help.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				storyApp.startMedia(R.raw.menu_help);
				Intent in = new Intent(first_screen.this, help_screen.class);
				startActivity(in);
			}
		});
		
		button_read.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				storyApp.startMedia(R.raw.menu_read);
				// First tap: 0 shows the mode buttons and sets 1. Second tap: 1 resets to 0 and
				// opens bookcontent. Each tap plays the clip anew.
				if(book_read_click==0)
				{
					button_readalong.setVisibility(View.VISIBLE);
					button_readbyme.setVisibility(View.VISIBLE);
					book_read_click=1;
				}
				else if(book_read_click==1)
				{
					book_read_click=0;
					Intent in = new Intent(first_screen.this, bookcontent.class);	
					startActivity(in);
				}
			}
		});	
		
		button_readalong.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Read along stops the clip, sets narrator true, restarts from page 0 (committed
				// to preferences) and marks the screen on and unlocked before opening the book.
				storyApp.stopMedia();
				storyApp.setIdentifier_narrator(true);
				storyApp.setTemp_pagenum(0);
				storyApp.unlocked=true;
				storyApp.screenOn=true;
				Intent in = new Intent(first_screen.this, bookcontent.class);
				startActivity(in);
				
			}
		});
		button_readbyme.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				
				storyApp.stopMedia();
				storyApp.setIdentifier_narrator(false);
				storyApp.setTemp_pagenum(0);
				storyApp.unlocked=true;
				storyApp.screenOn=true;
				// Unlike read along, this also turns text display on.
				storyApp.setIdentifier_text(true);
				
				Intent in = new Intent(first_screen.this, bookcontent.class);
				startActivity(in);
			}
		});
		
	}
	
	public void onResume()
    {
		super.onResume();
		Log.d("FirstScreen", "OnResume****");
		Log.d("FirstScreen", "BG Playing " + Background_audio.background_playing);
		// Registered again on each resume, because each receiver unregisters itself after one
		// broadcast.
		registerReceiver(storyApp.screenStatus, new IntentFilter(Intent.ACTION_USER_PRESENT));
		registerReceiver(storyApp.screenStatus2, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }
	
	@Override
	protected void onStart() {
		super.onStart();
		Log.d("FirstScreen", "OnStart****");
		Log.d("FirstScreen", "BG Playing " + Background_audio.background_playing);
		FlurryAgent.onStartSession(this, res.getString(R.string.flurry_id));
	}
	

	protected void onRestart() {
		super.onRestart();
		Log.d("FirstScreen", "OnRestart****");
		Log.d("FirstScreen", "BG Playing " + Background_audio.background_playing);
		Log.d("FirstScreen", "Context " + this);
		// Returning to this screen counts as on and unlocked, so the unlocked test below always
		// passes here.
		storyApp.screenOn=true;
		storyApp.unlocked=true;
		if(storyApp.isIdentifier_bkaudio() && !Background_audio.background_playing && storyApp.unlocked)
			Background_audio.start_backgr_sound(this,storyApp);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		Log.d("FirstScreen", "OnPause****");
		// Background sound stops whenever the menu leaves the foreground; onRestart may start it
		// again.
		Background_audio.stop_backgr_sound(storyApp);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		Log.d("FirstScreen", "OnStop****");
		FlurryAgent.onEndSession(this);
	}

	protected void onDestroy() {
		super.onDestroy();
		storyApp.stopMedia();
		// Frees the Background_audio players after the menu clip is released.
		Background_audio.releaseMPS();		
		try
		{
			// Unregistering a receiver that is not registered throws IllegalArgumentException, for
			// example after it has unregistered itself. Each call has its own catch, so the second
			// still runs when the first throws.
			unregisterReceiver(storyApp.screenStatus);
		}
		 catch (IllegalArgumentException e){
			 
		 }
		try
		{
			unregisterReceiver(storyApp.screenStatus2);
		}
		 catch (IllegalArgumentException e){
			 
		 }
		
	}
	
	/**
	 * The handler is created with the activity on the main thread, so handleMessage runs there and
	 * may change views. Every message, whatever its what, hides the menu and bottom bar and shows
	 * the two reading-mode buttons.
	 */
	Handler progressHandler = new Handler(){
		
		@Override
		public void handleMessage(Message msg){
			button_read.setVisibility(View.INVISIBLE);
			button_bookmark.setVisibility(View.INVISIBLE);
			button_pageindex.setVisibility(View.INVISIBLE);
			button_help.setVisibility(View.INVISIBLE);
			button_readalong.setVisibility(View.VISIBLE);
			button_readbyme.setVisibility(View.VISIBLE);
			bottom_bar.setVisibility(View.INVISIBLE);
		}
	};
	
	public class ReadingModesThread extends Thread {
	    /**
	     * Five messages 600 ms apart: the menu switches at 0.6 s, and the last message comes at 3
	     * s. An interrupt ends the loop early.
	     */
	    private final int REPEATS = 5;
	    private final int DELAY = 600;

	    public void run() {
	        try {
	            for (int i =0; i<REPEATS; i++) {
	                Thread.sleep(DELAY);
	                progressHandler.sendEmptyMessage(0);
	            }
	        } catch (InterruptedException e) {
	            return;
	        }
	    }
	}
	
	/**
	 * Plays button_spell_audio with its own player, released on completion; any exception,
	 * including one from a failed create, is caught and ignored.
	 */
	Runnable play_button_spell=new Runnable() {
		
		@Override
		public void run() {
			try{
				final MediaPlayer mp = MediaPlayer.create(con, button_spell_audio);
				mp.start();
				mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
		        {
		            @Override
		            public void onCompletion(MediaPlayer mp)
		            {
		                mp.release();
		                Log.i("MediaPlayer.OnCompletionListener", "MediaPlayer Released"); 
		            }
		        });
			}
			catch(Exception e){}
		}
	}; 

	// Method called on opening the menu
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Each time the menu is prepared, story_info opens with the shared intent; returning true
		// lets the platform go on to show the menu.
		startActivity(in);
		return true;
	}	
}
