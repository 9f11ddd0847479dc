/*
 * Runs the screen shown after the story. It plays an end clip once and starts background sound
 * through Background_audio when the setting is on. It wires buttons that start over at
 * first_screen, share by e-mail or a browser page, open flash cards or the match game, visit a web
 * page, or open one of four Preview slots. Background sound stops in onPause and is started again
 * in onResume under the same setting, and a Flurry analytics session spans onStart to onStop.
 */
package com.syveren.library;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

public class endpage_screen extends Activity {
	ImageButton but_start,but_feedback, but_more, preview_one,preview_two,preview_three,preview_four,but_flashcard, but_game,but_email;
	Context con;
	TextView email_tv,feedback_tv,start_tv,more_tv,flashcard_tv,game_tv;
	private StoryApplication storyApp;
	Resources res;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.endpage_screen);		
		// The application object must be a StoryApplication or this cast throws
		// ClassCastException.
		storyApp = (StoryApplication) getApplicationContext();
		res = getResources();
		// The end-page clip plays on every creation, whatever the background-audio setting, and
		// releases its player when it ends.
		MediaPlayer mp1=MediaPlayer.create(this, R.raw.endpage);
		mp1.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mpcomplete) {
				mpcomplete.release();
			}
		});
		mp1.start();
		if(storyApp.isIdentifier_bkaudio())
			Background_audio.start_backgr_sound(this,storyApp);
		start_tv=(TextView) findViewById(R.id.tv_start);
		start_tv.setText("Start\nOver");
		email_tv = (TextView) findViewById(R.id.tv_email);
		email_tv.setText("Email a\nfriend");
		feedback_tv=(TextView) findViewById(R.id.tv_feedback);
		feedback_tv.setText("Post on\nFeedback");
		more_tv=(TextView) findViewById(R.id.tv_more);
		more_tv.setText("More\nFablewing");
		flashcard_tv=(TextView) findViewById(R.id.tv_flashcard);
		flashcard_tv.setText("Flash\nCards");
		game_tv=(TextView) findViewById(R.id.tv_game);
		game_tv.setText("Match\nGame");
		// Typeface is loaded from assets on each creation and applied to all six labels.
		Typeface arial_round=Typeface.createFromAsset(getAssets(), "fonts/Arial_Rounded_MT_Bold.ttf");
		start_tv.setTypeface(arial_round);
		email_tv.setTypeface(arial_round);
		feedback_tv.setTypeface(arial_round);
		more_tv.setTypeface(arial_round);
		flashcard_tv.setTypeface(arial_round);
		game_tv.setTypeface(arial_round);
		but_start=(ImageButton) findViewById(R.id.img_start);
		but_email=(ImageButton) findViewById(R.id.img_email);
		but_feedback=(ImageButton) findViewById(R.id.img_feedback);
		but_flashcard=(ImageButton) findViewById(R.id.img_flashcard);
		but_more=(ImageButton) findViewById(R.id.img_more);
		but_game=(ImageButton) findViewById(R.id.img_game);
		
		but_start.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Start over opens first_screen with no extras.
				Intent in = new Intent(endpage_screen.this, first_screen.class);
				startActivity(in);
			}
		});
		
		but_email.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Any exception thrown while building or launching the chooser is caught and
				// dropped, so the tap then does nothing.
				try
				{
				Intent emailIntent = new Intent(Intent.ACTION_SEND);
				emailIntent.setType("plain/text");
			    emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {" "});
			    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Check out this great Fablewing book on your Android Mobile");
			    emailIntent.putExtra(Intent.EXTRA_TEXT, "Hello!\nI though you might enjoy this App. It's an interactive storybook with great illustrations, character voices and music. Plus, there's a really cool flash card feature at the end to review what you've learned! \n\nhttp://www.fablewing.example/" );
			    startActivity(Intent.createChooser(emailIntent, "Send mail..."));
				}
				catch (Exception e) {
				}
			}
		});
		
		// Flash cards depend on a resource value: a positive FlashCards wires the button to
		// Flip3d, while zero or less hides both the button and its label.
		if(res.getInteger(R.integer.FlashCards)>0)
		{
			but_flashcard.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					Intent in = new Intent(endpage_screen.this, Flip3d.class);
					startActivity(in);
				}
			});
		}
		else{
			but_flashcard.setVisibility(View.GONE);
			flashcard_tv.setVisibility(View.GONE);
		}
		
		but_game.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent in = new Intent(endpage_screen.this, game_flip.class);
				startActivity(in);
			}
		});
		
		but_feedback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				i.setAction(Intent.ACTION_VIEW);
				i.addCategory(Intent.CATEGORY_BROWSABLE);
				// Opens a share page in a browser, with the page address and the app's message
				// joined into the query string.
				i.setData(Uri.parse("http://m.facebook.com/sharer.php?u=http://www.fablewing.example" + " &t=" + "Hello! I though you might enjoy this App. It's an interactive storybook with great illustrations, character voices and music. Plus, there's a really cool flash card feature at the end to review what you've learned! Check out Fablewing on iTunes, or go to www.fablewing.example"));
				startActivity(i);
			}
		});
		
		but_more.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				i.setAction(Intent.ACTION_VIEW);
				i.addCategory(Intent.CATEGORY_BROWSABLE);
				i.setData(Uri.parse("http://www.fablewing.example"));
				startActivity(i);
			}
		});
		
		preview_one = (ImageButton)findViewById(R.id.preview_one);
		preview_one.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent in=new Intent(endpage_screen.this,Preview.class);
				// more_app_click tells Preview which slot was tapped, 1 to 4 for preview_one to
				// preview_four.
				in.putExtra("more_app_click", 1);
				startActivity(in);
				
			}
		});
		
		preview_two = (ImageButton)findViewById(R.id.preview_two);
		preview_two.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent in=new Intent(endpage_screen.this,Preview.class);
				in.putExtra("more_app_click", 2);
				startActivity(in);
				
			}
		});
		
		preview_three = (ImageButton)findViewById(R.id.preview_three);
		preview_three.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent in=new Intent(endpage_screen.this,Preview.class);
				in.putExtra("more_app_click", 3);
				startActivity(in);
				
			}
		});
		
		preview_four = (ImageButton)findViewById(R.id.preview_four);
		preview_four.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent in=new Intent(endpage_screen.this,Preview.class);
				in.putExtra("more_app_click", 4);
				startActivity(in);
				
			}
		});
	}
	 public void onPause()
	 {
		 super.onPause();
		 // Stops background sound whenever this screen leaves the foreground, including when a
		 // button here opens another activity.
		 Background_audio.stop_backgr_sound(storyApp);
	 }
	 
	 public void onResume()
	    {
		 super.onResume();
			// The setting is checked again on each resume, so a change made on another screen
			// takes effect here.
			if(storyApp.isIdentifier_bkaudio())
				Background_audio.start_backgr_sound(this,storyApp);
	    }
	 
	 @Override
		protected void onStart() {
			super.onStart();
			// The session key comes from the string resource flurry_id; the session ends in
			// onStop, so it spans the visible period.
			FlurryAgent.onStartSession(this, res.getString(R.string.flurry_id));
		}
		
		@Override
		protected void onStop() {
			super.onStop();
			FlurryAgent.onEndSession(this);
		}
	
}
