/*
 * Runs one picture-book reading screen. Each page is shown as a left and right drawable across the
 * screen, and the story text is either narrated with timed highlighting or shown as tokens the
 * reader steps through. onCreate sizes the two halves, loads the images for pagenumber_id and
 * wires the buttons. onResume loads the story data and fills the text for the current page. gonext
 * and goprevious change pagenumber_id, hide the controls and start an animated turn.
 * pageturncallback then shows the new images, starts narration and the MyCount highlight timer,
 * and restores the controls. When the timer finishes, finish_delay_handler advances the page if
 * autoplay is on.
 */
package com.syveren.library;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.admob.android.ads.AdView;
import com.adwhirl.AdWhirlLayout;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements OnGestureListener so that horizontal flings turn pages, and AdWhirlInterface so the
 * ad layout can call back into this activity.
 */
public class bookcontent extends Activity implements
		GestureDetector.OnGestureListener,AdWhirlLayout.AdWhirlInterface {

	/**
	 * These are the two static halves of the spread, each sized to half the screen width in
	 * onCreate. They show the current page except while a turn is running.
	 */
	ImageView right_screen, left_screen;
	long page_millis;
	/**
	 * These are parallel lists indexed by MyCount's counter. Each token is drawn as first in red
	 * followed by second in blue.
	 */
	ArrayList<String> first, second;
	Resources res;
	
	RelativeLayout layout_right_left;
	ImageButton backward, forward, up, down;
	/**
	 * The flags are copied from storyApp in onCreate. Because they are static, every instance of
	 * this activity shares them.
	 */
	static boolean Autoplay_onoff, Text_onoff, Narration_onoff, Background_onoff;	
	private GestureDetector detector;
	/**
	 * Holds the per-token times in seconds for the current page. The last entry is also used as
	 * the page length for page_millis.
	 */
	ArrayList<Float> onepagetime;
	TextView tv, tv2;
	/**
	 * In narration mode onTick alternates between tv and tv2 and calls showNext on
	 * viewflip_runningtext. vf instead holds one TextView per token when narration is off.
	 */
	ViewFlipper viewflip_runningtext, vf;
	/**
	 * Both maps come from Bookxml_parse. They are passed, together with pagenumber_id, to its
	 * helpers to pick out one page's text or timings.
	 */
	HashMap<Integer, ArrayList<String>> allstory;
	HashMap<Integer, ArrayList<String>> alltiming;
	Context con;
	/**
	 * Raw narration resource for the current page, looked up by the name "a" plus the page number.
	 */
	int resourceId;
	/*  Book Turn */
	Page page;    
	/**
	 * Wraps page, which draws the sheet being turned. The turner is added over the two static
	 * halves.
	 */
	PageTurner page_turner;    
	ImageView text_imgbackground;
	Intent in;

	public static String TAG = "Book Content";
	/** Global Variables */
	public static int pagenumber_id = 0;
	/**
	 * Per-line token counts for the page. MyCount adds them up to find where each line ends, and
	 * pageTickIndex is reset to 0 whenever pageTicks is reloaded.
	 */
	ArrayList<Integer> pageTicks;
	int pageTickIndex = 0;
	/**
	 * Set true in onCreate and false whenever the page is left or changed. Only
	 * Thread_media_player reads it.
	 */
	boolean Threadrunning_identifier;
	/**
	 * True while tv holds the line being highlighted and false while tv2 does.
	 */
	boolean textview_finder;	
	boolean isPlaying = false;
	StoryApplication storyApp;
	/**
	 * Set by MyCount.onFinish and cleared by MyCount's constructor and by onResume after it
	 * advances.
	 */
	boolean countFinished = false;
	/**
	 * Always cancelled before it is replaced, so two timers never write to tv and tv2 at once.
	 */
	MyCount highlight_timer;

	/** Resolution of the Screen */
	int width, height;
	static MediaPlayer mp = new MediaPlayer();

	private AdView ad;
	SharedPreferences settings;
	/** Called when the activity is first created. */
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("Book", "Create");
		setContentView(R.layout.bookcontent);
		storyApp = (StoryApplication) getApplicationContext();	
		// The same two receivers are registered again in onResume, onPause and onStop. onDestroy
		// unregisters each of them once.
		this.registerReceiver(storyApp.screenStatus, new IntentFilter(Intent.ACTION_USER_PRESENT));
		this.registerReceiver(storyApp.screenStatus2, new IntentFilter(Intent.ACTION_SCREEN_OFF));
		Text_onoff = storyApp.isIdentifier_text();
		Autoplay_onoff = storyApp.isIdentifier_autoplay();
		Narration_onoff = storyApp.isIdentifier_narrator();		
		Background_onoff = storyApp.isIdentifier_bkaudio();
		// Restores the page that onPause saved, so a recreated activity opens where reading
		// stopped.
		pagenumber_id = storyApp.getTemp_pagenum();		
		//use the background audio player to play the background music once the book content screen is loaded
				if(Background_onoff&&storyApp.unlocked)
				{
					// Background music starts only when the setting is on and storyApp.unlocked is
					// true. The same condition is checked again after each page turn.
					Background_audio.start_backgr_sound(this,storyApp);
				}
		res = getResources();    
		in = new Intent(this, story_info.class);
		Window window = getWindow();
		// Keeps the display awake during narration and autoplay, when the reader may not touch the
		// screen.
		window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);	
		con = this;

		// The ad layout is wired only when the adsOn resource is greater than zero.
		if(res.getInteger(R.integer.adsOn)>0){
			AdWhirlLayout adWhirlLayout = (AdWhirlLayout) findViewById(R.id.ad);
			
			adWhirlLayout.setAdWhirlInterface(this);
		}

		
		layout_right_left = (RelativeLayout) findViewById(R.id.layout_left_right_img);
		left_screen = (ImageView) findViewById(R.id.img_leftscreen);
		right_screen = (ImageView)findViewById(R.id.img_rightscreen);

		
		/** Getting the height and width of the screen */
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;
		height = dm.heightPixels;

		/** Left and Right Screen Resoultions */
		left_screen.getLayoutParams().width = (width / 2);
		left_screen.getLayoutParams().height = height;
		right_screen.getLayoutParams().width = (width / 2);
		right_screen.getLayoutParams().height = height;

		vf = (ViewFlipper) findViewById(R.id.textviewflip_narratoroff);
		up = (ImageButton) findViewById(R.id.but_up);
		down = (ImageButton) findViewById(R.id.but_down);

		// Page images are found by name. For example, page 3 with the package string P resolves
		// "P:drawable/android_3_l". getIdentifier returns 0 when no such drawable exists.
		int leftscreen_resid = getResources().getIdentifier(
				res.getString(R.string.pacname) + ":drawable/"
						+ "android_" + pagenumber_id + "_l", null, null);
		
		int rightscreen_resid = getResources().getIdentifier(
				res.getString(R.string.pacname) + ":drawable/"
						+ "android_" + pagenumber_id + "_r", null, null);
		left_screen.setBackgroundResource(leftscreen_resid);
		right_screen.setBackgroundResource(rightscreen_resid);
		// page must be set on page_turner before it is added as a full-size child. The turner is
		// then laid over the left and right halves.
		page_turner = new PageTurner(this);
	    page = new Page(this);
	    
        RelativeLayout.LayoutParams relative_layout_page = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT);
        page_turner.setPage(page);
        page_turner.addView(page,relative_layout_page);
        LinearLayout.LayoutParams p =new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT);
		layout_right_left.addView(page_turner, p);

		Threadrunning_identifier = true;
		// A saved page past the last index opens the end screen. onCreate still continues to build
		// this screen.
		if (pagenumber_id > res.getInteger(R.integer.MaxPages)-1) {	
			startActivity(new Intent(bookcontent.this,endpage_screen.class));
		}

		/* Gesture detection */
		detector = new GestureDetector(this);
		tv = (TextView) findViewById(R.id.runnig_story_text);
		tv2 = (TextView) findViewById(R.id.runnig_story_text2);
		viewflip_runningtext = (ViewFlipper) findViewById(R.id.textviewflip);
		viewflip_runningtext.setInAnimation(AnimationUtils.loadAnimation(
				this, R.anim.slide_in));
		viewflip_runningtext.setOutAnimation(AnimationUtils.loadAnimation(
				this, R.anim.slide_out));
		
		text_imgbackground = (ImageView) findViewById(R.id.img_tv_border);

		/* Creating Story Options Page by setting the on Click */
		ImageButton story_option = (ImageButton) findViewById(R.id.story_info);
		// Stops the timer before finishing, so onTick does not keep writing to views of a finished
		// activity. The page is passed through a static field.
		story_option.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Threadrunning_identifier = false;
				if (highlight_timer != null)
					highlight_timer.cancel();
				story_info.temp_pagenum = bookcontent.pagenumber_id;
				finish();
				startActivity(new Intent(bookcontent.this,
						story_info.class));
			}
		});

		/** Page Parsing */
		Bookxml_parse bk = new Bookxml_parse(this);    
		// Parsed here and again in onResume, which is where the text for the page is actually
		// built.
		alltiming = bk.getAllTime();
		allstory = bk.getAllStory();
		/** Checking for Narrator ON or OFF */
		if (Narration_onoff) {
			ImageButton temp_backward = (ImageButton) findViewById(R.id.but_back);
			ImageButton temp_forward = (ImageButton) findViewById(R.id.but_forward);
			temp_backward.setVisibility(View.INVISIBLE);
			temp_forward.setVisibility(View.INVISIBLE);
			backward = (ImageButton) findViewById(R.id.but_back_bottom);
			forward = (ImageButton) findViewById(R.id.but_forward_bottom);
			backward.setVisibility(View.VISIBLE);
			forward.setVisibility(View.VISIBLE);

		} else {
			backward = (ImageButton) findViewById(R.id.but_back);
			forward = (ImageButton) findViewById(R.id.but_forward);
			tv.setText("");
			tv2.setText("");
		}
		backward.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				goprevious();

			}

		});

		forward.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the forward path hides the text border here. gonext also hides it, and
				// onPageTurnFinished shows it again when text is on.
				text_imgbackground.setVisibility(View.INVISIBLE);
				gonext();
				
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.d("Book", "Resume");
		this.registerReceiver(storyApp.screenStatus, new IntentFilter(Intent.ACTION_USER_PRESENT));
		this.registerReceiver(storyApp.screenStatus2, new IntentFilter(Intent.ACTION_SCREEN_OFF));
		// Each resume starts on tv and on the first line group. This matches the state that a new
		// MyCount expects.
		viewflip_runningtext.setDisplayedChild(0);
		pageTickIndex = 0;
		// The timer finished on the last line, so resume moves on to the next page instead of
		// replaying this one.
		if (countFinished) {	
			gonext();
			countFinished = false;
			}
		else{
		Bookxml_parse bk = new Bookxml_parse(this);
		   
		alltiming = bk.getAllTime();
		allstory = bk.getAllStory();

		// Narration-off path: the page's tokens are rebuilt as one blue bold TextView each inside
		// vf.
		if (!Narration_onoff) {
			tv.setText("");
			tv2.setText("");
						ArrayList<String> onepage_tokens = Bookxml_parse.getOneFullPageStory(allstory,
					pagenumber_id);    
			if (vf.getChildCount() > 0) {
				vf.removeAllViews();
			}
			// For example, a page with 4 tokens gives vf 4 children. up and down move between
			// child 0 and child 3.
			for (int k = 0; k < onepage_tokens.size(); k++) {
				TextView txtv = new TextView(this);
				txtv.setTextSize(20.0f);
				txtv.setText(Html.fromHtml("<b><font color=#0000FF>"
						+ onepage_tokens.get(k) + " </font></b>"));
				vf.addView(txtv);
			}
			// Inside this branch Narration_onoff is false, so the inner checks always make up and
			// down visible.
			if (Text_onoff) {
				if (Narration_onoff) {
					up.setVisibility(View.INVISIBLE);
				} else {

					up.setVisibility(View.VISIBLE);
				}
				up.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Steps back only from child 1 or later, so up does nothing on the first
						// token and never wraps.
						if (vf.getDisplayedChild() > 0) {

							vf.setInAnimation(AnimationUtils.loadAnimation(
									con, R.anim.reverse_slidein));
							vf
									.setOutAnimation(AnimationUtils
											.loadAnimation(con,
													R.anim.reverse_slideout));
							vf.showPrevious();

						}

					}
				});
				if (Narration_onoff) {
					down.setVisibility(View.INVISIBLE);
				} else {

					down.setVisibility(View.VISIBLE);
				}
				down.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Stops at the last child, so down never wraps back to the first token.
						if (vf.getDisplayedChild() != vf.getChildCount() - 1) {

							vf.setInAnimation(AnimationUtils.loadAnimation(
									con, R.anim.slide_in));
							vf.setOutAnimation(AnimationUtils.loadAnimation(
									con, R.anim.slide_out));
							vf.showNext();

						}

					}
				});
				

			}else{
				up.setVisibility(View.INVISIBLE);
				down.setVisibility(View.INVISIBLE);
			}
   
		}

		else {

			// Narration path: loads this page's timings, line token counts and the two-part text
			// that MyCount highlights.
			onepagetime = Bookxml_parse.getOnePageTime(alltiming, pagenumber_id);
			pageTicks = Bookxml_parse.getOnePageTicks(allstory, pagenumber_id);
			Log.d(TAG, "Page Ticks" + pagenumber_id + " " + pageTicks);
			HashMap<String, ArrayList<String>> story_divide_text = Bookxml_parse
					.getOnePageStory(allstory, pagenumber_id);
			first = story_divide_text.get("fir");
			second = story_divide_text.get("sec");
			// The last timing entry is the page length in seconds; 7.25 gives page_millis = 7250 for
			// the timer.
			page_millis = (long)(onepagetime.get(onepagetime.size() - 1) * 1000);
			
			// The narration clip is found by name. For example, page 4 resolves "P:raw/a4".
			resourceId = getResources().getIdentifier(
					res.getString(R.string.pacname) + ":raw/"
							+ "a" + pagenumber_id, null, null);
			
			// A 10 ms interval lets onTick notice a token's start time within about one tick. Any
			// older timer is cancelled first.
			if (Text_onoff) {
				if (highlight_timer != null)
					highlight_timer.cancel();
				highlight_timer = new MyCount(page_millis, 10);
				highlight_timer.start();
			} else {
				text_imgbackground.setVisibility(View.INVISIBLE);
			}
			Log.d("Unlocked For Narration", "Unlocked " + storyApp.unlocked);
			// Audio plays only when unlocked. The highlight timer above runs either way if text is
			// on.
			if(storyApp.unlocked)	
			Background_audio.start_narration(this, resourceId);

		}

	}
	}
	@Override
	protected void onStart() {
		super.onStart();
		Log.d("Book","Start");
		// The Flurry session opened here is closed in onStop.
		FlurryAgent.onStartSession(this, res.getString(R.string.flurry_id));
		FlurryAgent.onEvent("BOOK READING");

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Log.d("Book","Restart");
		//use the background audio player to play the background music once the book content screen is loaded
			if(storyApp.isIdentifier_bkaudio()&&!Background_audio.background_playing&&storyApp.unlocked)
			{
				Background_audio.start_backgr_sound(this,storyApp);
			}
	}
	@Override
	public void onPause() {
		super.onPause();
		Log.d("Book", "Pause");
		// Narration, background music, the timer and autoplay's turn all stop while paused. The page
		// number is saved in storyApp so onCreate can resume from it.
		Background_audio.stop_narration();
		if (highlight_timer != null)
			highlight_timer.cancel();
		// Removing message 0 drops a pending autoplay advance that MyCount.onFinish queued.
		finish_delay_handler.removeMessages(0);
		Threadrunning_identifier = false;    
		this.registerReceiver(storyApp.screenStatus, new IntentFilter(Intent.ACTION_USER_PRESENT));
		this.registerReceiver(storyApp.screenStatus2, new IntentFilter(Intent.ACTION_SCREEN_OFF));
		Background_audio.stop_backgr_sound(storyApp);	
		// Saved so that onCreate can restore the page through getTemp_pagenum.
		storyApp.setTemp_pagenum(pagenumber_id);
		
		

	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.d("Book", "Stop");
		FlurryAgent.onEndSession(this);
		this.registerReceiver(storyApp.screenStatus, new IntentFilter(Intent.ACTION_USER_PRESENT));
		this.registerReceiver(storyApp.screenStatus2, new IntentFilter(Intent.ACTION_SCREEN_OFF));
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d("Book", "Destroy");
		try
		{
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered. That is caught for each receiver, so the other is still unregistered.
		unregisterReceiver(storyApp.screenStatus);
		}catch(IllegalArgumentException e)
		{
		}
		try
		{
		unregisterReceiver(storyApp.screenStatus2);
		}catch(IllegalArgumentException e)
		{
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		Log.d(TAG, "Menu Opened");
		Threadrunning_identifier = false;    
		if (highlight_timer != null)
			highlight_timer.cancel();
		story_info.temp_pagenum = bookcontent.pagenumber_id;
		finish();
		startActivity(new Intent(bookcontent.this, story_info.class));
		return true;
	}

	/**
	 * Returns a new ImageView whose background is the given drawable id.
	 */
	private View addImageView(Integer image_id) {
		Log.d(TAG, "AddImageView");
		System.out.println("image id value: " + image_id
				.intValue());
		ImageView image = new ImageView(this);       
		image.setBackgroundResource(image_id);
		return image;
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Log.d(TAG, "OnTouchEvent "+event.toString());
		
		return detector.onTouchEvent(event);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		Log.d(TAG, "OnFling");
		boolean forward = false;
		// A horizontal drag of more than 120 px counts. For example, from x=400 to x=250 is 150,
		// which goes to the next page; from 250 to 400 is -150, which goes back. Vertical movement
		// and velocity are ignored. The method returns true only when a page change was triggered.
		if (e1.getX() - e2.getX() > 120) {
			// swipe left - go to the next page
			gonext();
			forward = true;
		} else if (e1.getX() - e2.getX() < -120) {
			// swipe right - go to the previous page
			goprevious();
			forward = true;
		}
		return forward;
	}
	 
	/**
	 * Stops narration first. On the last page it opens the end screen and leaves pagenumber_id
	 * unchanged.
	 */
	public void gonext() { 
		Log.d(TAG, "GoNext");
		Background_audio.stop_narration();
		// For example, with MaxPages 12, page 11 is the last page.
		if (pagenumber_id == res.getInteger(R.integer.MaxPages) - 1) {
			startActivity(new Intent(bookcontent.this,
					endpage_screen.class));
		} else {
			// Controls are hidden for the length of the turn. onPageTurnFinished shows them again.
			backward.setVisibility(View.INVISIBLE);
			forward.setVisibility(View.INVISIBLE);
			text_imgbackground.setVisibility(View.INVISIBLE);
			viewflip_runningtext.setVisibility(View.INVISIBLE);
			vf.setVisibility(View.INVISIBLE);
			up.setVisibility(View.INVISIBLE);
			down.setVisibility(View.INVISIBLE);
			// Must come before pageflip_forward, which treats pagenumber_id-1 as the page being
			// left.
			pagenumber_id = pagenumber_id + 1;
			pageflip_forward();			    
			if (Narration_onoff) {    
				Threadrunning_identifier = false;
				if (highlight_timer != null) 
					highlight_timer.cancel();
				   
				// Loads the new page's timing now, so that the timer started in onPageTurnFinished
				// uses the new page_millis and tokens.
				onepagetime = Bookxml_parse.getOnePageTime(alltiming, pagenumber_id);
				
				HashMap<String, ArrayList<String>> story_divide_text = Bookxml_parse
						.getOnePageStory(allstory, pagenumber_id);
				first = story_divide_text.get("fir");
				second = story_divide_text.get("sec");
				page_millis = (long)(onepagetime.get(onepagetime.size() - 1) * 1000);
				// Puts the flipper back on tv, because a new MyCount starts with textview_finder
				// set to true.
				if (viewflip_runningtext.getDisplayedChild() == 1) {
					viewflip_runningtext.showNext();
				}
				
				// The narration clip is played later, in onPageTurnFinished, which recomputes this
				// id.
				resourceId = con.getResources().getIdentifier(
						res.getString(R.string.pacname) + ":raw/" + "a"
						+ pagenumber_id, null, null);
				
			} else {

				// With narration off, the token views for the new page are rebuilt right away
				// rather than after the turn.
				tv.setText("");
				tv2.setText("");
				ArrayList<String> onepage_tokens = Bookxml_parse.getOneFullPageStory(
						allstory, pagenumber_id);
				if (vf.getChildCount() > 0) {
					vf.removeAllViews();
				}		
				// Each token gets its own child view, which up and down step through.
				for (int k = 0; k < onepage_tokens.size(); k++) {
					TextView txtv = new TextView(this);
					txtv.setTextSize(20.0f);
					txtv.setText(Html.fromHtml("<b><font color=#0000FF>"
							+ onepage_tokens.get(k) + " </font></b>"));
					vf.addView(txtv);
				}
				
			}
		}

	}

	public void goprevious() {
		Log.d(TAG, "GoPrevious");
		Background_audio.stop_narration();
		// Going back from page 0 closes this screen instead of turning.
		if (pagenumber_id == 0) {

			finish();
		} else {     
			backward.setVisibility(View.INVISIBLE);
			forward.setVisibility(View.INVISIBLE);
			text_imgbackground.setVisibility(View.INVISIBLE);
			viewflip_runningtext.setVisibility(View.INVISIBLE);
			vf.setVisibility(View.INVISIBLE);
			up.setVisibility(View.INVISIBLE);
			down.setVisibility(View.INVISIBLE);
			// Must come before pageflip_backward, which treats pagenumber_id+1 as the page being
			// left.
			pagenumber_id = pagenumber_id - 1;
			pageflip_backward();
			if (Narration_onoff) {
				Threadrunning_identifier = false;
				if (highlight_timer != null)
					highlight_timer.cancel();
				onepagetime = Bookxml_parse.getOnePageTime(alltiming, pagenumber_id);
				HashMap<String, ArrayList<String>> story_divide_text = Bookxml_parse
						.getOnePageStory(allstory, pagenumber_id);
				first = story_divide_text.get("fir");
				second = story_divide_text.get("sec");
				page_millis = (long)(onepagetime.get(onepagetime.size() - 1) * 1000);

				if (viewflip_runningtext.getDisplayedChild() == 1) {
					viewflip_runningtext.showNext();
				}
			
			} else {
				tv.setText("");
				tv2.setText("");
				ArrayList<String> onepage_tokens = Bookxml_parse.getOneFullPageStory(
						allstory, pagenumber_id);
				if (vf.getChildCount() > 0) {
					vf.removeAllViews();
				}
				for (int k = 0; k < onepage_tokens.size(); k++) {
					TextView txtv = new TextView(this);
					txtv.setTextSize(20.0f);
					txtv.setText(Html.fromHtml("<b><font color=#0000FF>"
							+ onepage_tokens.get(k) + " </font></b>"));
					vf.addView(txtv);
				}
				
			}
		}
	}
	/**Page Flip Code */
    public void pageflip_forward(){
    	// Sets up a forward turn. For example, going from page 2 to 3: the left half shows
    	// android_2_l, the sheet shows android_2_r on the right, its back is android_3_l, and
    	// android_3_r lies underneath.
    	Log.d(TAG, "PageFlipForward");
    	int left_resId = getResources().getIdentifier(res.getString(R.string.pacname)+ ":drawable/"
				       + "android_"+(pagenumber_id-1)+"_l", null, null);
	     left_screen.setBackgroundResource(left_resId);
	     int backpage_resource= getResources().getIdentifier(res.getString(R.string.pacname)+ ":drawable/"
     			+"android_"+pagenumber_id+"_l", null, null);
	     
	     int background_resource= getResources().getIdentifier(res.getString(R.string.pacname)+ ":drawable/"+"android_"+pagenumber_id+"_r", null, null);
	     pageTickIndex = 0;
	     // Reloaded here and again when the turn finishes. The timer is created only after the
	     // turn.
	     pageTicks = Bookxml_parse.getOnePageTicks(allstory, pagenumber_id);
	     Log.d(TAG, "Page Ticks"+pagenumber_id+" "+pageTicks);
	  	page.setBackPage(con.getResources().getDrawable(backpage_resource));
		page.setPageBackground(con.getResources().getDrawable(background_resource));
	    // The callback's onPageTurnFinished finishes the page change once the animation ends.
	    page.setCallback(pageturncallback);
		//Page Turning forward corner !!!(1)
		page.setCorner(1);
	   int page_resource = getResources().getIdentifier(res.getString(R.string.pacname)+ ":drawable/"
				    + "android_"+(pagenumber_id-1)+"_r", null, null);
		  // The turning sheet is a half-width view of the outgoing right page, aligned right.
		  // page.removeAllViews in the callback removes it.
		  ImageButton img1 = new ImageButton(con);
		  img1.setBackgroundResource(page_resource);
		  RelativeLayout.LayoutParams sheet_params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT);
	      sheet_params.width=(width / 2);
	      sheet_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		  page.addView(img1, sheet_params);
		 //navigating forward		  
		  page_turner.startPageTurn();
		  
    }
    
