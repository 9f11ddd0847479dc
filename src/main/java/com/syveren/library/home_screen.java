/*
 * Plays a bundled intro video and then hands off to the title screen. onCreate builds a resource
 * URI from the package name and raw clip id, attaches a media controller that suppresses itself,
 * and starts playback. When the clip ends, the completion listener closes this activity, asks the
 * application object to start the title audio and launches first_screen. onStart and onStop open
 * and close a Flurry analytics session keyed by the id that onCreate reads from string resources.
 */
package com.syveren.library;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import com.flurry.android.FlurryAgent;

public class home_screen extends Activity   {

	StoryApplication storyApp;
    Resources res;
    /**
     * Static field, assigned in onCreate, which the lifecycle runs before onStart reads it for the
     * session.
     */
    public static  String flurryid ;   
    Context con;
    MediaController mc ;
    public void onCreate(Bundle savedInstanceState) {
		
	        super.onCreate(savedInstanceState);
           setContentView(R.layout.main);
		    storyApp = (StoryApplication) getApplicationContext();
		    res= getResources();
		    flurryid = res.getString(R.string.flurry_id);
	        con=this;
  /* **************** home screen video**************************************/
	        Uri raw_uri = Uri.parse("android.resource://" + this.getPackageName()+ "/" + R.raw.home_screen);
	        VideoView myVideoView = (VideoView) findViewById(R.id.Video_view);
	        myVideoView.setVideoURI(raw_uri);
	        // media controller that never shows itself
	        mc = new MediaController(this){
	              public void show()
	              {
	                mc.hide();
	              }
	        };
	        myVideoView.setMediaController(mc);  
	        myVideoView.start();
	        myVideoView.requestFocus();
	        // Taps on the video hide the controller too, so there are no visible playback
	        // controls.
	        myVideoView.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View v) {
	               mc.hide();
	              }
	        });
	    myVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
	    	
	    public void onCompletion(MediaPlayer mp) {
	    	
	   	  // Finishing before launching first_screen removes the intro from the back stack, so Back
	   	  // does not replay the video.
	   	  finish();
	   	  storyApp.startMedia(R.raw.title);
	      startActivity(new Intent(home_screen.this,first_screen.class));  
	   	  
	      }
	    });

		}
    @Override
    protected void onStart() {
        super.onStart();
        FlurryAgent.onStartSession(this,flurryid);
}
    @Override
	protected void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
        
	}}