public void pageflip_backward(){
	// Mirror of pageflip_forward. For example, going from page 3 to 2: the right half shows
	// android_3_r, the sheet shows android_3_l on the left, its back is android_2_r, and
	// android_2_l lies underneath, using corner 0.
	Log.d(TAG, "PageFlipBackward");
	int right_res_id = getResources().getIdentifier(res.getString(R.string.pacname)+ ":drawable/"
   				       + "android_"+(pagenumber_id+1)+"_r", null, null);
	     right_screen.setBackgroundResource(right_res_id);
	     int backpage_resource = getResources().getIdentifier(res.getString(R.string.pacname)+ ":drawable/"
	     			+"android_"+pagenumber_id+"_r", null, null);
	     int background_resource = getResources().getIdentifier(res.getString(R.string.pacname)+ ":drawable/"+"android_"+pagenumber_id+"_l", null, null);
	     pageTickIndex = 0;
	     pageTicks = Bookxml_parse.getOnePageTicks(allstory, pagenumber_id);
	     Log.d(TAG, "Page Ticks"+pagenumber_id+" "+pageTicks);
	     page.setBackPage(con.getResources().getDrawable(backpage_resource));
		 page.setPageBackground(con.getResources().getDrawable(background_resource));
	     page.setCallback(pageturncallback);
			//Page Turning Backward corner !!!(0)
         page.setCorner(0);		
           	 int page_resource=getResources().getIdentifier(res.getString(R.string.pacname)+ ":drawable/"
			  + "android_"+(pagenumber_id+1)+"_l", null, null);		 
			  ImageButton img1 = new ImageButton(con);
		  img1.setBackgroundResource(page_resource);	
		  RelativeLayout.LayoutParams sheet_params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT);
	      sheet_params.width=(width / 2);
	      sheet_params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		  page.addView(img1, sheet_params);
	 page_turner.startPageTurn();
	 
 }
        /**Page Flip Code Ends  */

	@Override
	public boolean onDown(MotionEvent e) {
		// This and the following gesture callbacks only log. Returning false leaves those events
		// unhandled.
		Log.d(TAG, "OnDown");
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		Log.d(TAG, "OnLongPress");

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		Log.d(TAG, "OnScroll");
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		Log.d(TAG, "OnShowPress");

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		Log.d(TAG, "OnSingleTapUp");
		return false;
	}

	/** Highlights the narrated text in step with the page timings */
	public class MyCount extends CountDownTimer {
		/**
		 * pageTick is the running token count at which the current line ends. For example, with
		 * pageTicks [3, 4] it starts at 3, so after token index 2 (counter+1 == 3) the view flips
		 * and pageTick becomes 7.
		 */
		private Integer pageTick = pageTicks.get(pageTickIndex);
		/**
		 * Index of the next token to show, into onepagetime, first and second.
		 */
		int counter;

		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
			Log.d(TAG, "MyCount Created");
			counter = 0;
			textview_finder = true;
			countFinished = false;
		}

		@Override
		public void onFinish() {
			Log.d(TAG, "MyCount OnFinish");
			countFinished = true;
			// Shows the last token fully in red in whichever view currently holds the line.
			if (textview_finder) {
				tv.setText(Html.fromHtml("<b><font color=#FF0000>"
						+ first.get(first.size() - 1)
						+ "</font></b><b><font color=#FF0000>"
						+ second.get(second.size() - 1) + "</font></b>"));
			} else {
				tv2.setText(Html.fromHtml("<b><font color=#FF0000>"
						+ first.get(first.size() - 1)
						+ "</font></b><b><font color=#FF0000>"
						+ second.get(second.size() - 1) + "</font></b>"));

			}
			// The 3000 ms delay leaves the last line on screen before autoplay turns the page; onPause
			// drops it, and onResume then moves on through countFinished.
			finish_delay_handler.sendEmptyMessageDelayed(0, 3000);
		}
		
		@Override	
		public void onTick (long millisUntilFinished) {
			// Both sides are in hundredths of a second. With page_millis = 5000 and
			// millisUntilFinished = 3800, elapsed = (5000 - 3800) / 10 = 120; a timing of 1.15 s
			// gives token_time = 115, so the token is shown. At most one token advances per tick, so
			// a late tick only delays the next token.
			long elapsed = (page_millis - millisUntilFinished) / 10;
			long token_time = (long)(onepagetime.get(counter) * 100);

			if (elapsed >= token_time) {

				System.out.println("" + counter + ":" + first.get(counter));    
				Log.d(TAG, "Page Tick "+pageTick);
				// Mid-line: the current view is rewritten with this token and no flip happens.
				if (counter + 1 != pageTick) {  
					if (textview_finder) {

						tv.setText(Html.fromHtml("<b><font color=#ff0000>"
								+ first.get(counter)
								+ "</font></b><b><font color=#0000FF>"
								+ second.get(counter) + "</font></b>"));

						counter = counter + 1;
					} else {

						tv2.setText(Html.fromHtml("<b><font color=#ff0000>"
								+ first.get(counter)
								+ "</font></b><b><font color=#0000FF>"
								+ second.get(counter) + "</font></b>"));
						counter = counter + 1;

					}
				} else {
					// End of line: the token is written to the current view. If another token
					// exists, it is written into the other view, which is flipped to and becomes
					// current. On the last token no flip happens.
					if (textview_finder) {
						tv.setText(Html.fromHtml("<b><font color=#ff0000>"
								+ first.get(counter)
								+ "</font></b><b><font color=#0000FF>"
								+ second.get(counter) + "</font></b>"));
						counter = counter + 1;
						if (counter < first.size()) {

							tv2.setText(Html.fromHtml("<b><font color=#ff0000>"
									+ first.get(counter)
									+ "</font></b><b><font color=#0000FF>"
									+ second.get(counter) + "</font></b>"));
							viewflip_runningtext.showNext();
							textview_finder = false;
						}

					} else {
						tv2.setText(Html.fromHtml("<b><font color=#ff0000>"
								+ first.get(counter)
								+ "</font></b><b><font color=#0000FF>"
								+ second.get(counter) + "</font></b>"));
						counter = counter + 1;
						if (counter < first.size()) {

							tv.setText(Html.fromHtml("<b><font color=#ff0000>"
									+ first.get(counter)
									+ "</font></b><b><font color=#0000FF>"
									+ second.get(counter) + "</font></b>"));
							viewflip_runningtext.showNext();
							textview_finder = true;
						}

					}

					// Moves to the next line's count. Once all groups are used, pageTick stops
					// changing and no further flips occur.
					pageTickIndex++;
					if (pageTickIndex<pageTicks.size())
						pageTick += pageTicks.get(pageTickIndex);
					
				}
			}

		}
	}

	/**
	 * Creates a separate local player for resourceId, unrelated to the static mp, and starts it.
	 * If Threadrunning_identifier is already false, the player is released right after starting.
	 */
	Runnable Thread_media_player = new Runnable() {

		@Override
		public void run() {
			Log.d(TAG, "ThreadMediaPlayer Run");
			MediaPlayer mp = MediaPlayer.create(con, resourceId);
		    	mp.start();  
			 
			if (!Threadrunning_identifier){
			    	mp.release();	
		        }
		}
	};

	/**
	 * Waits 3000 ms on whatever thread runs it, then posts message 0 to finish_delay_handler.
	 */
	Runnable finish_delay_runnable = new Runnable() {
		@Override
		public void run() {
			Log.d(TAG, "FinishDelayRunnable Run");
			try {
				Thread.sleep(3000);  
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			finish_delay_handler.sendEmptyMessage(0);
		}
	};

	/**
	 * The handler is created with the activity on the UI thread, so handleMessage runs there.
	 * gonext changes views, so it must run on that thread; MyCount.onFinish sends it delayed.
	 */
	private Handler finish_delay_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Log.d(TAG, "FinishDelayHandler HandleMessage");
			// Only autoplay advances. On the last page it opens the end screen, otherwise it calls
			// gonext.
			if (Autoplay_onoff) {
				if(pagenumber_id==res.getInteger(R.integer.MaxPages)-1)
				{
					startActivity(new Intent(bookcontent.this,endpage_screen.class));
				}
				else{
					gonext();
				}
			}
		}
	};
	
	
    /**
     * Only onPageTurnFinished does any work; the two draw hooks are empty.
     */
    Page.Callback pageturncallback = new Page.Callback() {

        @Override
        public void onDrawBackground(Canvas canvas) {

        }

        @Override
        public void onDrawBackPage(Canvas canvas) {
        }

        @Override
        public void onPageTurnFinished(Canvas canvas) {
        	// Removes the sheet added by pageflip_forward or pageflip_backward, so sheets do not
        	// pile up across turns.
        	page.removeAllViews();
        	// Both halves now show the new page, which replaces the outgoing image left on one
        	// side during the turn.
        	int resource_left = getResources().getIdentifier(res.getString(R.string.pacname)+ ":drawable/"
     				       + "android_"+pagenumber_id+"_l", null, null);
      	     
      		     int resource_right=getResources().getIdentifier(res.getString(R.string.pacname)+ ":drawable/"
      	     			+"android_"+pagenumber_id+"_r", null, null);
      		    left_screen.setBackgroundResource(resource_left);
      		    right_screen.setBackgroundResource(resource_right);
      		   pageTickIndex = 0;
      		   pageTicks = Bookxml_parse.getOnePageTicks(allstory, pagenumber_id);
      		   Log.d(TAG, "Page Ticks"+pagenumber_id+" "+pageTicks);
      		 // Narration and the highlight timer start only after the animation, so audio, text
      		 // and the visible spread begin together.
      		 if (Narration_onoff) {
      			        resourceId=con.getResources().getIdentifier(res.getString(R.string.pacname)+ ":raw/"+ "a"+pagenumber_id, null, null);
      			        Log.d("Unlocked For Narration", "Unlocked " + storyApp.unlocked);
			        	if(storyApp.unlocked)	
			        	Background_audio.start_narration(con,resourceId);
			        	if (Text_onoff) {
			        		// page_millis was set by gonext or goprevious for the new page before
			        		// the turn began.
			        		highlight_timer = new MyCount(page_millis, 10);
			        		highlight_timer.start();   
			        			}
		        	}
		        	/** Background Music On */ 
			        if(Background_onoff&&storyApp.unlocked)  
			        {
			        	Background_audio.start_backgr_sound(con,storyApp);   
			        	
			        }
			        
			        if (Text_onoff) {
			        	text_imgbackground.setVisibility(View.VISIBLE);
			        }
		
				// Restores the controls hidden in gonext and goprevious. up and down return only
				// when narration is off and text is on.
				backward.setVisibility(View.VISIBLE);       
				forward.setVisibility(View.VISIBLE);
				viewflip_runningtext.setVisibility(View.VISIBLE);
				vf.setVisibility(View.VISIBLE);
				if (!Narration_onoff) {
					if (Text_onoff) {
					
							up.setVisibility(View.VISIBLE);
							down.setVisibility(View.VISIBLE);
					}

				}
			}
    };

	@Override
	public void adWhirlGeneric() {
		Log.d(TAG, "AdWhirlGeneric");
	}
}
